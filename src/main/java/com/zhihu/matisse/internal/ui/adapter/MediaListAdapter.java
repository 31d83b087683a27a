/*
 * Shows a list of media items as thumbnails and highlights at most one current item. mDataSource
 * holds the items and mCurrentPosition holds the index of the highlighted one, or -1 when there is
 * none. setCurrentItem, setDataSource, remoteItem and addItem each keep that index in step with
 * the list and send the matching change notice. Binding loads the thumbnail through the shared
 * image engine, marks the highlight, and wires taps to the listener if one was set before binding.
 */
package com.zhihu.matisse.internal.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 下称所选
 */
public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.MediaViewHolder> {

    private final Drawable mPlaceholder;
    private final List<Item> mDataSource = new ArrayList<>();
    /**
     * -1 means no item is highlighted; any other value is an index into mDataSource.
     */
    private int mCurrentPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private final int mImageSize;

    public MediaListAdapter(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Thumbnail edge in pixels is 60 dp scaled by screen density, for example 60 × 2.0 = 120
        // px.
        mImageSize = (int) (60 * density);
        // item placeholder
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.item_placeholder});
        // The placeholder comes from the theme's item_placeholder attribute, and the TypedArray is
        // recycled once it has been read.
        mPlaceholder = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.media_item, viewGroup, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder mediaViewHolder, final int position) {
        final Item item = mDataSource.get(position);
        mediaViewHolder.setImage(item);
        mediaViewHolder.setSelected(position == mCurrentPosition);
        // The listener is read at bind time, so a listener set later only reaches rows that are
        // bound afterwards.
        if (mOnItemClickListener != null) {
            mediaViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time because the bound position can go
                    // stale after inserts or removals. NO_POSITION means the holder is no longer
                    // in the list.
                    int currentPos = mediaViewHolder.getAdapterPosition();
                    if (currentPos != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onClick(currentPos, item);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCurrentItem(Item item) {
        int previousSelectedPosition = mCurrentPosition;
        // indexOf matches with Item.equals, so an item that is not in the list gives -1 and clears
        // the highlight.
        mCurrentPosition = mDataSource.indexOf(item);
        if (mCurrentPosition >= 0) {
            notifyItemChanged(mCurrentPosition);
        }
        // The previous row is also redrawn so that its old highlight is removed.
        notifyItemChanged(previousSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setDataSource(List<Item> items) {
        // The current item is saved before the list is replaced, so the highlight can follow it to
        // its new index, or drop to -1 if it is gone.
        Item current = mCurrentPosition >= 0 ? mDataSource.get(mCurrentPosition) : null;
        if (items == null) {
            mDataSource.clear();
        } else {
            mDataSource.clear();
            mDataSource.addAll(items);
        }
        mCurrentPosition = current == null ? -1 : mDataSource.indexOf(current);
        notifyDataSetChanged();
    }

    /**
     * 移除所选元素
     *
     * @param item
     */
    public void remoteItem(Item item) {
        int removePos = mDataSource.indexOf(item);
        if (removePos >= 0) {
            mDataSource.remove(removePos);
            // The highlight is shifted so it still points at the same item, for example current 5
            // with row 2 removed becomes 4. Removing the highlighted row clears the highlight.
            if (removePos == mCurrentPosition) {
                mCurrentPosition = -1;
            } else if (removePos < mCurrentPosition) {
                mCurrentPosition--;
            }
            notifyItemRemoved(removePos);
        }
    }

    public void addItem(Item item) {
        // Duplicates are ignored, so each item appears at most once, and a new item is appended at
        // the end.
        if (!mDataSource.contains(item)) {
            mDataSource.add(item);
            notifyItemInserted(mDataSource.size() - 1);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, Item item);
    }

    protected class MediaViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
        }

        public void setImage(Item item) {

            // GIFs go through loadGifThumbnail and other items through loadThumbnail, both at
            // mImageSize with the placeholder.
            if (item.isGif()) {
                SelectionSpec.getInstance().imageEngine.loadGifThumbnail(itemView.getContext(), mImageSize, mPlaceholder,
                        mImageView, item.getContentUri());
            } else {
                SelectionSpec.getInstance().imageEngine.loadThumbnail(itemView.getContext(), mImageSize, mPlaceholder,
                        mImageView, item.getContentUri());
            }
        }

        public void setSelected(boolean selected) {
            // Holders are reused, so the background must be cleared to null when the row is not
            // selected.
            if (selected) {
                mImageView.setBackgroundResource(R.drawable.round_square);
            } else {
                mImageView.setBackground(null);
            }
        }
    }
}
