/*
 * Binds a schedule notification custom message into its card view and opens the schedule detail
 * page on tap. layoutViews takes the payload, parsed once and cached on the message, and fills the
 * card or hides it when parsing yields null. It also wires a long press to onItemLongClickListener
 * when one is set. A tap is ignored when cancelFlag counts as true or the schedule id is not an
 * integer; otherwise viewDetail starts ScheduleDetailsActivity with the id.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.ScheduleNotificationView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleDetailsActivity;

public class FullScheduleNotificationHolder extends MessageEmptyHolder {
    // 自定义消息
    private ScheduleNotificationView mScheduleNotificationView;

    public FullScheduleNotificationHolder(View itemView) {
        super(itemView);
    }

    // 日程通知消息的布局
    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_full_schedule;
    }

    @Override
    public void initVariableViews() {
        // 找到当前视图中的id值为schedule_notification的控件
        mScheduleNotificationView = rootView.findViewById(R.id.schedule_notification);
        // 设置属性
        mScheduleNotificationView.setBackgroundResource(R.drawable.shape_bg_white_radius_8);
    }

    @Override
    public void layoutViews(IMMessage msg, final int position) {
        super.layoutViews(msg, position);
        final ScheduleNotification notification = parseCustomObject(msg);
        // The view is hidden when the payload can't be parsed.
        if (notification != null) {
            // Visibility is set in both branches, so a card hidden by an earlier bind of this
            // holder is shown again.
            mScheduleNotificationView.setVisibility(View.VISIBLE);
            mScheduleNotificationView.fillData(notification);
            // 添加点击事件
            handleViewOnClick(mScheduleNotificationView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only Boolean true and Integer 1 stop the tap; any other value or type,
                    // including null and Double 1.0, goes on to open the detail.
                    Object cancelFlag = notification.getCancelFlag();
                    if (cancelFlag != null) {
                        if (cancelFlag instanceof Boolean) {//如果是布尔类型数据取其值
                            if ((boolean) cancelFlag) {
                                return;
                            }
                        }else if (cancelFlag instanceof Integer) {//如果是整数型数据  等于1 是true
                            if ((int) cancelFlag == 1) {
                                return;
                            }
                        }
                    }

                    // getScheduleId is a String. Integer.parseInt throws NumberFormatException for
                    // null or non-numeric text, and such an id opens nothing.
                    int scheduleId;
                    try {
                        // For example "42" opens schedule 42, while "abc" or "12.5" ends the tap
                        // here.
                        scheduleId = Integer.parseInt(notification.getScheduleId());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    viewDetail(scheduleId);
                }
            });
            if (onItemLongClickListener != null) {
                mScheduleNotificationView.setOnLongClickListener(new View.OnLongClickListener() {
                    // Returning true consumes the long press, so no click follows; the listener is
                    // attached only if one exists at bind time.
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onMessageLongClick(v, position, msg);
                        return true;
                    }
                });
            }
        } else {
            mScheduleNotificationView.setVisibility(View.GONE);
        }
    }

    private ScheduleNotification parseCustomObject(IMMessage msg) {
        Object customObject = msg.getCustomObject();
        if (customObject instanceof ScheduleNotification) {
            return (ScheduleNotification) customObject;
        }
        // Assumes an IMCustomElement. A null result is stored but fails the instanceof check, so
        // it is parsed again on the next bind.
        ScheduleNotification notification = ((IMCustomElement) msg.getElement()).parseElement("schedule_notification", ScheduleNotification.class);
        msg.setCustomObject(notification);
        return notification;
    }


    private void viewDetail(Integer scheduleId) {
        // Started with the application context; the page receives only scheduleId, and its return
        // listener does nothing.
        Intent intent = new Intent(TUIKit.getAppContext(), ScheduleDetailsActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        ScheduleDetailsActivity.startSelection(TUIKit.getAppContext(), intent, new ScheduleDetailsActivity.OnResultReturnListener() {
            @Override//结果回调
            public void onReturn(Object res, String url) {
            }
        });
    }
}
