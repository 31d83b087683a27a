/*
 * Bottom button bar for the meeting details page as seen by the initiator: it inflates a fixed
 * layout into itself, then setMeetingState chooses which panels show and what the shared status
 * row says for a given integer state. Taps on the start and share panels pass through a two-second
 * throttle and go to the registered callback together with the most recent state, so the host
 * receives start(state) or share(state) and decides what to do. setCallBack may be called at any
 * time; taps that arrive while no callback is set are dropped.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.meeting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @ProjectName : 会议详情页面底部按钮
 */
public class DetailsInitiatorBottomView extends LinearLayout {

    private Context context;

    // 发起开始会议
    private LinearLayout mStartLayout, mStart2Layout, mCancelledLayout, mShareLayout, mShare2Layout, mHandingLayout;
    private ImageView mHandingImgV;
    private TextView mHandingTv, mCanceledTv, mIntoTv;

    /**
     * Last value passed to setMeetingState, read when a tap is delivered so each callback reports
     * the current state rather than the one present when the listeners were built; it is 0 until
     * first set.
     */
    private int meetingState;

    public void setCallBack(InitiatorBottomViewCallBack callBack) {
        this.callBack = callBack;
    }

    private InitiatorBottomViewCallBack callBack;

    /**
     * Host-side receiver for button taps; both methods get the meetingState stored when the tap is
     * delivered, and the view does nothing beyond forwarding.
     */
    public interface InitiatorBottomViewCallBack {
        void start(int state);

        void share(int state);
    }

    public DetailsInitiatorBottomView(Context context) {
        super(context);
        init(context);
    }

    public DetailsInitiatorBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailsInitiatorBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DetailsInitiatorBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this: it inflates view_details_initiator_bottom with this view as
     * parent, so the layout's children become children of this LinearLayout, then looks the views
     * up; initClick has to run after the lookups because it subscribes to those references.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_details_initiator_bottom, this);


        mStartLayout = (LinearLayout) findViewById(R.id.layout_start_meeting_details_initiator);
        mStart2Layout = (LinearLayout) findViewById(R.id.layout_start2_meeting_details_initiator);
        mCancelledLayout = (LinearLayout) findViewById(R.id.layout_cancelled_meeting_details_initiator);
        mShareLayout = (LinearLayout) findViewById(R.id.layout_share_meeting_details_initiator);
        mShare2Layout = (LinearLayout) findViewById(R.id.layout_share2_meeting_details_initiator);
        mHandingLayout = (LinearLayout) findViewById(R.id.layout_handing_meeting_details_initiator);

        mHandingImgV = (ImageView) findViewById(R.id.iv_handing_meeting_details_initiator);

        mHandingTv = (TextView) findViewById(R.id.tv_handing_meeting_details_initiator);
        mCanceledTv = (TextView) findViewById(R.id.tv_cancelled_meeting_details);
        mIntoTv = (TextView) findViewById(R.id.tv_into_meeting_details_initiator);

        initClick();

    }

    /**
     * Hides the start, cancelled, share and status panels first, so a change from one state to
     * another leaves no panel from the previous one; only the matching case turns its panels back
     * on. States 0 and 5 share one branch, and a value with no case, for example 4, leaves all
     * four panels hidden.
     */
    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
        mStartLayout.setVisibility(View.GONE);
        mCancelledLayout.setVisibility(View.GONE);
        mShareLayout.setVisibility(View.GONE);
        mHandingLayout.setVisibility(View.GONE);

        switch (meetingState) {
            case 0:
            case 5:
                mStartLayout.setVisibility(View.VISIBLE);
                mShareLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mHandingLayout.setVisibility(View.VISIBLE);
                mHandingImgV.setImageResource(R.mipmap.icon_agree);
                mHandingTv.setText("会议进行中");
                mIntoTv.setText("进入会议");
                break;
            case 3:
                mShare2Layout.setVisibility(View.GONE);
                mHandingLayout.setVisibility(View.VISIBLE);
                mHandingImgV.setImageResource(R.mipmap.icon_undetermined);
                mHandingTv.setText("会议已结束");
                mIntoTv.setText("重新发起");
                break;
            case 2:
                mCanceledTv.setText("会议已取消");
                mCancelledLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the share panel taking up its space in the
                // layout while it is hidden.
                mShareLayout.setVisibility(View.INVISIBLE);
                break;
        }

    }

    private void initClick() {

        // throttleFirst lets the first tap through and drops further taps for 2000 ms: taps at 0
        // ms, 800 ms and 2100 ms give callbacks at 0 ms and 2100 ms only.
        RxView.clicks(mStartLayout).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callBack != null) {
                    callBack.start(meetingState);
                }
            }
        });
        // The second start panel and the second share panel forward the same start and share calls
        // as their first counterparts, so the host cannot tell which of a pair was tapped.
        RxView.clicks(mStart2Layout).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callBack != null) {
                    callBack.start(meetingState);
                }
            }
        });
        RxView.clicks(mShareLayout).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callBack != null) {
                    callBack.share(meetingState);
                }
            }
        });
        RxView.clicks(mShare2Layout).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callBack != null) {
                    callBack.share(meetingState);
                }
            }
        });

    }

}
