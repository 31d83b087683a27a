/*
 * Returns a Notification.Builder for notifications that make no sound and do not vibrate. On
 * Android O and later it first registers a channel with sound and vibration turned off; on older
 * versions it sets those options on the builder itself.
 */
package com.tencent.wemeet.sdk.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.tencent.wemeet.sdk.app.AppGlobals

object NotificationUtil {

  fun createNotificationBuilder(channelId: String, channelName: String): Notification.Builder {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationManager =
        AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val importance = NotificationManager.IMPORTANCE_DEFAULT
      val notificationChannel = NotificationChannel(channelId, channelName, importance)
      notificationChannel.description = channelName
      notificationChannel.enableVibration(false)
      notificationChannel.setSound(null, null)
      // If a channel with this id already exists, the system only updates its name and
      // description, so the silent settings take effect only when the channel is first created.
      notificationManager.createNotificationChannel(notificationChannel)
      Notification.Builder(AppGlobals.application, channelId)
    } else {
      Notification.Builder(AppGlobals.application)
        .setVibrate(longArrayOf(0))
        .setSound(null)
    }
  }
}
