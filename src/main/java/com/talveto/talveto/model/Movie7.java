/*
 * Plain data holder for a list_row7 row, and through Movie7b for the read conversations too. All
 * fields are Strings left null until set.
 */
package com.talveto.talveto.model;

public class Movie7 {
    private String name;
    /**
     * A picture URL; Utils.loadImage leaves the view blank when it is null or empty.
     */
    private String thumbnailUrl;
    /**
     * Shown as given; nothing here parses it.
     */
    private String timer;
    private String pid;
    private String text;
    private String who;

    public Movie7(){

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWho(String who) {
        this.who = who;
    }
}
