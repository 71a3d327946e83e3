/*
 * Plain data holder for a list_row6 row: nine String fields, each null until set. dp and image
 * hold picture URLs that CustomListAdapter6 loads, while name, date and text are shown as given.
 */
package com.talveto.talveto.model;

public class Movie6 {
    private String dp;
    private String name;
    private String date;
    /**
     * pid and owner are not shown by CustomListAdapter6.
     */
    private String pid;
    private String owner;
    private String text;
    private String image;
    /**
     * likes and comments are text, joined by the adapter into one line such as "3 likes, 5
     * comments"; a null value shows as "null".
     */
    private String likes;
    private String comments;

    public Movie6(){

    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
