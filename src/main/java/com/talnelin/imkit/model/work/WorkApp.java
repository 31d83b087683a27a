/*
 * A deprecated general work app that fixes a token and a meeting flag at construction and lets an
 * activity and URL be set afterwards.
 */
package com.talnelin.imkit.model.work;

import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

/**
 * @deprecated 工作应用
 */
@Deprecated
public class WorkApp extends BaseWorkApp {

    private final String token;
    private final boolean meeting;

    private BaseActivity activity;

    private String url;

    public WorkApp(String token, boolean meeting) {
        // This always registers as General, even when the meeting flag is true; MeetingApp is the
        // class that carries the Meeting type.
        super(WorkAppType.General);
        this.token = token;
        this.meeting = meeting;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public String getToken() {
        return token;
    }

    public boolean isMeeting() {
        return meeting;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
