// Stand-in for Huawei HMS push: the service that receives tokens and messages.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    /**
     * Returns no binder here, unlike HMS, so no callback below fires.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String messageId) {
    }

    public void onMessageDelivered(String messageId, Exception e) {
    }

    public void onSendError(String messageId, Exception e) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }
}
