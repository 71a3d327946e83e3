/*
 * Only narrows the constructor to Movie7b lists; the layout and the binding are both inherited
 * from CustomListAdapter7.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;

import com.talveto.talveto.model.Movie7b;

import java.util.List;

/**
 * The read conversations, in the same rows as the unread ones.
 */
public class CustomListAdapter7b extends CustomListAdapter7 {

    public CustomListAdapter7b(Activity activity, List<Movie7b> movieItems) {
        super(activity, movieItems);
    }
}
