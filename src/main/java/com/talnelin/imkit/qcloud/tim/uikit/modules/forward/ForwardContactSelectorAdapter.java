/*
 * Shows avatar images for selected contacts, one cell per image URL in the supplied list, loaded
 * through the Glide engine.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

@Deprecated
class ForwardContactSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RecyclerView mRecycleView;
    private List<String> list;

    public ForwardContactSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = recyclerView;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.forward_contact_selector_item, parent, false));
    }

    /**
     * Relies on setDataSource having supplied a list. Until then getItemCount is zero, so no
     * binding happens.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // A null or empty URL skips loading and clears the image a recycled holder was showing
        // before.
        if (viewHolder != null && !TextUtils.isEmpty(list.get(position))) {
            GlideEngine.loadImage(viewHolder.userIconView, list.get(position), null);
        } else if (viewHolder != null) {
            // Cancels a load still running for the earlier row, so it cannot land here later.
            GlideEngine.clear(viewHolder.userIconView);
            viewHolder.userIconView.setImageDrawable(null);
        }
    }


    /**
     * Null empties the held list in place rather than dropping it. Because the reference is stored
     * as given, that clear also empties the list the caller passed in earlier. In every case the
     * whole view is redrawn.
     */
    public void setDataSource(List<String> provider) {
        if (provider == null) {
            if (list != null){
                list.clear();
            }
        } else {
            this.list = provider;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set.
        return list == null ? 0 : list.size();
    }



}
