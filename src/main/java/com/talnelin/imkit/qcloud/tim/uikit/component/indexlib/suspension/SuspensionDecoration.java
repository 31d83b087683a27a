/*
 * Marks the first item of each tag group in a RecyclerView. getItemOffsets reserves space above
 * that item, and onDraw draws the tag text in the space. Both use isFirstOfTag on the decoration's
 * own list, so that list must match the adapter's positions, and setDatas should be called
 * whenever the adapter's data is replaced.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

/**
 * Draws a letter header above the first contact of each letter.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ContactItemBean> mDatas;
    private final int mTitleHeight;
    private int mPaddingLeft;

    public SuspensionDecoration(Context context, List<ContactItemBean> datas) {
        mDatas = datas;
        // 24 dp converted to pixels, for example 72 px at density 3.
        mTitleHeight = (int) (24 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.GRAY);
    }

    public SuspensionDecoration setDatas(List<ContactItemBean> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        // The size is in pixels, not scaled units; without this call the paint keeps its default
        // size.
        mPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
        return this;
    }

    private boolean isFirstOfTag(int position) {
        // Covers a null list and RecyclerView.NO_POSITION (-1), which a view being removed can
        // report.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        // Compares each item with the previous one; for example, tags A, A, B mark positions 0 and
        // 2.
        return position == 0 || !mDatas.get(position).getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isFirstOfTag(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstOfTag(position)) {
                // The baseline sits a third of the header height above the item (24 px above at a
                // 72 px height), inside the gap reserved in getItemOffsets. Because this is
                // onDraw, the text is drawn under the items.
                c.drawText(mDatas.get(position).getSuspensionTag(), parent.getPaddingLeft() + mPaddingLeft,
                        child.getTop() - mTitleHeight / 3f, mPaint);
            }
        }
    }
}
