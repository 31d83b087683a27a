/*
 * Turns a "com.meeting.send" broadcast that carries a screen-capture permission result into a
 * ScreenPermissionEvent on the default EventBus.
 */
package com.talnelin.meeting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.agora.rtc.ss.ScreenPermissionEvent;

import org.greenrobot.eventbus.EventBus;

public class ResultReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("接收到广播" + intent.getAction());
        // Other actions only produce the console line above.
        if ("com.meeting.send".equals(intent.getAction())){
            Log.d("initProjection", "onReceive: " );
            Bundle data = intent.getExtras();
            // Missing extras, or any request code other than 1001, are ignored and no event is
            // posted at all.
            if (data != null && data.getInt("requestCode") == 1001) {
                int result = data.getInt("resultCode");
                // Any code other than RESULT_OK, including cancel (0), posts a denied event.
                if (result == Activity.RESULT_OK) {
                    //当前允许录屏，并关闭弹框申请录屏的广播
                    EventBus.getDefault().post(new ScreenPermissionEvent(true));
                } else {
                    //申请录屏权限弹框关闭的回调
                    EventBus.getDefault().post(new ScreenPermissionEvent(false));
                }
            }
        }


    }
}
