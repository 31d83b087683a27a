/*
 * Adapts a list of PopMenuAction values for an AdapterView, showing each action's name in one
 * inflated label row. setDataSource copies the list and refreshes, and an item's position doubles
 * as its id.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnelin.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a popup menu: one action name each.
 */
public class PopDialogAdapter extends BaseAdapter {
    private final List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        this.dataSource.clear();
        // Copying keeps later edits of the caller's list from changing the rows until this is
        // called again.
        this.dataSource.addAll(dataSource);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; a recycled one has its
            // label overwritten below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_menu_adapter, parent, false);
        }
        TextView text = convertView.findViewById(R.id.pop_menu_label);
        text.setText(getItem(position).getActionName());
        return convertView;
    }
}
