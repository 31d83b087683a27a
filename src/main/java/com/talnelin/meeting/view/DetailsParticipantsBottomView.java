/*
 * Bottom bar of the meeting details page for a participant: after inflation, setMeetingState picks
 * panels for an integer meeting state, and in state 0 also for the confirmation status stored
 * beforehand by setUserConfirmStatus. The agree, undetermined and refuse texts update the status
 * row locally and report 1, 0 or 2 through changeStatus, while the change text only swaps the
 * status row for the selection panel so the user can choose again. Share and start taps are
 * throttled to one per two seconds and forwarded with the current meeting state. Callbacks are
 * optional; with none set, taps still change the display but nothing is reported.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.meeting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @ProjectName : 会议详情页面底部按钮
 */
public class DetailsParticipantsBottomView extends LinearLayout {

    private Context context;

    private TextView mChangeTv, mAgreeTv, mAgreeStateTv, mUndeterminedTv, mRefuseTv, mCanceledTv;
    private ImageView mAgreeStateImgV;
    private RelativeLayout mSelectLayout;
    private LinearLayout mShareLayout, mAgreeStateLayout, mStartLayout, mEndedLayout, mCancelledLayout;

    /**
     * Set by setMeetingState and read when a share or start tap is delivered; 0 until the first
     * call.
     */
    private int meetingState = 0;
    // 用户确认状态 0，待定，1，确定参加 2，拒绝
    private int userConfirmStatus;
    // 会议开始时间
    private String meetingStartTime;

    public void setCallBack(ParticipantsBottomViewCallBack callBack) {
        this.callBack = callBack;
    }

    private ParticipantsBottomViewCallBack callBack;

    /**
     * Host receiver; changeStatus carries the choice made in the selection panel, while start and
     * share carry the meeting state at tap time.
     */
    public interface ParticipantsBottomViewCallBack {
        //参与人确认参会状态，用户确认状态 0，待定，1，确定 2，拒绝
        void changeStatus(int status);

        void start(int state);

        void share(int state);
    }

    public DetailsParticipantsBottomView(Context context) {
        super(context);
        init(context);
    }

