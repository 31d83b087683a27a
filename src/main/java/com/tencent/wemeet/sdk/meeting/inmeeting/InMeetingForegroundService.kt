/*
 * Keeps the meeting process in the foreground with an ongoing notification that reopens
 * InMeetingActivity, and drives a floating window overlay from static calls. The companion
 * functions send in-process local broadcasts, and the receiver registered in onCreate handles each
 * action on the main thread. Two flags, record on and record shown, are combined with AND whenever
 * the record part of the floating window is created or updated. Calls made before onCreate are
 * dropped because the broadcast manager is still null.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.config.UIConfigHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.floatingwindow.FloatingWindowView

@WemeetModule(name = "app")
class InMeetingForegroundService : Service() {
    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "InMeetingForeground"

        private const val REQUEST_CODE = 17707

        private const val ACTION_PREFIX = "com.tencent.wemeet.app.InMeetingForegroundService"
        private const val ACTION_STOP = "$ACTION_PREFIX.ACTION_STOP"
        private const val ACTION_START_FLOATING_WINDOW = "$ACTION_PREFIX.ACTION_START_FLOATING_WINDOW"
        private const val ACTION_STOP_FLOATING_WINDOW = "$ACTION_PREFIX.ACTION_STOP_FLOATING_WINDOW"
        private const val ACTION_START_RECORD_WINDOW = "$ACTION_PREFIX.ACTION_START_RECORD_WINDOW"
        private const val ACTION_STOP_RECORD_WINDOW = "$ACTION_PREFIX.ACTION_STOP_RECORD_WINDOW"
        private const val ACTION_HIDE_RECORD_WINDOW = "$ACTION_PREFIX.ACTION_HIDE_RECORD_WINDOW"
        private const val ACTION_UNHIDE_RECORD_WINDOW = "$ACTION_PREFIX.ACTION_UNHIDE_RECORD_WINDOW"

        /**
         * Built from the class name, so the channel ID is fixed and every call to
         * updateNotification reuses the same channel.
         */
        private val CHANNEL_ID = "${InMeetingForegroundService::class.java.name}.channel_id"

        /**
         * Set in onCreate and the only link between the static senders and the receiver, so each
         * send function does nothing while it is null.
         */
        private var sLocalBroadcastManager: LocalBroadcastManager? = null

        fun stop() {
            sendBroadcast(ACTION_STOP)
        }

        fun startFloatingWindow() {
            sendBroadcast(ACTION_START_FLOATING_WINDOW)
        }

        fun stopFloatingWindow() {
            sendBroadcast(ACTION_STOP_FLOATING_WINDOW)
        }

        fun startRecordWindow() {
            sendBroadcast(ACTION_START_RECORD_WINDOW)
        }

        fun stopRecordWindow() {
            sendBroadcast(ACTION_STOP_RECORD_WINDOW)
        }

        // support temporarily hiding the floating record window without stop record
        fun hideRecordWindow() {
            sendBroadcast(ACTION_HIDE_RECORD_WINDOW)
        }

        // support temporarily unhiding the floating record window
        fun showRecordWindow() {
            sendBroadcast(ACTION_UNHIDE_RECORD_WINDOW)
        }

        /**
         * Reaches only receivers registered with this LocalBroadcastManager in this process; no
         * system-wide broadcast is sent.
         */
        private fun sendBroadcast(action: String) {
            sLocalBroadcastManager?.sendBroadcast(Intent(action))
        }
    }

    /**
     * Notification ID given to startForeground; since it never changes, each updateNotification
     * replaces the one notification instead of adding another.
     */
    private val mId = 100

    /**
     * Set by the start and stop record actions; the record view shows only when this and
     * mShowRecord are both true. Example: after startRecordWindow alone the value passed is true
     * && false = false, and a later showRecordWindow makes it true.
     */
    private var mRecordOn = false
    private var mShowRecord = false

    /**
     * Null while no floating window is open; record broadcasts then only change the flags, which
     * createFloatingWindow reads later.
     */
    private var mFloatingWindow: FloatingWindowView? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        WeMeetLog.i("Log", "")
        updateNotification()
        sLocalBroadcastManager = LocalBroadcastManager.getInstance(baseContext)
        val filter = IntentFilter().apply {
            addAction(ACTION_STOP)
            addAction(ACTION_START_FLOATING_WINDOW)
            addAction(ACTION_STOP_FLOATING_WINDOW)
            addAction(ACTION_START_RECORD_WINDOW)
            addAction(ACTION_STOP_RECORD_WINDOW)
            addAction(ACTION_HIDE_RECORD_WINDOW)
            addAction(ACTION_UNHIDE_RECORD_WINDOW)
        }
        // Local receivers get broadcasts only while registered, so this must stay paired with the
        // unregister in onDestroy.
        sLocalBroadcastManager?.registerReceiver(mForegroundReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        WeMeetLog.i("Log", "")
        // Runs on every start request as well as in onCreate; with the same ID and channel this
        // refreshes the single notification and its timestamp.
        updateNotification()
        // If the process is killed, the system does not recreate this service on its own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        WeMeetLog.i("Log", "")
        // Unregistering before closing the window keeps a queued start broadcast from opening a
        // new window after teardown.
        sLocalBroadcastManager?.unregisterReceiver(mForegroundReceiver)
        closeFloatingWindow()
        super.onDestroy()
    }

    private fun createNotificationBuilder(): Notification.Builder {
        // Channels exist only from API 26; older versions build the notification without one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.wm_in_meeting_notification_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableVibration(false)
            // No sound and no vibration keep the channel quiet while it keeps default importance.
            channel.setSound(null, null)
            channel.description = getString(R.string.wm_in_meeting_notification_name)
            // Creating a channel whose ID already exists is allowed, so repeating this on each
            // update does not add channels.
            notificationManager.createNotificationChannel(channel)
            Notification.Builder(this, CHANNEL_ID)
        } else {
            Notification.Builder(this)
        }
    }

    private fun updateNotification() {
        val builder = createNotificationBuilder()
        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                REQUEST_CODE,
                Intent(this, InMeetingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
            .setContentTitle(getString(R.string.wm_in_meeting_notification_title))
            .setContentText(getString(R.string.wm_in_meeting_notification_click_tips))
            .setAutoCancel(false)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(UIConfigHolder.inMeetingForeServiceSmallIconResId)
        // The large icon is optional and decoded from resources only when the UI config turns it
        // on.
        if (UIConfigHolder.showInMeetingForeServiceLargeIcon) {
            builder.setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    UIConfigHolder.inMeetingForeServiceLargeIconResId
                )
            )
        }
        startForeground(mId, builder.build())
    }

    private fun createFloatingWindow() {
        WeMeetLog.i("Log", "")
        mFloatingWindow = FloatingWindowView(applicationContext)
        // Passes the current combined flag so a window opened mid-recording shows the record view
        // at once.
        mFloatingWindow?.create(mRecordOn && mShowRecord)
    }

    private fun closeFloatingWindow() {
        WeMeetLog.i("Log", "")
        mFloatingWindow?.close()
        // Clearing the reference makes later record broadcasts skip the closed window.
        mFloatingWindow = null
    }

    private val mForegroundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_STOP -> {
                    WeMeetLog.i("Log", " stopSelf")
                    // Removes the notification, then stopSelf leads to onDestroy, which
                    // unregisters this receiver and closes the floating window.
                    stopForeground(true)
                    stopSelf()
                }

                ACTION_START_FLOATING_WINDOW -> {
                    createFloatingWindow()
                }

                ACTION_STOP_FLOATING_WINDOW -> {
                    closeFloatingWindow()
                }

                ACTION_START_RECORD_WINDOW -> {
                    mRecordOn = true
                    WeMeetLog.i("Log", "MeetingInRecordProp changed to $mRecordOn")
                    // Each record or visibility change recomputes the same AND of both flags and
                    // pushes it to an open window.
                    mFloatingWindow?.updateRecordFloatingWindow(mRecordOn && mShowRecord)
                }

                ACTION_STOP_RECORD_WINDOW -> {
                    mRecordOn = false
                    WeMeetLog.i("Log", "MeetingInRecordProp changed to $mRecordOn")
                    mFloatingWindow?.updateRecordFloatingWindow(mRecordOn && mShowRecord)
                }

                ACTION_HIDE_RECORD_WINDOW -> {
                    mShowRecord = false
                    mFloatingWindow?.updateRecordFloatingWindow(mRecordOn && mShowRecord)
                }

                ACTION_UNHIDE_RECORD_WINDOW -> {
                    mShowRecord = true
                    mFloatingWindow?.updateRecordFloatingWindow(mRecordOn && mShowRecord)
                }
            }
        }
    }
}
