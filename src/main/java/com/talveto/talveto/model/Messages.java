/*
 * Holds one message record as twelve fields, an int id plus eleven strings, stored exactly as
 * given with no validation or conversion. An object is filled either by one of the two full
 * constructors or by the empty constructor followed by setters, and is read back through the
 * getters. The fields have package access, so other classes in this package can read and write
 * them directly without going through the accessors.
 */
package com.talveto.talveto.model;

public class Messages {
    /**
     * Stays 0 when the object comes from the constructor without an id or from the empty
     * constructor, until setId is called.
     */
    int id;
    String loc;
    String date;
    String timer;
    String topic;
    String body;
    String owner;
    String reply;
    String dr;
    String tir;
    String extra;
    String picture;

    /**
     * Arguments follow the field order after id; because every parameter is a String, swapping two
     * of them still compiles and stores the values in the wrong fields.
     */
    public Messages(String loc, String date, String timer, String topic, String body, String owner, String reply, String dr, String tir,String extra,String picture) {
        this.loc = loc;
        this.date = date;
        this.timer = timer;
        this.topic = topic;
        this.body = body;
        this.owner = owner;
        this.reply = reply;
        this.dr = dr;
        this.tir = tir;
        this.extra = extra;
        this.picture = picture;
    }

    public Messages(int id, String loc, String date, String timer, String topic, String body, String owner, String reply,String dr, String tir,String extra,String picture) {
        this.id = id;
        this.loc = loc;
        this.date = date;
        this.timer = timer;
        this.topic = topic;
        this.body = body;
        this.owner = owner;
        this.reply = reply;
        this.dr = dr;
        this.tir = tir;
        this.extra = extra;
        this.picture = picture;
    }

    /**
     * Leaves id at 0 and every string field null, so callers fill it through the setters.
     */
    public Messages() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    /**
     * No setter exists for tir, so code outside this package can set it only through a
     * constructor.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getId() {
        return this.id;
    }

    public String getLoc() {
        return this.loc;
    }

    public String getDate() {
        return this.date;
    }

    public String getTimer() {
        return this.timer;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getBody() {
        return this.body;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getReply() {
        return this.reply;
    }

    public String getDr() {
        return this.dr;
    }

    public String getTir() {
        return this.tir;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getPicture() {
        return this.picture;
    }
}
