/*
 * Base for the list adapters. It keeps the caller's list rather than a copy and reports its size
 * and items to the list view. On each getView it inflates the given layout only when no recycled
 * row is offered, then calls bind.
 */
package com.talveto.talveto.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows a list of models, one row layout each; the adapter of each list fills its row's views.
 */
abstract class RowAdapter<T> extends BaseAdapter {
    private Activity activity;
    private List<? extends T> movieItems;
    private int layout;

    RowAdapter(Activity activity, List<? extends T> movieItems, int layout) {
        this.activity = activity;
        this.movieItems = movieItems;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return movieItems.size();
    }

    @Override
    public Object getItem(int location) {
        return movieItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
        }
        // A recycled row still shows the old item, so bind must set every view each time.
        bind(convertView, movieItems.get(position));
        return convertView;
    }

    abstract void bind(View row, T m);
}
