/*
 * Runs as an Android Service that subscribes to the default EventBus for its whole lifetime. It
 * turns events posted by the meeting, file-drive and document modules into IM actions. Each
 * @Subscribe handler takes one event type. Most open a contact picker or forward screen, chosen by
 * whether UserApi reports departments. Others build a MeetingNotification or DriverFile list, or
 * call MeetingManager or the floating-window helper. MAIN handlers run on the UI thread so they
 * can start activities and touch views, while BACKGROUND ones run off it, and events are only
 * handled between onCreate and onDestroy.
 */
package com.talnelin.imkit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.MeetingAllRecordActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.shared.model.doc.DocumentExitEvent;
import com.talnelin.imkit.shared.model.driver.DriverExitEvent;
import com.talnelin.imkit.shared.model.driver.RequestDriverAddressBookEvent;
import com.talnelin.imkit.shared.model.driver.ShareDriverFileEvent;
import com.talnelin.imkit.shared.model.driver.SharedDriverFile;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.InvitePeopleEvent;
import com.talnelin.imkit.shared.model.meeting.LeaveMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingRecordCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShareMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.ShowMeetingFloatingWindowEvent;
import com.talnelin.imkit.shared.model.meeting.ShowMeetingViewEvent;
import com.talnelin.imkit.shared.model.meeting.ShowPeopleInfoEvent;
import com.talnelin.imkit.shared.model.meeting.UpdateMeetingFloatingWindowEvent;
import com.talnelin.imkit.ui.component.MeetingFloatingWindowHelper;
import com.talnelin.logger.YzLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于处理组件间的消息交互
 */
public class EventBusService extends Service {
    /**
     * One binder is handed to every client in onBind and exposes the service object directly, so
     * it suits only same-process binding.
     */
    private final EventBusBinder binder = new EventBusBinder();

