/*
 * Fills a list_row8 row from a Movie8 with name, timer and text only. Unlike the other rows it has
 * no picture, so nothing goes through Utils.loadImage and no request is queued.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.model.Movie8;

import java.util.List;

public class CustomListAdapter8 extends RowAdapter<Movie8> {

    public CustomListAdapter8(Activity activity, List<Movie8> movieItems) {
        super(activity, movieItems, R.layout.list_row8);
    }

    @Override
    void bind(View row, Movie8 m) {
        ((TextView) row.findViewById(R.id.name)).setText(m.getName());
        ((TextView) row.findViewById(R.id.timer)).setText(m.getTimer());
        ((TextView) row.findViewById(R.id.text)).setText(m.getText());
    }
}
