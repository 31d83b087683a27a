/*
 * Binds a meeting notification custom message into its card view and routes taps and long presses.
 * The parsed payload is cached on the message and reused on later binds, and the card is hidden
 * when parsing yields null. A tap on one fixed message text starts MeetingAllRecordActivity with
 * the meeting id; otherwise it hands the meeting id and param to MeetingManager. A long press is
 * forwarded to onItemLongClickListener when one is set.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.MeetingAllRecordActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.MeetingNotificationView;

public class FullMeetingNotificationHolder extends MessageEmptyHolder {
    // 自定义消息
    private MeetingNotificationView mMeetingNotificationView;

    public FullMeetingNotificationHolder(View itemView) {
        super(itemView);
    }

    // 会议通知消息的布局
    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_full_meeting;
    }

    @Override
    public void initVariableViews() {
        // 找到当前视图中的id值为meeting_notification的控件
        mMeetingNotificationView = rootView.findViewById(R.id.meeting_notification);
        // 设置属性
        mMeetingNotificationView.setBackgroundResource(R.drawable.shape_bg_white_radius_8);
    }

    @Override
    public void layoutViews(IMMessage msg, final int position) {
        super.layoutViews(msg, position);
        final MeetingNotification notification = parseCustomObject(msg);
        // The view is hidden when the payload can't be parsed.
        if (notification != null) {
            // Visibility is set in both branches, so a card hidden by an earlier bind of this
            // holder is shown again.
            mMeetingNotificationView.setVisibility(View.VISIBLE);
            mMeetingNotificationView.fillData(notification);
            // 添加点击事件
            handleViewOnClick(mMeetingNotificationView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exact match of this text takes the first branch. Calling equals on
                    // the literal also sends a null content to the else branch without an
                    // exception.
                    if("你录制的会议已生成".equals(notification.getMsgContent())){
                        //跳转会议录制详情页
                        MeetingAllRecordActivity.startSelection(TUIKit.getAppContext(), notification.getMeetingId());
                    }else {
                        MeetingManager.openMeetingApp(notification.getMeetingId(),notification.getParam());
                    }
                }
            });
            if (onItemLongClickListener != null) {
                // Returning true consumes the long press, so it is not also handled as a click;
                // the listener is only attached when one exists at bind time.
                mMeetingNotificationView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onMessageLongClick(v, position, msg);
                        return true;
                    }
                });
            }
        } else {
            mMeetingNotificationView.setVisibility(View.GONE);
        }
    }

    private MeetingNotification parseCustomObject(IMMessage msg) {
        Object customObject = msg.getCustomObject();
        if (customObject instanceof MeetingNotification) {
            return (MeetingNotification) customObject;
        }
        // Assumes an IMCustomElement. A null result is stored but fails the instanceof check, so
        // it is parsed again on the next bind.
        MeetingNotification notification = ((IMCustomElement) msg.getElement()).parseElement("meeting_notification", MeetingNotification.class);
        msg.setCustomObject(notification);
        return notification;
    }
}
