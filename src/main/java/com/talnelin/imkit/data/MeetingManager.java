/*
 * Connects the meeting feature to the chat kit. Contact picks and fetched user profiles become
 * MeetingUser lists that are posted on the default EventBus as CallUpAddressBookCallbackEvent.
 * Meeting notifications are sent as custom chat messages to chosen conversations, and a meeting is
 * opened through whatever work-app click listener WorkAppManager holds. Every method is static and
 * keeps no state, so results reach subscribers only through posted events, never through return
 * values.
 */
package com.talnelin.imkit.data;

import android.text.TextUtils;

import com.talnelin.imkit.model.User;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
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

public class MeetingManager {
    /**
     * Posts exactly one event per call, even for a null list. A null list leaves the event's user
     * list unset, while an empty list yields an empty user list.
     */
    public static void sendMeetingUsers(List<ContactItemBean> contactItemBeans) {
        CallUpAddressBookCallbackEvent event = new CallUpAddressBookCallbackEvent();
        List<MeetingUser> meetingUsers = new ArrayList<>();
        if (contactItemBeans != null){
            for (ContactItemBean itemBean : contactItemBeans) {
                MeetingUser user = new MeetingUser();
                user.setUserId(itemBean.getId());
                user.setUserName(itemBean.getNickname());
                // A non-empty avatar URL wins. Otherwise the first icon entry is used, but only if
                // it is a String: avatar "" with icons ["a.png", "b.png"] gives "a.png". If
                // neither applies, the face URL stays unset.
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
        // Nothing is posted for a null list, an empty list or a list holding a single null, so a
        // subscriber waiting for a reply gets none. A list with a null among other IDs still goes
        // to the lookup.
        if (userIdList == null || userIdList.size() == 0) {
            return;
        }
        if (userIdList.size() == 1 && userIdList.get(0) == null) {
            return;
        }
        IMUserManager.getUserInfoList(userIdList, new YzDataCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                // On success the users are posted in lookup order with no error message. On
                // failure, below, the event carries only the error text.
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
                YzLogger.e("failed to get users info: %d %s", code, desc);
                CallUpAddressBookCallbackEvent event = new CallUpAddressBookCallbackEvent();
                event.setErrMsg(desc);
                EventBus.getDefault().post(event);
            }
        });
    }

    public static void sendMeetingMessage(MeetingNotification notification, String extraMessage, List<ConversationBean> conversationList) {
        // The notification is serialized to JSON as the custom payload under business ID
        // meeting_notification, with the meeting name in the description: name Weekly gives "[会议]
        // Weekly". The one built message goes, with the extra text, to every conversation in the
        // list.
        ForwardMessageUtil.sendForwardedMessages(IMMessageFactory.buildCustomMessage(
                "meeting_notification",
                JsonUtil.model2Json(notification),
                String.format("[会议] %s", notification.getMeetingName()),
                null), extraMessage, conversationList, false);
    }

    public static void openMeetingApp(String meetingId, String param) {
        YzWorkAppItemClickListener listener = WorkAppManager.getInstance().getWorkAppItemClickListener();
        // With no registered listener the call does nothing and gives no sign of it.
        if (listener != null) {
            MeetingApp app = new MeetingApp();
            app.setMeetingId(meetingId);
            app.setCurrentUserId(UserApi.instance().getUserId());
            app.setParam(param);
            listener.onWorkAppClick(app);
        }
    }
}
