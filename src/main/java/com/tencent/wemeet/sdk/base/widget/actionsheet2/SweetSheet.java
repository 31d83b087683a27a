/*
 * Keeps the menu entries and the shown flag of a sheet and leaves all view work to its
 * ViewPageSheetDelegate: setup builds the views, show and dismiss add and remove them. The
 * delegate must be set and setup called before show; without a delegate setup throws and show and
 * dismiss do nothing. setMenuList may come before or after setup, as setup pushes the current list
 * again. Because show and dismiss return early when the state already matches, the state listener
 * hears each real change once.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2;

import android.widget.RelativeLayout;

import com.tencent.wemeet.sdk.base.widget.actionsheet2.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sheet that rises from the bottom of a RelativeLayout: pages of menu entries laid out by
 * its delegate. A tap on an entry goes to the entry's own listener, then to the sheet's; a handled
 * tap closes the sheet.
 */
public class SweetSheet {
    /**
     * Return true when the tap is handled; a handled tap closes the sheet and skips the sheet-wide
     * listener.
     */
    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    public interface OnStateListener {
        void onShow();

        void onFinishDismiss();
    }

    private final RelativeLayout mParent;
    private ViewPageSheetDelegate mDelegate;
    private OnStateListener mStateListener;
    private OnMenuItemClickListener mMenuItemClickListener;
    /**
     * Filtered copy of the caller's list; the same object is handed to the delegate, which copies
     * slices of it into pages.
     */
    private final List<MenuEntity> mMenuList = new ArrayList<>();
    private boolean mShow;

    public SweetSheet(RelativeLayout parent) {
        mParent = parent;
    }

    public ViewPageSheetDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(ViewPageSheetDelegate delegate) {
        mDelegate = delegate;
    }

    public OnStateListener getOnStateChangeListener() {
        return mStateListener;
    }

    public void setOnStateChangeListener(OnStateListener listener) {
        mStateListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /** Null entries are left out. */
    public void setMenuList(List<MenuEntity> list) {
        // The list is replaced, not appended to; a null list throws when iterated.
        mMenuList.clear();
        for (MenuEntity entity : list) {
            if (entity != null) {
                mMenuList.add(entity);
            }
        }
        // Before setup the delegate has no pager and ignores this; setup sends the list again.
        if (mDelegate != null) {
            mDelegate.setMenuList(mMenuList);
        }
    }

    /** Builds the sheet's views in the parent (hidden); needs a delegate. */
    public void setup() {
        if (mDelegate == null) {
            throw new IllegalStateException("SweetSheet needs a delegate");
        }
        mDelegate.init(this, mParent);
        mDelegate.setMenuList(mMenuList);
    }

    public boolean isShow() {
        return mShow;
    }

    public void show() {
        if (mShow || mDelegate == null) {
            return;
        }
        // The flag changes before the views are added and before the listener runs, so isShow is
        // already true inside onShow.
        mShow = true;
        mDelegate.show();
        if (mStateListener != null) {
            mStateListener.onShow();
        }
    }

    public void dismiss() {
        if (!mShow || mDelegate == null) {
            return;
        }
        // Same order on the way out: isShow is already false when onFinishDismiss runs.
        mShow = false;
        mDelegate.dismiss();
        if (mStateListener != null) {
            mStateListener.onFinishDismiss();
        }
    }

    public void toggle() {
        if (mShow) {
            dismiss();
        } else {
            show();
        }
    }

    /**
     * Called by the page items with the entry's position in the whole list.
     */
    boolean onItemClick(int position, MenuEntity entity) {
        boolean handled = false;
        if (entity.getOnMenuItemClickListener() != null) {
            handled = entity.getOnMenuItemClickListener().onItemClick(position, entity);
        }
        if (!handled && mMenuItemClickListener != null) {
            handled = mMenuItemClickListener.onItemClick(position, entity);
        }
        // An unhandled tap leaves the sheet open.
        if (handled) {
            dismiss();
        }
        return handled;
    }
}
