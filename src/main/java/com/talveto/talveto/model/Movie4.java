/*
 * Pairs a title string with a pid string as a plain mutable holder, either built empty and filled
 * by setters or given both values at once.
 */
package com.talveto.talveto.model;

public class Movie4 {
    private String title;
    private String pid;

    public Movie4(){

    }

    public Movie4(String name, String pid) {
        this.title = name;
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
