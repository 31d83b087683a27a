/*
 * Shows the other party while a call waits: avatar, name, and an optional status text and icon.
 * Callers fill it through one of the setData overloads and can later update the status alone with
 * setStatus.
 */
package com.talnelin.imkit.liteav.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

public class WaitingView extends RelativeLayout {
    private UserIconView mUserIconView;
    private TextView mUserNameView;
    private TextView mStatusView;
    private ImageView mStatusIcon;

    public WaitingView(Context context) {
        this(context, null);
    }

    public WaitingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WaitingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.waiting_view, this);
        mUserIconView = findViewById(R.id.user_icon);
        mUserNameView = findViewById(R.id.user_name_tv);
        mStatusView = findViewById(R.id.status_tv);
        mStatusIcon = findViewById(R.id.status_icon);
    }

    /**
     * Fills every part; the status follows setStatus rules, so an empty status or a 0 icon hides
     * those parts.
     */
    public void setData(String name, String icon, String status, int statusIcon) {
        mUserIconView.setRoundedIcon(icon);
        mUserNameView.setText(name);
        setStatus(status, statusIcon);
    }

    /**
     * Leaves the status text and icon as they were.
     */
    public void setData(String name, String icon) {
        mUserIconView.setRoundedIcon(icon);
        mUserNameView.setText(name);
    }

    public void setStatus(String status, int statusIcon) {
        // A null or empty status hides the text instead of showing a blank line.
        if (TextUtils.isEmpty(status)) {
            mStatusView.setVisibility(GONE);
        } else {
            mStatusView.setVisibility(VISIBLE);
            mStatusView.setText(status);
        }

        // statusIcon is a drawable resource id; 0 or any negative value hides the icon, so callers
        // pass 0 for no icon.
        if (statusIcon > 0) {
            mStatusIcon.setVisibility(VISIBLE);
            mStatusIcon.setImageResource(statusIcon);
        } else {
            mStatusIcon.setVisibility(GONE);
        }
    }
}
