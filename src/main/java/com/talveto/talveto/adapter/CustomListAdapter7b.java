package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.Utils;
import com.talveto.talveto.model.Movie7b;

import java.util.List;

public class CustomListAdapter7b extends RowAdapter<Movie7b> {

    public CustomListAdapter7b(Activity activity, List<Movie7b> movieItems) {
        super(activity, movieItems, R.layout.list_row7);
    }

    @Override
    void bind(View row, Movie7b m) {
        Utils.loadImage((ImageView) row.findViewById(R.id.thumbnail), m.getThumbnailUrl());
        ((TextView) row.findViewById(R.id.name)).setText(m.getName());
        ((TextView) row.findViewById(R.id.timer)).setText(m.getTimer());
        ((TextView) row.findViewById(R.id.text)).setText(m.getText());
    }
}
