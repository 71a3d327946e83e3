/*
 * Plain data holder for one list_row2 row: every field is a String, null until its setter runs,
 * and the getters return it unchanged.
 */
package com.talveto.talveto.model;

public class Movie2 {
    private String title;
    private String thumbnailUrl;
    private String pid;
    /**
     * Kept as text; CustomListAdapter2 appends " pictures" to it rather than formatting a number.
     */
    private String rating;
    private String genre;

    public Movie2(){

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
