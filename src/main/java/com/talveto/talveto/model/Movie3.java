/*
 * Plain data holder for a list_row3 row, with all fields Strings left null until set. Nothing here
 * checks or converts them, so year and rating keep whatever text they are given.
 */
package com.talveto.talveto.model;

public class Movie3 {
    private String title;
    private String thumbnailUrl;
    private String pid;
    /**
     * Shown by CustomListAdapter3 with " comments" after it; pid, by contrast, is never displayed
     * there.
     */
    private String rating;
    private String year;
    private String genre;

    public Movie3(){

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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
