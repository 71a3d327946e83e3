/*
 * Fills a list_row9 row from a Movie9. Its thumbnail URL goes through Utils.loadImage, which
 * clears the old picture first, and name, timer and text are set as text. The binding matches
 * CustomListAdapter7's but uses the list_row9 layout.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.Utils;
import com.talveto.talveto.model.Movie9;

import java.util.List;

public class CustomListAdapter9 extends RowAdapter<Movie9> {

    public CustomListAdapter9(Activity activity, List<Movie9> movieItems) {
        super(activity, movieItems, R.layout.list_row9);
    }

    @Override
    void bind(View row, Movie9 m) {
        Utils.loadImage((ImageView) row.findViewById(R.id.thumbnail), m.getThumbnailUrl());
        ((TextView) row.findViewById(R.id.name)).setText(m.getName());
        ((TextView) row.findViewById(R.id.timer)).setText(m.getTimer());
        ((TextView) row.findViewById(R.id.text)).setText(m.getText());
    }
}
