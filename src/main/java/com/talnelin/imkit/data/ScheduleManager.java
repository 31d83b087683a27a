/*
 * Does for schedules what MeetingManager does for meetings. Contact picks and fetched profiles
 * become MeetingUser lists posted on the default EventBus as CallUpAddressBookCallbackEvent.
 * Schedule notifications go out as custom chat messages, and a schedule entry is opened through
 * the work-app click listener held by WorkAppManager. The two user methods post the same event
 * type as MeetingManager, so a subscriber receives replies from both alike and cannot tell them
 * apart by event type alone.
 */
package com.talnelin.imkit.data;

import android.text.TextUtils;

import com.talnelin.imkit.model.User;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.model.work.MeetingApp;
import com.talnelin.imkit.open.WorkAppManager;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScheduleManager {

    /**
     * One event is posted per call. A null list leaves the event's user list unset rather than
     * empty.
     */
    public static void sendMeetingUsers(List<ContactItemBean> contactItemBeans) {
        CallUpAddressBookCallbackEvent event = new CallUpAddressBookCallbackEvent();
        List<MeetingUser> meetingUsers = new ArrayList<>();
        if (contactItemBeans != null) {
            for (ContactItemBean itemBean : contactItemBeans) {
                MeetingUser user = new MeetingUser();
                user.setUserId(itemBean.getId());
                user.setUserName(itemBean.getNickname());
                // A non-empty avatar URL is preferred. Otherwise a String first icon entry is
                // used: no avatar with icons ["x.png"] gives "x.png". A non-String first entry
                // leaves the face URL unset.
                if (!TextUtils.isEmpty(itemBean.getAvatarurl())) {
                    user.setFaceUrl(itemBean.getAvatarurl());
                } else if (itemBean.getIconUrlList() != null && itemBean.getIconUrlList().size() > 0) {
                    Object obj = itemBean.getIconUrlList().get(0);
                    if (obj instanceof String) {
                        user.setFaceUrl((String) obj);
                    }
                }
                meetingUsers.add(user);
            }
            event.setUsers(meetingUsers);
        }
        EventBus.getDefault().post(event);
    }

    public static void requestUsersInfo(List<String> userIdList) {
        // Returns without posting for a null list, an empty list or a lone null ID, so callers
        // must not wait for an event in those cases.
        if (userIdList == null || userIdList.size() == 0) {
            return;
        }
        if (userIdList.size() == 1 && userIdList.get(0) == null) {
            return;
        }
        IMUserManager.getUserInfoList(userIdList, new YzDataCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                List<MeetingUser> users = new ArrayList<>(data.size());
                for (User user : data) {
                    MeetingUser meetingUser = new MeetingUser();
                    meetingUser.setUserId(user.getId());
                    meetingUser.setUserName(user.getNickname());
                    meetingUser.setFaceUrl(user.getFaceUrl());
                    users.add(meetingUser);
                }
                CallUpAddressBookCallbackEvent event = new CallUpAddressBookCallbackEvent();
                event.setUsers(users);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String desc) {
                // Errors are logged, then posted with only the description, leaving the user list
                // unset.
                YzLogger.e("failed to get users info: %d %s", code, desc);
                CallUpAddressBookCallbackEvent event = new CallUpAddressBookCallbackEvent();
                event.setErrMsg(desc);
                EventBus.getDefault().post(event);
            }
        });
    }

    public static void sendScheduleMessage(ScheduleNotification notification, String extraMessage, List<ConversationBean> conversationList) {
        // Serializes the notification to JSON under business ID schedule_notification, with the
        // title in the description: title Review gives "[日程] Review". The message is sent with the
        // extra text to each listed conversation.
        ForwardMessageUtil.sendForwardedMessages(IMMessageFactory.buildCustomMessage(
                "schedule_notification",
                JsonUtil.model2Json(notification),
                String.format("[日程] %s", notification.getTitle()),
                null), extraMessage, conversationList, false);
    }

    public static void openScheduleApp(String eventId, String url) {
        YzWorkAppItemClickListener listener = WorkAppManager.getInstance().getWorkAppItemClickListener();
        if (listener != null) {
            // The schedule entry reuses MeetingApp. The event ID travels in the meeting-ID field
            // and the URL in the param field, so the listener receives it as a MeetingApp.
            MeetingApp app = new MeetingApp();
            app.setMeetingId(eventId);
            app.setCurrentUserId(UserApi.instance().getUserId());
            app.setParam(url);
            listener.onWorkAppClick(app);
        }
    }
}
