/*
 * Shows the bottom area of the meeting detail screen as seen by a participant. setMeetingState
 * hides every section and then shows those that fit the given state. In state 0 it also reads the
 * stored confirmation status to show the user's answer to the invitation, or the selection row if
 * there is no answer. setUserConfirmStatus only stores its value, so it has to be called before
 * setMeetingState for that answer to appear.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;

public class DetailsParticipantsBottomView extends LinearLayout {
    private TextView mChangeTv;
    private TextView mAgreeTv;
    private TextView mUndeterminedTv;
    private TextView mRefuseTv;
    private RelativeLayout mSelectLayout;
    private LinearLayout mStartLayout;
    private LinearLayout mShareLayout;
    private LinearLayout mCancelledLayout;
    private LinearLayout mEndedLayout;
    private LinearLayout mAgreeStateLayout;

    private Context context;
    private ParticipantsBottomViewCallBack callBack;
    private ImageView mAgreeStateImgV;
    private TextView mAgreeStateTv;
    private TextView mCanceledTv;
    /**
     * Keeps the last state passed to setMeetingState.
     */
    private int meetingState;
    /**
     * Defaults to 0 until it is set. In meeting state 0, that default displays as the undetermined
     * answer.
     */
    private int userConfirmStatus;
    private String meetingStartTime;

    public void setCallBack(ParticipantsBottomViewCallBack callBack) {
        this.callBack = callBack;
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
     * Every constructor ends here. The layout is inflated into this view, and then each section is
     * looked up once for reuse.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.schedule_details_participants_bottom, this);
        mChangeTv = findViewById(R.id.tv_change_meeting_details);
        mAgreeTv = findViewById(R.id.tv_agree_meeting_details);
        mAgreeStateImgV = findViewById(R.id.iv_agree_state_participants_details);
        mUndeterminedTv = findViewById(R.id.tv_undetermined_meeting_details);
        mAgreeStateTv = findViewById(R.id.tv_agree_state_participants_details);
        mRefuseTv = findViewById(R.id.tv_refuse_meeting_details);
        mSelectLayout = findViewById(R.id.layout_select_participants_details);
        mShareLayout = findViewById(R.id.layout_share_meeting_details);
        mStartLayout = findViewById(R.id.layout_start_meeting_details);
        mCancelledLayout = findViewById(R.id.layout_cancelled_meeting_details);
        mCanceledTv = findViewById(R.id.tv_cancelled_meeting_details);
        mEndedLayout = findViewById(R.id.layout_ended_meeting_details);
        mAgreeStateLayout = findViewById(R.id.layout_agree_state_participants_details);
        initClick();
    }

    /**
     * Takes effect only on the next call to setMeetingState. Nothing is redrawn here.
     */
    public void setUserConfirmStatus(int userConfirmStatus) {
        this.userConfirmStatus = userConfirmStatus;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    /**
     * All six sections are hidden first. Repeated calls with different states therefore never
     * leave sections from an earlier state showing.
     */
    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
        mSelectLayout.setVisibility(GONE);
        mStartLayout.setVisibility(GONE);
        mShareLayout.setVisibility(GONE);
        mCancelledLayout.setVisibility(GONE);
        mEndedLayout.setVisibility(GONE);
        mAgreeStateLayout.setVisibility(GONE);
        switch (meetingState) {
            case 0:
                mShareLayout.setVisibility(VISIBLE);
                // In this bar, confirmation code 0 is undetermined, 1 is accepted and 2 is
                // refused. Any other value, such as -1, hides the answer and shows the selection
                // row instead.
                switch (userConfirmStatus) {
                    case 0:
                        mAgreeStateLayout.setVisibility(VISIBLE);
                        mAgreeStateImgV.setImageResource(R.mipmap.icon_undetermined);
                        mAgreeStateTv.setText("已待定会议邀请");
                        break;
                    case 1:
                        mAgreeStateLayout.setVisibility(VISIBLE);
                        mAgreeStateImgV.setImageResource(R.mipmap.icon_agree);
                        mAgreeStateTv.setText("已接受会议邀请");
                        break;
                    case 2:
                        mAgreeStateLayout.setVisibility(VISIBLE);
                        mAgreeStateImgV.setImageResource(R.mipmap.icon_refuse);
                        mAgreeStateTv.setText("已拒绝会议邀请");
                        break;
                    default:
                        mAgreeStateLayout.setVisibility(GONE);
                        mSelectLayout.setVisibility(VISIBLE);
                        break;
                }
                break;
            // State 1 shows the start row next to share.
            case 1:
                mStartLayout.setVisibility(VISIBLE);
                mShareLayout.setVisibility(VISIBLE);
                break;
            // States 2 and 4 share the cancelled layout and differ only in its text. Share is set
            // to INVISIBLE rather than GONE, so it keeps its space in the layout.
            case 2:
                mCanceledTv.setText("会议已取消");
                mCancelledLayout.setVisibility(VISIBLE);
                mShareLayout.setVisibility(INVISIBLE);
                break;
            case 3:
                // State 3 shows the ended row, and share keeps its space in the same way.
                mEndedLayout.setVisibility(VISIBLE);
                mShareLayout.setVisibility(INVISIBLE);
                break;
            case 4:
                mCanceledTv.setText("会议异常");
                mCancelledLayout.setVisibility(VISIBLE);
                mShareLayout.setVisibility(INVISIBLE);
                break;
            // An unknown state leaves every section hidden.
            default:
                break;
        }
    }

    private void initClick() {

    }

    public interface ParticipantsBottomViewCallBack {
        void changeStatus(int status);

        void start(int chooseType);

        void share(int status);
    }
}
