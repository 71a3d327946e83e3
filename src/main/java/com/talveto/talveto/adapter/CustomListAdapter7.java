/*
 * Fills a list_row7 row from a Movie7: the thumbnail loads by URL through Utils.loadImage, then
 * name, timer and text are set.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.Utils;
import com.talveto.talveto.model.Movie7;

import java.util.List;

public class CustomListAdapter7 extends RowAdapter<Movie7> {

    /**
     * Accepts a list of any Movie7 subtype, which lets CustomListAdapter7b pass its List<Movie7b>
     * here; a plain List<Movie7> parameter would not accept it.
     */
    public CustomListAdapter7(Activity activity, List<? extends Movie7> movieItems) {
        super(activity, movieItems, R.layout.list_row7);
    }

    @Override
    void bind(View row, Movie7 m) {
        Utils.loadImage((ImageView) row.findViewById(R.id.thumbnail), m.getThumbnailUrl());
        ((TextView) row.findViewById(R.id.name)).setText(m.getName());
        ((TextView) row.findViewById(R.id.timer)).setText(m.getTimer());
        ((TextView) row.findViewById(R.id.text)).setText(m.getText());
    }
}
