/*
 * A settings row whose child views all come from one inflated layout. The constructor reads XML
 * attributes for the name, the value text, the top and bottom divider lines, the forward arrow,
 * the switch, and an optional replacement arrow image. Setters change the same views afterwards,
 * and the switch's state and listener pass straight through to it. The left icon starts hidden and
 * appears only after setLeftDrawable is called.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talnelin.imkit.R;

/**
 * One settings row: an optional left icon, a name, a value, and either a switch or a forward
 * arrow.
 */
public class LineControllerView extends LinearLayout {
    private final TextView mNameText;
    private final TextView mContentText;
    private final ImageView mLeftIcon;
    private final ImageView mNavArrow;
    private final Switch mSwitch;
    private final View mTopLine;
    private final View mBottomLine;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this LinearLayout itself, so the lookups below must come after it.
        inflate(context, R.layout.line_controller_view, this);
        mNameText = findViewById(R.id.line_name);
        mContentText = findViewById(R.id.line_content);
        mLeftIcon = findViewById(R.id.line_left_icon);
        mNavArrow = findViewById(R.id.line_nav_arrow);
        mSwitch = findViewById(R.id.line_switch);
        mTopLine = findViewById(R.id.line_top);
        mBottomLine = findViewById(R.id.line_bottom);
        // attrs is null when the one-argument constructor is used. Every value then falls back to
        // its default, which leaves every optional part hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0);
        try {
            mNameText.setText(ta.getString(R.styleable.LineControllerView_name));
            // subject is preferred. desc is used only when subject is absent, so a row that sets
            // both shows subject.
            String content = ta.getString(R.styleable.LineControllerView_subject);
            if (content == null) {
                content = ta.getString(R.styleable.LineControllerView_desc);
            }
            mContentText.setText(content);
            setIsTop(ta.getBoolean(R.styleable.LineControllerView_isTop, false));
            // There is no public setter for the bottom line, so only XML decides whether it shows.
            mBottomLine.setVisibility(ta.getBoolean(R.styleable.LineControllerView_isBottom, false) ? VISIBLE : GONE);
            setCanNav(ta.getBoolean(R.styleable.LineControllerView_canNav, false));
            mSwitch.setVisibility(ta.getBoolean(R.styleable.LineControllerView_isSwitch, false) ? VISIBLE : GONE);
            // 0 means no right_icon attribute, and the layout's own arrow image is kept. The image
            // still stays hidden unless canNav is true.
            int rightIcon = ta.getResourceId(R.styleable.LineControllerView_right_icon, 0);
            if (rightIcon != 0) {
                mNavArrow.setImageResource(rightIcon);
            }
        } finally {
            // Recycled in finally, so the TypedArray is recycled even if a setter above throws.
            ta.recycle();
        }
        // Runs after the attributes are applied, so no XML attribute can make the left icon
        // visible.
        mLeftIcon.setVisibility(GONE);
    }

    public void setName(String name) {
        mNameText.setText(name);
    }

    public void setContent(String content) {
        mContentText.setText(content);
    }

    public String getContent() {
        // A TextView's text is never null, so this returns "" when no content was set.
        return mContentText.getText().toString();
    }

    public void setLeftDrawable(int resId) {
        mLeftIcon.setImageResource(resId);
        mLeftIcon.setVisibility(VISIBLE);
    }

    public void setIsTop(boolean isTop) {
        mTopLine.setVisibility(isTop ? VISIBLE : GONE);
    }

    public void setCanNav(boolean canNav) {
        mNavArrow.setVisibility(canNav ? VISIBLE : GONE);
    }

    public void setSingleLine(boolean singleLine) {
        mContentText.setSingleLine(singleLine);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean on) {
        // If this changes the state, it fires any listener already set through setCheckListener.
        // Restoring a saved state after the listener is attached will therefore run the listener.
        mSwitch.setChecked(on);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
