/*
 * Builds a horizontal strip of text items, one per PopMenuAction, and shows it in a focusable
 * PopupWindow placed above the anchor view. The listener can veto showing through showPopupList.
 * It is then told which item was tapped, after which the popup closes. Only the latest popup is
 * kept in mPopupWindow, so hidePopupListWindow closes that one.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;

import java.util.List;

/**
 * A row of menu actions shown in a popup above a view.
 */
public class PopupList {

    public interface PopupListListener {
        /**
         * Return false to stop the popup from showing.
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        mContext = context;
    }

    public void show(final View anchor, List<PopMenuAction> actions, final PopupListListener listener) {
        // A null listener always lets the popup show. The anchor is passed as both views and the
        // position is always 0, so these arguments carry nothing else.
        if (listener != null && !listener.showPopupList(anchor, anchor, 0)) {
            return;
        }
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(0xE6333333);
        for (int i = 0; i < actions.size(); i++) {
            // Copied into a final local so each click lambda captures its own index.
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(actions.get(i).getActionName());
            item.setTextColor(Color.WHITE);
            // 10 dp converted to pixels. On a screen with density 3.0 this is 30 px, and the cast
            // drops any fraction.
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPopupListClick(anchor, 0, position);
                }
                hidePopupListWindow();
            });
            row.addView(item);
        }
        // focusable true lets the popup take key events such as back.
        mPopupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Placed one anchor height above the anchor's top on screen, clamped at 0. For example, an
        // anchor at y=100 with height 150 gives y=0 rather than -50. The popup's own height is not
        // taken into account.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], Math.max(location[1] - anchor.getHeight(), 0));
    }

    public void hidePopupListWindow() {
        // Does nothing when no popup was created or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
