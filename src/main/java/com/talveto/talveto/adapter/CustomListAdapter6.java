/*
 * Fills a list_row6 row from a Movie6 with two pictures, dp and image, each loaded into its own
 * view by Utils.loadImage, plus name, date and text. Likes and comments share one view, so "3" and
 * "5" read "3 likes, 5 comments".
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveto.talveto.R;
import com.talveto.talveto.Utils;
import com.talveto.talveto.model.Movie6;

import java.util.List;

public class CustomListAdapter6 extends RowAdapter<Movie6> {

    public CustomListAdapter6(Activity activity, List<Movie6> movieItems) {
        super(activity, movieItems, R.layout.list_row6);
    }

    @Override
    void bind(View row, Movie6 m) {
        Utils.loadImage((ImageView) row.findViewById(R.id.dp), m.getDp());
        // Each ImageView carries its own tag, so the two loads cannot overwrite each other.
        Utils.loadImage((ImageView) row.findViewById(R.id.image), m.getImage());
        ((TextView) row.findViewById(R.id.name)).setText(m.getName());
        ((TextView) row.findViewById(R.id.date)).setText(m.getDate());
        ((TextView) row.findViewById(R.id.text)).setText(m.getText());
        ((TextView) row.findViewById(R.id.likes)).setText(m.getLikes() + " likes, " + m.getComments() + " comments");
    }
}
