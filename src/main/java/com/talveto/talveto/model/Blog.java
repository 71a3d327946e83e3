/*
 * Holds one blog entry as a mutable bean: an int id plus ten string fields, filled through a
 * constructor or the setters and read back through the getters. No value is checked or converted,
 * so fields such as date and timer keep whatever text they are given.
 */
package com.talveto.talveto.model;

public class Blog {
    /**
     * Fields are package-private, so classes in this package can read or write them without going
     * through the accessors.
     */
    int id;
    String topic, picture, date, timer, full, comments, last1, last2, shares, extra;

    /**
     * Leaves id at 0 and every string field null until the setters fill them.
     */
    public Blog() {
    }
    //constructor
    public Blog(String topic, String picture, String date, String timer, String full, String comments, String last1, String last2, String shares, String extra) {
        // The id is not taken here and stays 0; every argument is stored as given, null included.
        this.topic = topic;
        this.picture = picture;
        this.date = date;
        this.timer = timer;
        this.full = full;
        this.comments = comments;
        this.last1 = last1;
        this.last2 = last2;
        this.shares = shares;
        this.extra = extra;
    }
    //constructor
    public Blog(int id, String topic, String picture, String date, String timer, String full, String comments, String last1, String last2, String shares, String extra) {
        // Takes the same string arguments in the same order as the other constructor, with the id
        // placed first.
        this.id = id;
        this.topic =topic;
        this.picture = picture;
        this.date = date;
        this.timer = timer;
        this.full = full;
        this.comments = comments;
        this.last1 = last1;
        this.last2 = last2;
        this.shares = shares;
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setLast1(String last1) {
        this.last1 = last1;
    }

    public void setLast2(String last2) {
        this.last2 = last2;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns 0 when the entry was built without an id and setId was never called.
     */
    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getPicture() {
        return picture;
    }

    public String getDate() {
        return date;
    }

    public String getTimer() {
        return timer;
    }

    public String getFull() {
        return full;
    }

    public String getComments() {
        return comments;
    }

    public String getLast1() {
        return last1;
    }

    public String getLast2() {
        return last2;
    }

    public String getShares() {
        return shares;
    }

    public String getExtra() {
        return extra;
    }
}
