/*
 * Receives Xiaomi push callbacks. Message arrivals and command results are only logged. A
 * successful register command forwards its first argument, the registration id, to the IM manager
 * under the Xiaomi release business id. That completes the registerPush call started in
 * PushNotificationManager.
 */
package com.work.mw.notification;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.logger.YzLogger;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    private String mRegId;

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        YzLogger.i("XiaoMiMessageReceiver.onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        YzLogger.i("XiaoMiMessageReceiver.onCommandResult is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        YzLogger.i("XiaoMiMessageReceiver.onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument; it is null when the argument list is
        // missing or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log = "";
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Failed registrations forward nothing, so the device stays unregistered for Xiaomi
            // until a later success.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                // Uses the release id directly, while the other vendors choose their id through an
                // isDebug flag.
                YzIMManager.getInstance().registerNotification(PushNotificationManager.XiaoMiReleaseBizId,mRegId);
            }
        } else {
            log = message.getReason();
        }
    }
}
