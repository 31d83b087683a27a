/*
 * Shows a shared backlog item as a card with two text lines: the notification title and the
 * backlog item's title, both taken from a BacklogNotification. Unlike the notification card, it
 * has no deadline or detail label. Each constructor runs init to inflate the layout and look up
 * both views, so fillData works on any constructed instance.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.BacklogNotification;

public class BacklogShareCardView extends RelativeLayout {

    private AppCompatTextView mNotityTitleView;
    private AppCompatTextView mBacklogTitleView;

    public BacklogShareCardView(Context context) {
        super(context);
        init(context);
    }

    public BacklogShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BacklogShareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BacklogShareCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_custom_backlog_share, this);

        mNotityTitleView = findViewById(R.id.title);
        mBacklogTitleView = findViewById(R.id.backlog_title);
    }

    public void fillData(BacklogNotification data) {
        mNotityTitleView.setText(data.getTitle());
        // Only the two titles are read here; the date carried in the same data object is not
        // shown.
        mBacklogTitleView.setText(data.getBacklogTitle());
    }

}
