/*
 * Fills a list_row3 row from a Movie3. The thumbnail loads through Utils.loadImage, and title,
 * year and genre are set as text, while the rating gets a suffix, so "4" shows as "4 comments".
 * Every view is set on each bind, as rows are reused.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.Utils;
import com.talveto.talveto.model.Movie3;

import java.util.List;

public class CustomListAdapter3 extends RowAdapter<Movie3> {

    public CustomListAdapter3(Activity activity, List<Movie3> movieItems) {
        super(activity, movieItems, R.layout.list_row3);
    }

    @Override
    void bind(View row, Movie3 m) {
        Utils.loadImage((ImageView) row.findViewById(R.id.thumbnail), m.getThumbnailUrl());
        ((TextView) row.findViewById(R.id.title)).setText(m.getTitle());
        ((TextView) row.findViewById(R.id.rating)).setText(m.getRating() + " comments");
        ((TextView) row.findViewById(R.id.year)).setText(m.getYear());
        ((TextView) row.findViewById(R.id.genre)).setText(m.getGenre());
    }
}
