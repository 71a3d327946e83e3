/*
 * Holds one user record, an int id and seven strings, stored exactly as passed with no validation.
 * An object is built either through a constructor or empty and then filled by setters. The fields
 * have package access, so code in the same package can also read and change them directly.
 */
package com.talveto.talveto.model;

public class User {
    int id;
    String fname;
    String picture;
    String lname;
    String email;
    String who;
    String tel;
    String extra;

    /**
     * Parameter order is fname, lname, email, picture, which differs from the field declaration
     * order where picture follows fname; since all are Strings, a misordered call still compiles
     * and silently stores values in the wrong fields.
     */
    public User(String fname, String lname, String email, String picture, String who, String tel, String extra) {
        this.fname = fname;
        this.picture = picture;
        this.lname = lname;
        this.email = email;
        this.who = who;
        this.tel = tel;
        this.extra = extra;
    }

    public User(int id, String fname, String lname, String email, String picture, String who, String tel, String extra) {
        this.id = id;
        this.fname = fname;
        this.picture = picture;
        this.lname = lname;
        this.email = email;
        this.who = who;
        this.tel = tel;
        this.extra = extra;
    }

    /**
     * Leaves id at 0 and every string field null until the setters fill them.
     */
    public User() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getId() {
        return this.id;
    }

    public String getFname() {
        return this.fname;
    }

    public String getPicture() {
        return this.picture;
    }

    public String getLname() {
        return this.lname;
    }

    public String getEmail() {
        return this.email;
    }

    public String getWho() {
        return this.who;
    }

    public String getTel() {
        return this.tel;
    }
    public String getExtra() {
        return this.extra;
    }
}
