package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class MeetingTypePopupView extends BottomPopupView {
    public MeetingTypePopupView(Context context) {
        super(context);
    }

    /**
     * The click handlers below pass the literals 1 and 2, not these constants. Changing a constant
     * would not change what is sent.
     */
    public static final int MEETINGTYPE_VIDEO = 1;
    public static final int MEETINGTYPE_VOICE = 2;

    private MeetingTypePopupViewInterface anInterface;

    public void setAnInterface(MeetingTypePopupViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_meeting_type;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private LinearLayout mVideoLayout;
    private LinearLayout mVoiceLayout;
    private TextView mCancelTv;
    public void initView(){
        mVideoLayout = findViewById(R.id.layout_meeting_video);
        mVoiceLayout = findViewById(R.id.layout_voice_meeting);
        mCancelTv = findViewById(R.id.tv_cancel_meeting_type);
        mVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anInterface!=null){
                    // The video row sends 1, equal to MEETINGTYPE_VIDEO. With no interface set,
                    // the tap is ignored and the sheet stays open.
                    anInterface.selectMeetingType(1);
                    dismiss();
                }
            }
        });
        mVoiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anInterface!=null){
                    // The voice row sends 2, equal to MEETINGTYPE_VOICE.
                    anInterface.selectMeetingType(2);
                    dismiss();
                }
            }
        });
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling selectMeetingType, so the receiver is
                // not told.
                dismiss();
            }
        });
    }

    public interface MeetingTypePopupViewInterface{
        void selectMeetingType(int index);
    }
}
