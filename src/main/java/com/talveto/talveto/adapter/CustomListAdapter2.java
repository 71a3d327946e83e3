/*
 * Fills a list_row2 row from a Movie2. The thumbnail goes through Utils.loadImage, and the title,
 * rating and genre become text, with the rating given a suffix, so "12" shows as "12 pictures".
 * The model's pid is not shown.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.Utils;
import com.talveto.talveto.model.Movie2;

import java.util.List;

public class CustomListAdapter2 extends RowAdapter<Movie2> {

    public CustomListAdapter2(Activity activity, List<Movie2> movieItems) {
        super(activity, movieItems, R.layout.list_row2);
    }

    @Override
    void bind(View row, Movie2 m) {
        Utils.loadImage((ImageView) row.findViewById(R.id.thumbnail), m.getThumbnailUrl());
        ((TextView) row.findViewById(R.id.title)).setText(m.getTitle());
        ((TextView) row.findViewById(R.id.rating)).setText(m.getRating() + " pictures");
        ((TextView) row.findViewById(R.id.genre)).setText(m.getGenre());
    }
}