    public class EventBusBinder extends Binder {
        public EventBusService getService() {
            return EventBusService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YzLogger.d("EventBusService onCreate");
        // EventBus throws if the same subscriber registers twice, and onCreate runs once per
        // service instance, so registering here is safe from that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching a service that is being torn down;
        // without it the bus would keep a reference to the dead service.
        EventBus.getDefault().unregister(this);
        YzLogger.d("EventBusService onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Opens a user picker for meeting invitations, passing the ids already in the meeting. With
     * departments, the department-aware picker runs in selection mode 2 with an intent carrying
     * type 1; otherwise the flat contact list is used. The callback given here does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestAddressBook(CallUpAddressBookEvent event) {
        YzLogger.d("request address book: %s", event);
        if (UserApi.instance().isHasDepart()) {
            Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
            intent.putExtra("type", 1);
            StartGroupChatHasDeptActivity.startSelection(this, 2, event.getExistingUserIds(), intent, (data, tag) -> {
            });
        } else {
            ContactListActivity.startMeetingSelectUsers(this, event.getExistingUserIds());
        }
    }

    /**
     * Runs off the UI thread and only delegates the id list to MeetingManager.requestUsersInfo;
     * the handler returns nothing to the poster.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRequestUsersInfo(RequestMeetingPeopleEvent event) {
        YzLogger.d("request users info: %s", event);
        MeetingManager.requestUsersInfo(event.getUserIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUserDetail(ShowPeopleInfoEvent event) {
        YzLogger.d("show user detail: %s", event);
        Intent intent = new Intent(this, FriendProfileActivity.class);
        // A Service context has no activity task, so startActivity without FLAG_ACTIVITY_NEW_TASK
        // fails with an AndroidRuntimeException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("content", event.getUserId());
        intent.putExtra("show_type", 0);
        startActivity(intent);
    }

    /**
     * Copies every meeting field of the event into a MeetingNotification wrapped in a type-3
     * forwarded message. It then always opens a forward screen where the user picks recipients,
     * the department-aware one when departments exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareMeeting(ShareMeetingEvent event) {
        YzLogger.d("request to share meeting: %s", event);
        ForwardedMessageBean msg = new ForwardedMessageBean();
        msg.setType(3);
        MeetingNotification notification = new MeetingNotification();
        notification.setMeetingId(event.getMeetingId());
        notification.setMeetingName(event.getMeetingName());
        notification.setInviterId(event.getInviterId());
        notification.setInviterName(event.getInviterName());
        notification.setMeetingType(event.getMeetingType());
        notification.setMeetingDateTime(event.getMeetingDateTime());
        notification.setReceivers(event.getMsgReceivers());
        notification.setStartFlag(event.getStartFlag());
        notification.setMsgContent(event.getMsgContent());
        notification.setRemark(event.getRemark());
        msg.setNotification(notification);
        if (UserApi.instance().isHasDepart()) {
            StartGroupChatHasDeptActivity.startForward(this, msg, 0);
        } else {
            ForwardSelectActivity.startForward(this, msg, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteUser(InvitePeopleEvent event) {
        YzLogger.d("request to invite meeting user: %s", event);
        // msg is consumed only by the picker path at the end; the direct-send path uses the
        // notification alone.
        ForwardedMessageBean msg = new ForwardedMessageBean();
        msg.setType(3);
        MeetingNotification notification = new MeetingNotification();
        notification.setMeetingId(event.getMeetingId());
        notification.setMeetingName(event.getMeetingName());
        notification.setInviterId(event.getInviterId());
        notification.setInviterName(event.getInviterName());
        notification.setMeetingType(event.getMeetingType());
        notification.setStartFlag(event.getStartFlag());
        notification.setMeetingDateTime(event.getMeetingDateTime());
        notification.setReceivers(event.getMsgReceivers());
        notification.setMsgContent(event.getMsgContent());
        notification.setRemark(event.getRemark());
        msg.setNotification(notification);
        // TextUtils.isEmpty treats null and an empty string alike, so a missing invitee id falls
        // through to the picker. An id such as u1 sends the notification straight to one
        // conversation for u1 and returns before any screen opens.
        if (!TextUtils.isEmpty(event.getInviteeId())) { // 快速邀请用户
            // 邀请指定用户
            MeetingManager.sendMeetingMessage(notification, null, Collections.singletonList(new ConversationBean(event.getInviteeId(), false, null)));
            return;
        }
        // 弹出选择好友列表界面
        ContactListActivity.startMeetingInviteUser(this, msg);
    }

    /**
     * Only logs the event; nothing else happens on leaving.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLeaveMeeting(LeaveMeetingEvent event) {
        YzLogger.d("leave meeting: %s", event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFloatingWindow(ShowMeetingFloatingWindowEvent event) {
        YzLogger.d("show meeting floating window: %s", event);
        // Passes start time, status, meeting type and param to the shared helper singleton; the
        // update handler below passes the same values except the meeting type.
        MeetingFloatingWindowHelper.getInstance().show(event.getStartTime(), event.getStatus(), event.getMeetingType(), event.getParam());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFloatingWindow(UpdateMeetingFloatingWindowEvent event) {
        YzLogger.d("update meeting floating window: %s", event);
        MeetingFloatingWindowHelper.getInstance().update(event.getStartTime(), event.getStatus(), event.getParam());
    }

    /**
     * Only logs the event; no window is shown or hidden here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideFloatingWindow(ShowMeetingViewEvent event) {
        YzLogger.d("show meeting view: %s", event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareDriverFile(ShareDriverFileEvent event) {
        YzLogger.d("on share driver file: %s", event);
        // A null or empty list ends here with a warning, so no forward screen opens when there is
        // nothing to share.
        if (event.getFiles() == null || event.getFiles().isEmpty()) {
            YzLogger.w("no file to share");
            return;
        }
        ForwardedMessageBean msg = new ForwardedMessageBean();
        // Type 4 is paired with the drive file list set below, while the meeting handlers use 3.
        msg.setType(4);
        List<DriverFile> files = new ArrayList<>();
        for (SharedDriverFile sharedDriverFile : event.getFiles()) {
            DriverFile file = new DriverFile();
            file.setName(sharedDriverFile.getName());
            file.setParam(sharedDriverFile.getParam());
            file.setUrl(sharedDriverFile.getUrl());
            // Only types 0 and 1 are copied. Any other value skips setType, so that DriverFile
            // keeps whatever type it was created with.
            switch (sharedDriverFile.getType()) {
                case 0:
                    file.setType(0);
                    break;
                case 1:
                    file.setType(1);
                    break;
            }
            file.setSize(sharedDriverFile.getSize());
            files.add(file);
        }
        msg.setDriverFiles(files);
        // The preview text depends on the count. One type-0 file named a.pdf gives [文件]a.pdf, and
        // a single entry of any other type gives [文件夹] plus its name. Three files give
        // [转发文件]共3个文件.
        if (files.size() == 1) {
            DriverFile driverFile = files.get(0);
            msg.setText(String.format( "[%s]%s",
                    driverFile.getType() == 0 ? "文件" : "文件夹", driverFile.getName()
            ));
        } else {
            msg.setText(String.format("[转发文件]共%d个文件", files.size()));
        }

        // 选择好友转发
        if (UserApi.instance().isHasDepart()) {
            // Same picker choice as meeting sharing, with forward mode 0.
            StartGroupChatHasDeptActivity.startForward(EventBusService.this, msg, 0);
        } else {
            ForwardSelectActivity.startForward(EventBusService.this, msg, 0);
        }
    }

    /**
     * Mirrors onRequestAddressBook for the file-drive module. It differs only in selection mode 7
     * and in calling startDriverSelectUsers for the flat list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestDriverAddressBook(RequestDriverAddressBookEvent event) {
        YzLogger.d("request driver address book: %s", event);
        if (UserApi.instance().isHasDepart()) {
            Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
            intent.putExtra("type", 1);
            StartGroupChatHasDeptActivity.startSelection(this, 7, event.getExistingUserIds(), intent, (data, tag) -> {
            });
        } else {
            ContactListActivity.startDriverSelectUsers(this, event.getExistingUserIds());
        }
    }

    /**
     * Only logs; no action is taken when the drive or document module exits.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDriverExit(DriverExitEvent event) {
        YzLogger.d("driver exit");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDocumentExit(DocumentExitEvent event) {
        YzLogger.d("document exit");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestMeetingRecord(MeetingRecordCallbackEvent event) {
        YzLogger.d("onRequestMeetingRecord: %s", event);
        Intent intent = new Intent(this, MeetingAllRecordActivity.class);
        // putExtra needs a Serializable, so the list is cast; a list type that does not implement
        // it throws ClassCastException here. The new-task flag below is needed for the same reason
        // as in onShowUserDetail.
        intent.putExtra("urlList", (Serializable) event.getUrlList());
        intent.putExtra("id", event.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
