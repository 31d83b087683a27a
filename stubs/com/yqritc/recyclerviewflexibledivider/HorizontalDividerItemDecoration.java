// Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration: a coloured line of a set height under list rows.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mLeftMargin;
    private final int mRightMargin;
    private final boolean mShowLastDivider;
    private final VisibilityProvider mVisibilityProvider;

    private HorizontalDividerItemDecoration(Builder b) {
        mPaint.setColor(b.color);
        mSize = b.size;
        mLeftMargin = b.leftMargin;
        mRightMargin = b.rightMargin;
        mShowLastDivider = b.showLastDivider;
        mVisibilityProvider = b.visibilityProvider;
    }

    private boolean hidden(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (position == RecyclerView.NO_POSITION || (!mShowLastDivider && position >= count - 1)) {
            return true;
        }
        return mVisibilityProvider != null && mVisibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, hidden(position, parent) ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hidden(position, parent)) {
                continue;
            }
            // The line starts right at the row's bottom edge, leaving out the row's bottom margin
            // and translationY that the library adds.
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + mLeftMargin, top,
                    parent.getWidth() - parent.getPaddingRight() - mRightMargin, top + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The default here is a 1 px grey line; with no colour, paint or drawable set, the library
         * draws the theme's listDivider drawable.
         */
        int color = 0xFFE0E0E0;
        int size = 1;
        int leftMargin;
        int rightMargin;
        boolean showLastDivider;
        VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
