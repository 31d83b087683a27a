/*
 * Base RecyclerView adapter over a plain list. Subclasses supply the layout for each position and
 * fill the views in convert, while VH caches child views by id. Each bind stores the position in
 * the item view's tag. One click handler, the adapter itself, reads that tag back and reports the
 * tapped position to OnItemClickListener.
 */
package com.talnelin.meeting.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH>
        implements View.OnClickListener
{

    private List<T> mDatas;
    private OnItemClickListener mItemClickListener;

    public QuickAdapter(List<T> datas)
    {
        mDatas = datas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // getItemViewType returns the position, so viewType here is the position and getLayoutId
        // receives the position as well.
        final VH viewHolder = VH.get(parent, getLayoutId(viewType));
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        if (mItemClickListener != null)
        {
            // This relies on onBindViewHolder having set the tag to an Integer position before any
            // click.
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        // Stores the bound position so the shared onClick can tell which row was tapped.
        holder.itemView.setTag(position);
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }

    public abstract void convert(VH holder, T data, int position);

    public abstract int getLayoutId(int position);


    @Override
    public int getItemViewType(int position)
    {
        return position;
    }


    protected static class VH extends RecyclerView.ViewHolder
    {

        private View mConvertView;
        private SparseArray<View> mViews;

        private VH(View convertView)
        {
            super(convertView);
            mConvertView = convertView;
            mViews = new SparseArray<>();
        }

        public static VH get(ViewGroup parent, int layoutId)
        {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(
                    layoutId, parent, false);
            return new VH(convertView);
        }

        public <T extends View> T getView(int viewId)
        {
            // Each view is looked up once and then cached by id. An id that is not found stores
            // null, so it is searched again on the next call.
            View view = mViews.get(viewId);
            if (view == null)
            {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked: the caller's target type must match the view's real class, or
            // a ClassCastException is thrown where the result is assigned.
            return (T) view;
        }

        public void setText(int viewId, String text)
        {
            TextView view = getView(viewId);
            view.setText(text);
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(int postion);
    }
}
