/*
 * Static helpers that connect the IM kit to drive and document apps. One turns selected contacts
 * into DriverUser objects and posts them on the default EventBus. Another forwards chosen drive
 * files as custom chat messages. The last two launch the drive or document work app through the
 * click listener registered with WorkAppManager.
 */
package com.talnelin.imkit.data;

import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.model.work.DocumentApp;
import com.talnelin.imkit.model.work.DriverApp;
import com.talnelin.imkit.open.WorkAppManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.shared.model.driver.DriverAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.driver.DriverUser;
import com.talnelin.util.JsonUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 网盘数据管理
 */
public class DriverManager {

    /**
     * 发送选定的网盘联系人列表
     *
     * @param contacts 选中联系人
     */
    public static void sendDriverUsers(List<ContactItemBean> contacts) {
        // The event is posted even when contacts is null. In that case setUsers is never called,
        // so subscribers get the event with its default users value.
        DriverAddressBookCallbackEvent event = new DriverAddressBookCallbackEvent();
        List<DriverUser> users = new ArrayList<>();
        if (contacts != null) {
            // Each contact's id, nickname and avatar URL are copied onto a new DriverUser, and
            // list order is kept.
            for (ContactItemBean contact : contacts) {
                DriverUser driverUser = new DriverUser();
                driverUser.setUserId(contact.getId());
                driverUser.setUserName(contact.getNickname());
                driverUser.setFaceUrl(contact.getAvatarurl());
                users.add(driverUser);
            }
            event.setUsers(users);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 发送分享消息
     *
     * @param selectedFiles    网盘中已选文件
     * @param newMessage       附带消息
     * @param conversationList 转发会话列表
     */
    public static void sendShareMessage(List<DriverFile> selectedFiles, String newMessage,
                                        List<ConversationBean> conversationList) {
        // Nothing is scheduled for a null or empty selection. Otherwise delay shifts every file by
        // the same one second rather than spacing them out. All messages are therefore built at
        // about the same time, roughly a second after subscribing, on an io thread chosen by
        // observeOn.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }
        // 延迟1秒发送
        Observable.fromIterable(selectedFiles)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(file -> {
                    // Each file becomes a driver_file message whose summary depends on isFile. For
                    // example, a file gives "[文件] a.pdf" and a folder gives "[文件夹] Reports".
                    IMMessage message = IMMessageFactory.buildCustomMessage(
                            "driver_file",
                            JsonUtil.model2Json(file),
                            file.isFile() ? String.format("[文件] %s", file.getName()) : String.format("[文件夹] %s", file.getName()),
                            null
                    );
                    // Each file is forwarded in its own call, so the same extra text is passed
                    // along with every file message.
                    ForwardMessageUtil.sendForwardedMessages(message, newMessage, conversationList, false);
                });
    }

    /**
     * 启动网盘应用
     *
     * @param param 启动参数
     */
    public static void openDriverApp(String param) {
        // The call does nothing if no click listener has been registered with WorkAppManager.
        YzWorkAppItemClickListener clickListener = WorkAppManager.getInstance().getWorkAppItemClickListener();
        if (clickListener != null) {
            DriverApp app = new DriverApp();
            app.setCurrentUserId(UserApi.instance().getUserId());
            app.setParam(param);
            clickListener.onWorkAppClick(app);
        }
    }

    /**
     * Works like openDriverApp, but launches a DocumentApp carrying the current user id and param.
     */
    public static void openDocumentApp(String param) {
        YzWorkAppItemClickListener clickListener = WorkAppManager.getInstance().getWorkAppItemClickListener();
        if (clickListener != null) {
            DocumentApp app = new DocumentApp();
            app.setCurrentUserId(UserApi.instance().getUserId());
            app.setParam(param);
            clickListener.onWorkAppClick(app);
        }
    }
}
