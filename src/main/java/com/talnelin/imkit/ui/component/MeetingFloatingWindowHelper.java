/*
 * Drives the floating bubble from meeting state. show opens the bubble for a waiting or ongoing
 * meeting, update refreshes its state while it is open, and hide closes it and stops the
 * elapsed-time counter. A showing flag guards each of these, so show does nothing when the bubble
 * is already open and update does nothing when it is closed. For an ongoing meeting with a
 * positive start time, an RxJava interval ticks once a second on the main thread. Each tick raises
 * a seconds count and writes the formatted value into the bubble. Clicking the bubble closes it
 * and posts a ShowMeetingViewEvent on the default EventBus, carrying the latest param.
 */
package com.talnelin.imkit.ui.component;

import android.view.View;

import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.shared.model.meeting.Constants;
import com.talnelin.imkit.shared.model.meeting.ShowMeetingViewEvent;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MeetingFloatingWindowHelper {
    private static MeetingFloatingWindowHelper singleton;
    private long                               startTime;
    private int                                status;
    private int                                meetingType;
    private String                             param;
    /**
     * Elapsed seconds since startTime, seeded in startTimer and raised by one on each tick.
     */
    private long                               mTimeCount;
    private Disposable mDisposable;
    private boolean                            showing;

    public static MeetingFloatingWindowHelper getInstance() {
        if (singleton == null) {
            synchronized (MeetingFloatingWindowHelper.class) {
                if (singleton == null) {
                    singleton = new MeetingFloatingWindowHelper();
                }
            }
        }
        return singleton;
    }

    private MeetingFloatingWindowHelper() {
    }

    private boolean isShowing() {
        return showing;
    }

    public void show(long startTime, int status, int meetingType, String param){
        // A finished meeting never opens the bubble; instead it closes any bubble that is open.
        if (status == Constants.MEETING_STATUS_FINISHED) {
            hide();
            return;
        }
        if (!showing) {
            showing = true;
            this.startTime = startTime;
            this.status = status;
            this.meetingType = meetingType;
            this.param = param;
            String timerText = null;
            // A waiting meeting shows a fixed label, while an ongoing one starts with empty text
            // until the first tick.
            if (status == Constants.MEETING_STATUS_WAITING) {
                timerText = "等待开始";
            }
            FloatingWindowType floatingWindowType = FloatingWindowType.Audio;
            if (meetingType == Constants.MEETING_TYPE_VIDEO) {
                floatingWindowType = FloatingWindowType.Video;
            }
            FloatingWindowHelper.getInstance().showGlobal(floatingWindowType, timerText);
            // The listener is replaced on each new show. It reads the param field at click time,
            // so an update between show and click changes the value that is posted.
            FloatingWindowHelper.getInstance().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // enter room
                    hide();
                    ShowMeetingViewEvent event = new ShowMeetingViewEvent();
                    event.setParam(MeetingFloatingWindowHelper.this.param);
                    EventBus.getDefault().post(event);
                }
            });
            // A start time of zero or less starts no timer, and the text stays as set above.
            if (startTime > 0 && status == Constants.MEETING_STATUS_ONGOING) {
                startTimer(startTime);
            }
        }
    }

    /**
     * Acts only while the bubble is open. meetingType is left as it was, so the icon chosen by
     * show remains. A waiting status falls into the default branch and is logged as unknown.
     */
    public void update(long startTime, int status, String param){
        if (showing) {
            this.startTime = startTime;
            this.status = status;
            this.param = param;
            switch (status) {
                case Constants.MEETING_STATUS_ONGOING:
                    // Each ongoing update restarts the counter from the new start time.
                    if (startTime > 0) {
                        startTimer(startTime);
                    }
                    break;
                case Constants.MEETING_STATUS_FINISHED:
                    hide();
                    break;
                default:
                    YzLogger.w("unknown meeting status %d", status);
                    break;
            }
        }
    }

    public void hide() {
        if (showing) {
            showing = false;
            stopTimer();
            FloatingWindowHelper.getInstance().hide();
        }
    }

    private void startTimer(long startTimeMillis) {
        // Disposing any running subscription first means only one ticker updates the shared
        // counter.
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }

        // Integer division gives whole seconds: a start 125500 ms ago gives 125, and the first
        // tick shows 126. A start time in the future is clamped to 0.
        mTimeCount  = (System.currentTimeMillis() - startTimeMillis) / 1000;
        if (mTimeCount < 0) mTimeCount = 0;
        // Ticks are emitted on the computation scheduler and delivered on the main thread, where
        // the view is updated.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mTimeCount++;
                    FloatingWindowHelper.getInstance().updateTimer(DateTimeUtil.formatSecondsTo00(mTimeCount));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An error ends the subscription, so the bubble text stops changing until
                    // startTimer runs again.
                    YzLogger.e(throwable, "Meeting Floating Window timer error");

                }
            });
    }

    /**
     * Stop timer
     */
    private void stopTimer(){
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        // Dropping the reference leaves nothing for a later dispose check to act on.
        mDisposable = null;
    }
}
