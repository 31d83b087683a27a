/*
 * Bottom sheet with two meeting actions and a cancel. The info row calls meetingModify with 1 and
 * the delete row with 2, and each then dismisses. Cancel only dismisses. Without an interface set,
 * the info and delete rows ignore taps and keep the sheet open.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class MeetingModifyPopupView extends BottomPopupView {
    public MeetingModifyPopupView(Context context) {
        super(context);
    }

    private MeetingModifyPopupViewInterface anInterface;

    public void setAnInterface(MeetingModifyPopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_meeting_modify;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private TextView mInfoTv;
    private TextView mDeleteTv;
    private TextView mCancelTv;
    public void initView(){
        mInfoTv = findViewById(R.id.tv_info_meeting_modify);
        mDeleteTv = findViewById(R.id.tv_delete_meeting_modify);
        mCancelTv = findViewById(R.id.tv_cancel_meeting_modify);
        // Cancel dismisses whether or not an interface is set, and reports nothing.
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mInfoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anInterface!=null){
                    anInterface.meetingModify(1);
                    dismiss();
                }

            }
        });
        mDeleteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anInterface!=null){
                    anInterface.meetingModify(2);
                    dismiss();
                }

            }
        });
    }

    public interface MeetingModifyPopupViewInterface{
        /**
         * index is 1 for the info row and 2 for delete. No other value is sent.
         */
        void meetingModify(int index);
    }
}
