/*
 * Tracks whether the app has any started activity by feeding main-process activity callbacks and
 * states reported through ActivityStateCallback into one shared counter. Each start raises the
 * counter and each stop lowers it. The start that lifts the counter from zero arms a flag, and the
 * next resume reports the app as foregrounded to the SDK and to the IApplicationLifeCycle
 * listener. When the counter drops back to zero, the app is reported as stopped. Resume only acts
 * while the flag is armed.
 */
package com.tencent.wemeet.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.wemeet.sdk.IApplicationLifeCycle;
import com.tencent.wemeet.sdk.WemeetSDK;
import com.tencent.wemeet.sdk.event.ActivityStateChangeEvent;
import com.tencent.wemeet.sdk.ipc.activitystate.ActivityStateResult;

/**
 * 主要用于进行 App前后台切换等事件的监听
 */
public class ApplicationLifeCycleManager {
    private static final String TAG = "ApplicationLifeCycle";
    private static ApplicationLifeCycleManager sInstance;
    /**
     * Started activities across the main process and reported processes; zero means nothing is in
     * the foreground.
     */
    private int mActivityCount = 0;
    /**
     * Armed by the start that lifts the count from zero and cleared by the following resume or by
     * the count returning to zero, so onResume fires once per return to the foreground.
     */
    private boolean shouldResumeApp = false;
    private IApplicationLifeCycle mCallback;
    /**
     * The cast requires WemeetSDK.getInstance to return an SDKCommonImpl; it is evaluated when
     * getInstance first builds the manager.
     */
    private final SDKCommonImpl sSDK = (SDKCommonImpl) WemeetSDK.getInstance();

    private ApplicationLifeCycleManager() {
    }

    /**
     * Creates the single shared instance on first call and returns that same object afterwards.
     */
    public static ApplicationLifeCycleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApplicationLifeCycleManager();
        }
        return sInstance;
    }

    /**
     * Only the start, resume and stop callbacks change state; the others just log. Calling this
     * twice would register two listeners, so every activity would be counted twice.
     */
    void attachMainApplication(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                sSDK.logRemote(TAG, "mainProcess:onActivityCreated:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sSDK.logRemote(TAG, "mainProcess:onActivityStarted:" + activity.getClass().getSimpleName());
                handleStart();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sSDK.logRemote(TAG, "mainProcess:onActivityResumed:" + activity.getClass().getSimpleName());
                handleResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                sSDK.logRemote(TAG, "mainProcess:onActivityPaused:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sSDK.logRemote(TAG, "mainProcess:onActivityStopped:" + activity.getClass().getSimpleName());
                handleStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sSDK.logRemote(TAG, "mainProcess:onActivityDestroyed:" + activity.getClass().getSimpleName());
            }
        });
    }

    /**
     * Runs reported states through the same start, resume and stop handling as main-process
     * activities, so both feed one counter; created, paused, destroyed and unknown states change
     * nothing.
     */
    void handleChildProcessActivityLifeCycle(ActivityStateResult result) {
        switch (result.getState()) {
            case ActivityStateChangeEvent.ACTIVITY_CREATED:
                sSDK.logRemote(TAG, "childProcess:ACTIVITY_CREATED");
                break;
            case ActivityStateChangeEvent.ACTIVITY_STARTED:
                sSDK.logRemote(TAG, "childProcess:ACTIVITY_STARTED");
                handleStart();
                break;
            case ActivityStateChangeEvent.ACTIVITY_RESUMED:
                sSDK.logRemote(TAG, "childProcess:ACTIVITY_RESUMED");
                handleResume();
                break;
            case ActivityStateChangeEvent.ACTIVITY_PAUSED:
                sSDK.logRemote(TAG, "childProcess:ACTIVITY_PAUSED");
                break;
            case ActivityStateChangeEvent.ACTIVITY_STOPPED:
                sSDK.logRemote(TAG, "childProcess:ACTIVITY_STOPPED");
                handleStop();
                break;
            case ActivityStateChangeEvent.ACTIVITY_DESTROYED:
                sSDK.logRemote(TAG, "childProcess:ACTIVITY_DESTROYED");
                break;
            default:
                break;
        }
    }

    /**
     * Example: at count 0, a start sets the flag and the count to 1, and the resume then sends
     * status true, calls onResume and clears the flag. A second activity's start (count 2) and
     * resume do nothing more.
     */
    private void handleResume() {
        sSDK.logRemote(TAG, "handleResume");
        if (shouldResumeApp) {
            sSDK.logRemote(TAG, "remote Resume");
            sSDK.setApplicationStatus(true);
            if (mCallback != null) {
                mCallback.onResume();
            }
            shouldResumeApp = false;
        }
    }

    private void handleStart() {
        sSDK.logRemote(TAG, "handleStart");
        if (mActivityCount == 0) {
            sSDK.logRemote(TAG, "Resume set true");
            shouldResumeApp = true;
        }
        mActivityCount++;
        sSDK.logRemote(TAG, "activityCount:" + mActivityCount);
    }

    /**
     * Example: with the count at 2, one stop leaves 1 and reports nothing. The next stop reaches
     * 0, clears the flag, sends status false and calls onStop.
     */
    private void handleStop() {
        sSDK.logRemote(TAG, "handleStop");
        mActivityCount--;
        sSDK.logRemote(TAG, "activityCount:" + mActivityCount);
        if (mActivityCount == 0) {
            sSDK.logRemote(TAG, "Resume set false");
            shouldResumeApp = false;
            sSDK.setApplicationStatus(false);
            if (mCallback != null) {
                mCallback.onStop();
            }
        }
    }

    /**
     * Replaces any earlier listener; a null here turns the callbacks off.
     */
    void setListener(IApplicationLifeCycle callback) {
        mCallback = callback;
    }
}
