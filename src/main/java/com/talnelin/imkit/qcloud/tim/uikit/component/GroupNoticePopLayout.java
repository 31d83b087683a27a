package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

public class GroupNoticePopLayout extends LinearLayout {
    private TextView mContentText;
    private View mContentMore;

    public GroupNoticePopLayout(Context context) {
        super(context);
        init();
    }

    public GroupNoticePopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupNoticePopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.chat_group_notice_layout, this);
        mContentText = findViewById(R.id.group_notice_pop);
        mContentMore = findViewById(R.id.group_notice_pop_more);
    }

    public TextView  getContent(){
        return mContentText;
    }

    public View getContentMore() {
        return mContentMore;
    }

    public void setOnNoticeClickListener(final OnClickListener l){
        setOnClickListener(l);
    }
}
