/*
 * Contract for a title bar view: click listeners for the left and right groups, title placement
 * chosen by POSITION, and direct access to each group's icon and text views so callers can style
 * them further.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: a left group (back), a middle title and a right group.
 */
public interface ITitleBarLayout {

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    /**
     * position chooses which of the three title text views shows the text.
     */
    void setTitle(String title, POSITION position);

    LinearLayout getLeftGroup();

    LinearLayout getRightGroup();

    ImageView getLeftIcon();

    void setLeftIcon(int resId);

    ImageView getRightIcon();

    void setRightIcon(int resId);

    TextView getLeftTitle();

    TextView getMiddleTitle();

    TextView getRightTitle();

    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }
}
