/*
 * Shows a backlog item's title and its deadline line inside an inflated layout, and serves as the
 * reusable block inside the backlog notification card. Construction inflates the layout and looks
 * up the two text views once. fillData then writes a BacklogNotification into them.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.BacklogNotification;

public class BacklogCoreInfoView extends RelativeLayout {

    private AppCompatTextView mBacklogView;
    private AppCompatTextView mDateView;

    public BacklogCoreInfoView(Context context) {
        // Delegates to the two-argument constructor, so init runs only once on this path.
        this(context, null);
    }

    public BacklogCoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BacklogCoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BacklogCoreInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.backlog_core_info_view, this);
        mBacklogView = findViewById(R.id.backlog_title);
        mDateView = findViewById(R.id.date);
    }

    public void fillData(BacklogNotification data) {
        mBacklogView.setText(data.getBacklogTitle());
        // TextUtils.isEmpty treats null and "" alike, so a missing date shows a fixed placeholder
        // word after the same prefix instead of an empty deadline.
        if (TextUtils.isEmpty(data.getDate())) {
            mDateView.setText(String.format("截止：%s", "无"));
        } else {
            mDateView.setText(String.format("截止：%s", data.getDate()));
        }
    }

}
