/*
 * Adds nothing, so CustomListAdapter7b binds it exactly as a Movie7.
 */
package com.talveto.talveto.model;

/**
 * A read conversation: the same fields as an unread one, Movie7.
 */
public class Movie7b extends Movie7 {

    public Movie7b(){

    }
}
