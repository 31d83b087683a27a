/*
 * Shows the bottom bar of a schedule's detail screen and switches it between status display,
 * status choices, a join row and a share row. setStatus stores the schedule and resets the bar,
 * then picks one of three modes: creator, listed participant or anyone else. Taps then move
 * between the rows and report the chosen status code (0 accept, 1 refuse, 2 undetermined), a join
 * or a share to the callback. The modify and join taps call the callback without checking it, so
 * setCallBack has to come before the user can tap them. Only the share tap checks for null.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;

public class DetailsInitiatorBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setStatus runs. setPartInMode and isParticipateIn read it, and both are reached
     * only through setStatus, after it has been assigned.
     */
    private ScheduleDetail mScheduleDetail = null;

    private TextView mStatusInfoAccept;
    private TextView mStatusInfoUndetermined;
    private TextView mStatusInfoRefuse;
    private TextView mModifyAccpet;
    private TextView mModifyUndetermined;
    private TextView mModifyRefuse;
    private TextView mStatusInfoJoin;
    private TextView mStatusModify;
    private LinearLayout mJoinLayout;
    private LinearLayout mModifyLayout;
    private LinearLayout mStatusLayout;
    private LinearLayout mShareLayout;
    private Context context;
    private InitiatorBottomViewCallBack callBack;

    public void setCallBack(InitiatorBottomViewCallBack callBack) {
        this.callBack = callBack;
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
     * Every constructor ends here, so the bar works whether it is built in code or inflated from
     * XML. The layout is inflated with this view as its parent and attached to it, and then the
     * children are looked up.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.schedule_details_initiator_bottom, this);
        mJoinLayout = findViewById(R.id.layout_status_info_join);
        mStatusInfoJoin = findViewById(R.id.status_info_join);
        mStatusLayout = findViewById(R.id.layout_status_info);
        mStatusInfoAccept = findViewById(R.id.status_info_accpet);
        mStatusInfoUndetermined = findViewById(R.id.status_info_undetermined);
        mStatusInfoRefuse = findViewById(R.id.status_info_refuse);

        mModifyLayout = findViewById(R.id.layout_status_modify);
        mStatusModify = findViewById(R.id.status_modify);
        mModifyAccpet = findViewById(R.id.modify_accpet);
        mModifyUndetermined = findViewById(R.id.modify_undetermined);
        mModifyRefuse = findViewById(R.id.modify_refuse);
        mShareLayout = findViewById(R.id.layout_status_share);

        // Only these six views react to taps. The three status labels are display only.
        mStatusInfoJoin.setOnClickListener(this);
        mStatusModify.setOnClickListener(this);
        mModifyAccpet.setOnClickListener(this);
        mModifyUndetermined.setOnClickListener(this);
        mModifyRefuse.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the status row and every label, then shows the three choices. After a choice is
        // made, exactly one label is visible again.
        if (id == R.id.status_modify) {
            mStatusLayout.setVisibility(GONE);
            mStatusInfoAccept.setVisibility(GONE);
            mStatusInfoRefuse.setVisibility(GONE);
            mStatusInfoUndetermined.setVisibility(GONE);
            mModifyLayout.setVisibility(VISIBLE);
        } else if (id == R.id.modify_accpet) {
            mModifyLayout.setVisibility(GONE);
            mStatusLayout.setVisibility(VISIBLE);
            callBack.modifyStatus(0);
            mStatusInfoAccept.setVisibility(VISIBLE);
        } else if (id == R.id.modify_refuse) {
            mModifyLayout.setVisibility(GONE);
            mStatusLayout.setVisibility(VISIBLE);
            callBack.modifyStatus(1);
            mStatusInfoRefuse.setVisibility(VISIBLE);
        } else if (id == R.id.modify_undetermined) {
            mModifyLayout.setVisibility(GONE);
            mStatusLayout.setVisibility(VISIBLE);
            callBack.modifyStatus(2);
            mStatusInfoUndetermined.setVisibility(VISIBLE);
        } else if (id == R.id.status_info_join) {
            mJoinLayout.setVisibility(GONE);
            mStatusLayout.setVisibility(VISIBLE);
            mStatusInfoAccept.setVisibility(GONE);
            mStatusInfoRefuse.setVisibility(GONE);
            mStatusInfoUndetermined.setVisibility(GONE);
            mModifyLayout.setVisibility(VISIBLE);
            callBack.joinSchedule();
            mStatusInfoUndetermined.setVisibility(VISIBLE);
        } else if (id == R.id.layout_status_share) {
            if (callBack != null) {
                callBack.share();
            }
        }
    }

    /**
     * Sets a common starting state before each mode is applied, so calling setStatus again for
     * another schedule leaves nothing from the previous mode. Each mode then overrides parts of
     * this state.
     */
    private void resetStatusInfoLayout() {
        mJoinLayout.setVisibility(GONE);
        mStatusLayout.setVisibility(GONE);
        mStatusInfoAccept.setVisibility(VISIBLE);
        mStatusInfoUndetermined.setVisibility(GONE);
        mStatusInfoRefuse.setVisibility(GONE);

        mStatusModify.setVisibility(VISIBLE);
        mModifyLayout.setVisibility(GONE);
    }

    /**
     * The creator always sees the accept label and cannot change their status.
     */
    private void setCreaterMode() {
        mStatusLayout.setVisibility(VISIBLE);
        mStatusInfoAccept.setVisibility(VISIBLE);
        mStatusModify.setVisibility(GONE);
    }

    /**
     * Shows one label for status 0, 1 or 2. Status 3 hides the status row and opens the choices
     * directly. Any other value leaves the status row visible with no label.
     */
    private void setPartInMode() {
        mStatusLayout.setVisibility(VISIBLE);
        mStatusInfoAccept.setVisibility(GONE);
        mStatusInfoRefuse.setVisibility(GONE);
        mStatusInfoUndetermined.setVisibility(GONE);
        switch (mScheduleDetail.getStatus()) {
            case 0:
                mStatusInfoAccept.setVisibility(VISIBLE);
                break;
            case 1:
                mStatusInfoRefuse.setVisibility(VISIBLE);
                break;
            case 2:
                mStatusInfoUndetermined.setVisibility(VISIBLE);
                break;
            case 3:
                mStatusLayout.setVisibility(GONE);
                mModifyLayout.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A user who is neither creator nor participant sees only the join row.
     */
    private void otherMode() {
        mStatusLayout.setVisibility(GONE);
        mStatusModify.setVisibility(GONE);
        mJoinLayout.setVisibility(VISIBLE);
    }

    /**
     * Returns true if the current user's id appears in the participant list. A null or empty list
     * gives false.
     */
    private boolean isParticipateIn() {
        boolean ret = false;
        String uid = UserApi.instance().getUserId();
        if (mScheduleDetail.getParticipant() != null && mScheduleDetail.getParticipant().size() > 0) {
            for (String id : mScheduleDetail.getParticipant()) {
                if (uid.equals(id)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public void setStatus(ScheduleDetail scheduleDetail) {
        mScheduleDetail = scheduleDetail;
        resetStatusInfoLayout();
        // The creator check comes first, so a creator who is also listed as a participant still
        // gets creator mode.
        if (UserApi.instance().getUserId().equals(mScheduleDetail.getUserId())) {
            setCreaterMode();
        } else if (isParticipateIn()) {
            setPartInMode();
        } else {
            otherMode();
        }
    }


    public interface InitiatorBottomViewCallBack {
        void modifyStatus(int statue);

        void joinSchedule();

        void share();
    }
}
