/*
 * Turns a workbench app click into an explicit intent. The app's runtime type picks the screen and
 * the extras copied from it, and any other type of app is ignored.
 */
package com.work.mw;

import android.content.Context;
import android.content.Intent;

import com.talnelin.document.activity.DocumentActivity;
import com.talnelin.imkit.model.work.BaseWorkApp;
import com.talnelin.imkit.model.work.DocumentApp;
import com.talnelin.imkit.model.work.DriverApp;
import com.talnelin.imkit.model.work.MeetingApp;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;
import com.talnelin.meeting.activity.StartMeetingNowActivity;
import com.talnelin.netdisk.activity.NetDiskHomeActivity;

/**
 * Opens the module a workbench app names: meetings (StartMeetingNowActivity), the net disk
 * (NetDiskHomeActivity) or documents (DocumentActivity), with the extras those screens read.
 */
public class WorkAppOpener implements YzWorkAppItemClickListener {
    private final Context context;

    public WorkAppOpener(Context context) {
        // Holds the application context, so keeping this listener does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onWorkAppClick(BaseWorkApp app) {
        // NEW_TASK is required because the start comes from the application context rather than an
        // activity.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (app instanceof MeetingApp) {
            // Only the meeting screen also gets a meeting id; all three get the current user id
            // and the param extra.
            MeetingApp meeting = (MeetingApp) app;
            intent.setClass(context, StartMeetingNowActivity.class)
                    .putExtra("userId", meeting.getCurrentUserId())
                    .putExtra("meetingId", meeting.getMeetingId())
                    .putExtra("param", meeting.getParam());
        } else if (app instanceof DriverApp) {
            intent.setClass(context, NetDiskHomeActivity.class)
                    .putExtra("userId", ((DriverApp) app).getCurrentUserId())
                    .putExtra("param", ((DriverApp) app).getParam());
        } else if (app instanceof DocumentApp) {
            intent.setClass(context, DocumentActivity.class)
                    .putExtra("userId", ((DocumentApp) app).getCurrentUserId())
                    .putExtra("param", ((DocumentApp) app).getParam());
        } else {
            // Unknown app types open nothing.
            return;
        }
        context.startActivity(intent);
    }
}
