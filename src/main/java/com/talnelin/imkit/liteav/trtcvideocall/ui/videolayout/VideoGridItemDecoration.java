/*
 * Spaces the cells of a video grid, putting a margin only between neighbouring cells, with none on
 * the outer top, left or right edges. Every cell still gets a bottom margin, the last row
 * included.
 */
package com.talnelin.imkit.liteav.trtcvideocall.ui.videolayout;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.logger.YzLogger;

public class VideoGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int marginInPx;

    public VideoGridItemDecoration(int spanCount, int marginInPx) {
        this.spanCount = spanCount;
        this.marginInPx = marginInPx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The column and row come from the adapter position, which assumes every item spans
        // exactly one column.
        int pos = parent.getChildAdapterPosition(view);
        int col = pos % spanCount;
        int row = pos / spanCount;

        // Example with spanCount 3: position 2 has row 0 and column 2, so its top and right
        // offsets are 0 and its left is the margin. Position 4 has row 1 and column 1, so all four
        // sides get the margin.
        outRect.top = row == 0 ? 0 : marginInPx;
        outRect.left = col == 0 ? 0 : marginInPx;
        outRect.right = col == (spanCount - 1) ? 0 : marginInPx;
        outRect.bottom = marginInPx;

        YzLogger.d("get item offsets: pos(%d, %d, %d) l:%d r:%d t:%d b:%d", pos, col, row, outRect.left, outRect.right, outRect.top,
                outRect.bottom);
    }

}
