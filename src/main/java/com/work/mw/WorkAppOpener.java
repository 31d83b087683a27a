package com.work.mw;

import android.content.Context;
import android.content.Intent;

import com.talnelin.imkit.model.work.BaseWorkApp;
import com.talnelin.imkit.model.work.DocumentApp;
import com.talnelin.imkit.model.work.DriverApp;
import com.talnelin.imkit.model.work.MeetingApp;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;

/**
 * Opens the module a workbench app names: meetings (StartMeetingNowActivity), the net disk
 * (NetDiskHomeActivity) or documents (DocumentActivity), with the extras those screens read.
 */
public class WorkAppOpener implements YzWorkAppItemClickListener {
    static final String MEETING = "com.talnelin.meeting.activity.StartMeetingNowActivity";
    static final String NET_DISK = "com.talnelin.netdisk.activity.NetDiskHomeActivity";
    static final String DOCUMENT = "com.talnelin.document.activity.DocumentActivity";

    private final Context context;

    public WorkAppOpener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onWorkAppClick(BaseWorkApp app) {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (app instanceof MeetingApp) {
            MeetingApp meeting = (MeetingApp) app;
            intent.setClassName(context, MEETING)
                    .putExtra("userId", meeting.getCurrentUserId())
                    .putExtra("meetingId", meeting.getMeetingId())
                    .putExtra("param", meeting.getParam());
        } else if (app instanceof DriverApp) {
            intent.setClassName(context, NET_DISK)
                    .putExtra("userId", ((DriverApp) app).getCurrentUserId())
                    .putExtra("param", ((DriverApp) app).getParam());
        } else if (app instanceof DocumentApp) {
            intent.setClassName(context, DOCUMENT)
                    .putExtra("userId", ((DocumentApp) app).getCurrentUserId())
                    .putExtra("param", ((DocumentApp) app).getParam());
        } else {
            return;
        }
        context.startActivity(intent);
    }
}
