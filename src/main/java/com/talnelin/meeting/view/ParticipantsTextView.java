package com.talnelin.meeting.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.StringUtils;

/**
 * One name of the participant row on the details screen, followed by the "、" separator. It is
 * measured as soon as its name is set, so the row can add names while they fit.
 */
public class ParticipantsTextView extends LinearLayout {

    private final TextView mNameTv;
    private final TextView mStopSignTv;

    public ParticipantsTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mNameTv = new TextView(context);
        mStopSignTv = new TextView(context);
        mStopSignTv.setText("、");
        addView(mNameTv);
        addView(mStopSignTv);
    }

    public void setParticipantBean(ParticipantBean bean) {
        mNameTv.setText(StringUtils.isEmpty(bean.getUserName()) ? bean.getUserId() : bean.getUserName());
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void setStopSignGone() {
        mStopSignTv.setVisibility(View.GONE);
    }
}
