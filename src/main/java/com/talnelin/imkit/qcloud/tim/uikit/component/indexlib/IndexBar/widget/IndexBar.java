/*
 * Draws a column of index labels and maps touches to them, scrolling a LinearLayoutManager to the
 * first contact with the touched label and showing the label in an optional hint view. The labels
 * start as A to Z plus "#"; with setNeedRealIndex(true), setSourceDatas rebuilds them from the
 * contacts' tags instead. Drawing and touch handling both divide the view height evenly among the
 * labels, so the two stay aligned.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside a contact list: touching a letter scrolls to its first contact and shows
 * the letter in the hint view.
 */
public class IndexBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mIndexes = new ArrayList<>();
    private List<ContactItemBean> mSource = new ArrayList<>();
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private boolean mNeedRealIndex;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        // 12 scaled pixels, so the text follows the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        for (char c = 'A'; c <= 'Z'; c++) {
            mIndexes.add(String.valueOf(c));
        }
        mIndexes.add("#");
    }

    public IndexBar setPressedShowTextView(TextView view) {
        mPressedShowTextView = view;
        return this;
    }

    /** True shows only the letters that contacts start with. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setSourceDatas(List<ContactItemBean> source) {
        // setNeedRealIndex must be called before this, since the labels are only rebuilt here. A
        // null source is treated as empty.
        mSource = source == null ? new ArrayList<>() : source;
        if (mNeedRealIndex) {
            mIndexes.clear();
            for (ContactItemBean b : mSource) {
                // Tags are kept in first-seen order with duplicates skipped, so the bar matches
                // the list order only if the contacts are sorted by tag.
                if (!mIndexes.contains(b.getSuspensionTag())) {
                    mIndexes.add(b.getSuspensionTag());
                }
            }
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexes.isEmpty()) {
            return;
        }
        // Each label gets an equal slice. For example, height 540 with 27 labels gives 20 px
        // slices, and label 3 is drawn centred on its measured width with its baseline at 60 + 16
        // = 76.
        float h = (float) getHeight() / mIndexes.size();
        for (int i = 0; i < mIndexes.size(); i++) {
            canvas.drawText(mIndexes.get(i), getWidth() / 2f - mPaint.measureText(mIndexes.get(i)) / 2, h * i + h * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexes.isEmpty() || getHeight() == 0) {
            return false;
        }
        // Maps y to a slice and clamps it: y 100 of 540 with 27 labels gives index 5 ("F"), and
        // dragging above or below the bar gives the first or last label.
        int index = Math.max(0, Math.min(mIndexes.size() - 1, (int) (event.getY() / getHeight() * mIndexes.size())));
        String tag = mIndexes.get(index);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mPressedShowTextView != null) {
                // Lifting or cancelling only hides the hint; the list stays where the last move
                // scrolled it.
                mPressedShowTextView.setVisibility(GONE);
            }
            return true;
        }
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        for (int i = 0; i < mSource.size(); i++) {
            if (tag.equals(mSource.get(i).getSuspensionTag())) {
                if (mLayoutManager != null) {
                    // Offset 0 puts the first contact with the tag at the top. If no contact has
                    // the tag, the list does not move.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }
        // Returning true for down and move events keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