    public DetailsParticipantsBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailsParticipantsBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DetailsParticipantsBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here: it inflates view_details_participants_bottom into this view and
     * resolves each child once, so later calls reuse the references, and only then attaches
     * listeners, which need those references to be non-null.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_details_participants_bottom, this);


        mChangeTv = (TextView) findViewById(R.id.tv_change_meeting_details);
        mAgreeTv = (TextView) findViewById(R.id.tv_agree_meeting_details);
        mAgreeStateImgV = (ImageView) findViewById(R.id.iv_agree_state_participants_details);
        mUndeterminedTv = (TextView) findViewById(R.id.tv_undetermined_meeting_details);
        mAgreeStateTv = (TextView) findViewById(R.id.tv_agree_state_participants_details);
        mRefuseTv = (TextView) findViewById(R.id.tv_refuse_meeting_details);

        mSelectLayout = (RelativeLayout) findViewById(R.id.layout_select_participants_details);
        mShareLayout = (LinearLayout) findViewById(R.id.layout_share_meeting_details);
        mStartLayout = (LinearLayout) findViewById(R.id.layout_start_meeting_details);
        mCancelledLayout = (LinearLayout) findViewById(R.id.layout_cancelled_meeting_details);
        mCanceledTv = (TextView) findViewById(R.id.tv_cancelled_meeting_details);

        mEndedLayout = (LinearLayout) findViewById(R.id.layout_ended_meeting_details);
        mAgreeStateLayout = (LinearLayout) findViewById(R.id.layout_agree_state_participants_details);

        initClick();

    }

    // 用户确认状态
    public void setUserConfirmStatus(int userConfirmStatus) {
        // Only stored; it takes effect at the next setMeetingState call, so call this first when
        // both change. Tapping a choice in the panel does not update this field, so a later
        // setMeetingState(0) shows whatever value was last set here.
        this.userConfirmStatus = userConfirmStatus;
    }

    // 会议开始时间
    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    /**
     * Resets the six switchable panels to GONE before the switch, so no panel from a previous
     * state survives; a value with no case, such as 6, leaves them all hidden.
     */
    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
        mSelectLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        mShareLayout.setVisibility(View.GONE);
        mCancelledLayout.setVisibility(View.GONE);
        mEndedLayout.setVisibility(View.GONE);
        mAgreeStateLayout.setVisibility(View.GONE);
        switch (meetingState) {
            case 0:
                mShareLayout.setVisibility(View.VISIBLE); //未开始(待定、参加、拒绝)
                // The confirmation status decides the row: 0, 1 and 2 each show the status row
                // with its own icon and text, and any other value, for example -1, shows the
                // selection panel instead so the user can answer. The field defaults to 0, so
                // without a call to setUserConfirmStatus the pending row is shown.
                if (userConfirmStatus == 0) {
                    mAgreeStateLayout.setVisibility(View.VISIBLE);
                    mAgreeStateImgV.setImageResource(R.mipmap.icon_undetermined);
                    mAgreeStateTv.setText("已待定会议邀请");
                } else if (userConfirmStatus == 1) {
                    mAgreeStateLayout.setVisibility(View.VISIBLE);
                    mAgreeStateImgV.setImageResource(R.mipmap.icon_agree);
                    mAgreeStateTv.setText("已接受会议邀请");
                } else if (userConfirmStatus == 2) {
                    mAgreeStateLayout.setVisibility(View.VISIBLE);
                    mAgreeStateImgV.setImageResource(R.mipmap.icon_refuse);
                    mAgreeStateTv.setText("已拒绝会议邀请");
                } else {
                    mAgreeStateLayout.setVisibility(View.GONE);
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                mStartLayout.setVisibility(View.VISIBLE);
                mShareLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                mEndedLayout.setVisibility(View.VISIBLE);
                // INVISIBLE hides the share panel but keeps its space, unlike the GONE used at the
                // top of the method; states 2 and 4 below do the same.
                mShareLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mCanceledTv.setText("会议已取消");
                mCancelledLayout.setVisibility(View.VISIBLE);
                mShareLayout.setVisibility(View.INVISIBLE);
                break;
            // Shares the cancelled panel with state 2; only the text set into mCanceledTv differs
            // between the two.
            case 4:
                mCanceledTv.setText("会议异常");
                mCancelledLayout.setVisibility(View.VISIBLE);
                mShareLayout.setVisibility(View.INVISIBLE);
                break;
            // Reuses the status row with its own icon and text, and hides the change text so no
            // new choice can be opened from this row.
            case 5:
                mShareLayout.setVisibility(View.VISIBLE);
                mAgreeStateLayout.setVisibility(View.VISIBLE);
                mChangeTv.setVisibility(View.GONE);
                mAgreeStateImgV.setImageResource(R.mipmap.icon_delayed);
                mAgreeStateTv.setText("等待主持人发起会议");
                break;
        }
    }


    private void initClick() {
        // Opens the selection panel again without reporting anything; the host is told only when
        // one of the three choices below is tapped.
        mChangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreeStateLayout.setVisibility(View.GONE);
                mSelectLayout.setVisibility(View.VISIBLE);
            }
        });
        // Each choice updates the row first and reports afterwards, so the display changes even
        // when no callback is set: agree sends 1, undetermined 0 and refuse 2, the same numbering
        // setMeetingState uses for userConfirmStatus. These are plain listeners with no throttle,
        // so every tap reports.
        mAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreeStateLayout.setVisibility(View.VISIBLE);
                mSelectLayout.setVisibility(View.GONE);
                mAgreeStateImgV.setImageResource(R.mipmap.icon_agree);
                mAgreeStateTv.setText("已接受会议邀请");
                if (callBack != null) {
                    callBack.changeStatus(1);

                }
            }
        });
        mUndeterminedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreeStateLayout.setVisibility(View.VISIBLE);
                mSelectLayout.setVisibility(View.GONE);
                mAgreeStateImgV.setImageResource(R.mipmap.icon_undetermined);
                mAgreeStateTv.setText("已待定会议邀请");
                if (callBack != null) {
                    callBack.changeStatus(0);
                }
            }
        });
        mRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreeStateLayout.setVisibility(View.VISIBLE);
                mSelectLayout.setVisibility(View.GONE);
                mAgreeStateImgV.setImageResource(R.mipmap.icon_refuse);
                mAgreeStateTv.setText("已拒绝会议邀请");
                if (callBack != null) {
                    callBack.changeStatus(2);
                }
            }
        });
        // Same two-second throttleFirst as the start panel below: the first tap in each window is
        // forwarded, and later ones within 2000 ms are dropped.
        RxView.clicks(mShareLayout).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callBack != null) {
                    callBack.share(meetingState);
                }
            }
        });
        RxView.clicks(mStartLayout).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callBack != null) {
                    callBack.start(meetingState);
                }
            }
        });
    }

}
