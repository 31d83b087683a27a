package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

public class GroupUnreadPopLayout extends LinearLayout {
    private ImageView mContentImg;
    private TextView mContentText;
    private boolean mGotoUnread;

    public GroupUnreadPopLayout(Context context) {
        super(context);
        init();
    }

    public GroupUnreadPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupUnreadPopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.chat_group_unread_layout, this);
        mContentImg = findViewById(R.id.group_unread_img);
        mContentText = findViewById(R.id.group_unread);
    }

    public void setGoUnread(boolean gotoUnread){
        this.mGotoUnread = gotoUnread;
        if (gotoUnread) {
            mContentImg.setImageResource(R.mipmap.icon_unread_goto);
        } else {
            mContentImg.setImageResource(R.mipmap.icon_unread_lasted);
            mContentText.setText("回到最新位置");
        }
    }

    public boolean isGotoUnread() {
        return mGotoUnread;
    }

    public TextView getContent() {
        return mContentText;
    }
}
