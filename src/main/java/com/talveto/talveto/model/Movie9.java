/*
 * Holds five text values for one item in a plain mutable bean: it is built empty through the
 * no-argument constructor and then filled with setters. The getters hand back exactly what was
 * stored, nulls included, because no setter checks or changes its argument.
 */
package com.talveto.talveto.model;

public class Movie9 {
    private String who;
    private String thumbnailUrl;
    private String name;
    private String timer;
    private String text;

    public Movie9(){

    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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
