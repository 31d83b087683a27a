/*
 * Adds the view-holder pattern to BaseAdapter. getView creates a holder only when no view is
 * recycled, keeps it in the view's tag, and calls the subclass's bind step for every position.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.horizontalgrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A grid adapter built from view holders: create once per cell, then bind.
 */
public abstract class AbsGridAdapter extends BaseAdapter {

    /** One cell's views. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent);
            convertView = holder.itemView;
            // The tag carries the holder to later reuse, so subclasses must not set their own tag
            // on itemView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for both new and recycled views, so binding must set every field that a
        // previous position may have changed.
        onBindViewHolder(holder, position);
        return convertView;
    }
}
