/*
 * Builds and places a sweet sheet's views inside a RelativeLayout: a translucent full-size
 * background and a white bottom-aligned panel holding a ViewPager. init must run first, which
 * SweetSheet.setup does; setMenuList cuts the entries into pages and installs a fresh adapter;
 * show adds the background and then the panel so the panel lies on top, and dismiss removes both.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.wemeet.sdk.base.widget.actionsheet2.adapter.SheetViewPagerAdapter;
import com.tencent.wemeet.sdk.base.widget.actionsheet2.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a {@link SweetSheet} out as swipeable pages of {@link MenuViewHandler#COLUMNS} x 2 entries
 * over a dimmed background that closes the sheet when tapped.
 */
public class ViewPageSheetDelegate {
    /**
     * Four columns by two rows; e.g. 19 entries make pages starting at 0, 8 and 16 holding 8, 8
     * and 3.
     */
    private static final int PAGE_SIZE = MenuViewHandler.COLUMNS * 2;
    private SweetSheet mSheet;
    private RelativeLayout mParent;
    private View mBackground;
    private LinearLayout mContent;
    private ViewPager mViewPager;

    void init(SweetSheet sheet, RelativeLayout parent) {
        mSheet = sheet;
        mParent = parent;
        mBackground = new View(parent.getContext());
        mBackground.setBackgroundColor(0x66000000);
        // Going through the sheet keeps its shown flag and state listener in step.
        mBackground.setOnClickListener(v -> sheet.dismiss());
        mContent = new LinearLayout(parent.getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        // A clickable panel consumes taps itself, so they never reach the background under it and
        // close the sheet.
        mContent.setClickable(true);
        mViewPager = new ViewPager(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // ViewPager fills any height it is offered; the sheet is as tall as its tallest page
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    // Each page is measured with unbounded height to get its natural height before
                    // the final exact measure.
                    getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, getChildAt(i).getMeasuredHeight());
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        mContent.addView(mViewPager, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    void setMenuList(List<MenuEntity> menus) {
        // Called before init there is no pager; setup sends the list again.
        if (mViewPager == null) {
            return;
        }
        List<MenuViewHandler> pages = new ArrayList<>();
        for (int i = 0; i < menus.size(); i += PAGE_SIZE) {
            // Each page gets its own copy, as a subList view would break when SweetSheet clears
            // its list on the next setMenuList.
            pages.add(new MenuViewHandler(mSheet, new ArrayList<>(menus.subList(i, Math.min(menus.size(), i + PAGE_SIZE))), i));
        }
        mViewPager.setAdapter(new SheetViewPagerAdapter(pages));
    }

    void show() {
        // Adds the views each call; SweetSheet's shown flag keeps this from running twice, where a
        // view that already has a parent would make addView throw.
        mParent.addView(mBackground, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParent.addView(mContent, lp);
    }

    void dismiss() {
        mParent.removeView(mContent);
        mParent.removeView(mBackground);
    }
}
