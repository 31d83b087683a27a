/*
 * Shows a list of immutable Row values, binding each row's title, avatar URL and optional action
 * label into a recycled holder. setRows copies the given list and redraws everything. Taps on a
 * row and on its button both go to the single listener passed in, told apart by the boolean.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of avatar, title and an optional action button, for the simple list screens.
 */
public class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.Holder> {

    /**
     * Holds one row's display values. payload is carried untouched for the click listener, and a
     * null action hides the button.
     */
    public static class Row {
        public final String id;
        public final String title;
        public final String avatar;
        public final String action;
        public final Object payload;

        public Row(String id, String title, String avatar, String action, Object payload) {
            this.id = id;
            this.title = title;
            this.avatar = avatar;
            this.action = action;
            this.payload = payload;
        }
    }

    public interface OnRowClickListener {
        void onRowClick(Row row, boolean action);
    }

    private final List<Row> rows = new ArrayList<>();
    private final OnRowClickListener listener;

    public SimpleListAdapter(OnRowClickListener listener) {
        this.listener = listener;
    }

    public void setRows(List<Row> data) {
        rows.clear();
        // Copies the caller's list, so later changes to that list are not shown until setRows is
        // called again.
        rows.addAll(data);
        notifyDataSetChanged();
    }

    public List<Row> getRows() {
        // Returns the adapter's own list; edits made through it are not announced to the
        // RecyclerView.
        return rows;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_simple_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Row row = rows.get(position);
        holder.title.setText(row.title);
        holder.avatar.setRoundedIcon(row.avatar);
        // Visibility is reset on every bind because a holder can be reused for rows with and
        // without an action.
        holder.action.setVisibility(row.action == null ? View.GONE : View.VISIBLE);
        holder.action.setText(row.action);
        // Listeners are rebound on each bind so a recycled holder reports its current row. The
        // listener is called without a null check, so the constructor needs a non-null one.
        holder.action.setOnClickListener(v -> listener.onRowClick(row, true));
        holder.itemView.setOnClickListener(v -> listener.onRowClick(row, false));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final UserIconView avatar;
        final Button action;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.im_item_title);
            avatar = v.findViewById(R.id.im_item_avatar);
            action = v.findViewById(R.id.im_item_action);
        }
    }
}
