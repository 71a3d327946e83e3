/*
 * Plain data holder for a list_row8 row: name, timer and text as Strings, null until set, with no
 * picture URL.
 */
package com.talveto.talveto.model;

public class Movie8 {
    private String name;
    private String timer;
    private String text;

    public Movie8(){

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
