/*
 * Renders a backlog notification card: a title line, the nested BacklogCoreInfoView for the item
 * title and deadline, and a view-detail label whose visibility follows the notification's click
 * flag. init inflates the layout and caches the three children. fillData forwards the same data
 * object to the nested view.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.BacklogNotification;

public class BacklogNotificationView extends RelativeLayout {

    private AppCompatTextView mNotityTitleView;
    private BacklogCoreInfoView mBacklogInfoView;
    private AppCompatTextView mViewDetailView;

    public BacklogNotificationView(Context context) {
        super(context);
        init(context);
    }

    public BacklogNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BacklogNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BacklogNotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_custom_backlog_notification, this);

        mNotityTitleView = findViewById(R.id.title);
        mBacklogInfoView = findViewById(R.id.backlog_core_info);
        mViewDetailView = findViewById(R.id.view_detail);
    }

    public void fillData(BacklogNotification data) {
        mNotityTitleView.setText(data.getTitle());
        mBacklogInfoView.fillData(data);

        // The click flag arrives untyped, so Boolean, Integer and Double are each accepted: true,
        // 1 or 1.0 shows the detail label, and any other value of those types hides it, e.g.
        // Integer 2 or Double 0.0 gives GONE. A null flag or any other type, such as a String or
        // Long, leaves the label's visibility as the layout or an earlier fillData call set it.
        Object clickFlag = data.getClickFlag();
        if (clickFlag != null) {
            if (clickFlag instanceof Boolean) {
                if ((boolean) clickFlag) {
                    mViewDetailView.setVisibility(VISIBLE);
                } else {
                    mViewDetailView.setVisibility(GONE);
                }
            } else if (clickFlag instanceof Integer) {
                if ((int) clickFlag == 1) {
                    mViewDetailView.setVisibility(VISIBLE);
                } else {
                    mViewDetailView.setVisibility(GONE);
                }
            } else if (clickFlag instanceof Double) {
                if ((double) clickFlag == 1) {
                    mViewDetailView.setVisibility(VISIBLE);
                } else {
                    mViewDetailView.setVisibility(GONE);
                }
            }
        }
    }

}
