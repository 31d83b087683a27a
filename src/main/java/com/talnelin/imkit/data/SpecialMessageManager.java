/*
 * Listens to incoming IM messages and turns custom messages from two designated senders into
 * EventBus events, each tagged with the current user's ID. Meeting-control orders become
 * MeetingControlEvent, and meeting notifications become MeetingNotificationEvent. A single shared
 * instance is created lazily and is registered with TUIKitImpl only when init runs.
 * SpecialUserManager decides which sender plays which role; messages from any other sender, or of
 * non-custom type, are ignored.
 */
package com.talnelin.imkit.data;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.imkit.model.element.custom.MeetingControl;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKitImpl;
import com.talnelin.imkit.qcloud.tim.uikit.base.IMEventListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingNotificationEvent;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;

public class SpecialMessageManager extends IMEventListener {
    private static SpecialMessageManager singleton = null;

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null.
     */
    public static SpecialMessageManager getInstance() {
        if (singleton == null) {
            synchronized (SpecialMessageManager.class) {
                if (singleton == null) {
                    singleton = new SpecialMessageManager();
                }
            }
        }
        return singleton;
    }

    private SpecialMessageManager() {

    }

    /**
     * Registers this instance with TUIKitImpl so it receives message callbacks. The private
     * constructor does no registration of its own.
     */
    public void init() {
        TUIKitImpl.addIMEventListener(this);
    }

    @Override
    public void onNewMessage(V2TIMMessage msg) {
        // The control-sender check comes first, so a sender matching both roles is handled only as
        // a control sender. From that sender, only meeting_order payloads are acted on.
        if (SpecialUserManager.getInstance().isMeetingControlUser(msg.getSender())) {
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                V2TIMCustomElem customElem = msg.getCustomElem();
                if (customElem == null || customElem.getData() == null) {
                    return;
                }
                // The payload bytes are decoded with the platform default charset and parsed as a
                // CustomMessage wrapper whose content string holds the inner JSON.
                String data = new String(customElem.getData());
                try {
                    CustomMessage cm = JsonUtil.json2Model(data, CustomMessage.class);
                    if (cm == null) {
                        return;
                    }
                    if ("meeting_order".equals(cm.getBusinessID())) {
                        processMeetingControl(cm.getContent());
                    }
                } catch (Throwable e) {
                    YzLogger.e(e, "failed parse special custom message");
                }
            }
        } else if (SpecialUserManager.getInstance().isMeetingNotifyUser(msg.getSender())) {
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                V2TIMCustomElem customElem = msg.getCustomElem();
                if (customElem == null || customElem.getData() == null) {
                    return;
                }
                String data = new String(customElem.getData());
                try {
                    CustomMessage cm = JsonUtil.json2Model(data, CustomMessage.class);
                    if (cm == null) {
                        return;
                    }
                    // From the notify sender only meeting_notification is handled; other business
                    // IDs are dropped silently.
                    if ("meeting_notification".equals(cm.getBusinessID())) {
                        processMeetingNotification(cm.getContent());
                    }
                } catch (Throwable e) {
                    YzLogger.e(e, "failed parse special custom message");
                }
            }
        }
    }

    private void processMeetingNotification(String data) {
        YzLogger.d("meeting notification: %s", data);
        MeetingNotification notification = JsonUtil.json2Model(data, MeetingNotification.class);
        // Content that parses to null posts nothing. Otherwise the event carries the meeting ID
        // and param from the payload.
        if (notification != null) {
            MeetingNotificationEvent event = new MeetingNotificationEvent(UserApi.instance().getUserId(), notification.getMeetingId(), notification.getParam());
            EventBus.getDefault().post(event);
        }
    }

    private void processMeetingControl(String data) {
        YzLogger.d("meeting control: %s", data);
        MeetingControl meetingControl = JsonUtil.json2Model(data, MeetingControl.class);
        // For control orders only the param is forwarded, alongside the current user ID; content
        // that parses to null posts nothing.
        if (meetingControl != null) {
            MeetingControlEvent event = new MeetingControlEvent(UserApi.instance().getUserId(), meetingControl.getParam());
            EventBus.getDefault().post(event);
        }
    }
}
