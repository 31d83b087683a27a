/*
 * Receives Huawei HMS push callbacks. Most of them only log their arguments. onNewToken also
 * registers the new token with the IM manager, using the Huawei business id from
 * PushNotificationManager. That makes this class a second way for a token to reach the IM server,
 * next to the direct fetch in PushNotificationManager.
 */
package com.work.mw.notification;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.logger.YzLogger;

public class HuaWeiMessageReceiver2 extends HmsMessageService {
    // 传入的消息为透传消息时，重写此方法接收和处理。
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onMessageReceived" + " is called" + remoteMessage);
    }
    // 重写此方法，以自定义方式处理删除的消息。
    @Override
    public void onDeletedMessages() {
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onDeletedMessages" + " is called");
    }
    // 上行消息（App服务器到应用程序服务器）发送成功时，重写此方法获取消息的ID。
    @Override
    public void onMessageSent(String messageId) {
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onMessageSent" + " is called" + messageId);
    }

    @Override
    public void onMessageDelivered(String messageId, Exception e) {
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onMessageDelivered" + " is called" + messageId);
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onMessageDelivered" + " is called" + e);
    }

    @Override
    public void onSendError(String messageId, Exception e) {
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onSendError" + " is called" + messageId);
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onSendError" + " is called" + e);
    }

    @Override
    public void onNewToken(String token) {
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onNewToken" + " is called" + token);

        // HMS can deliver a new or refreshed token here, so registering each one keeps the IM
        // server's push target current. getHuaWeiBizId is used so this path and the direct fetch
        // send the same id.
        YzIMManager.getInstance().registerNotification(PushNotificationManager.getInstance().getHuaWeiBizId(),token);
    }

    @Override
    public void onTokenError(Exception e) {
        // Token failures are only logged; nothing here retries.
        YzLogger.i("huawei.HuaWeiMessageReceiver2.onNewToken" + " is called" + e);
    }
}
