/*
 * Bottom sheet that lets the user choose between a video and a voice meeting. A tap on either row
 * reports its constant through selectMeetingType and dismisses. Cancel dismisses without
 * reporting. The interface may be set at any time before a tap, because each handler reads the
 * field when it runs.
 */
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
     * The choices the click handlers below pass to selectMeetingType.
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
                    // With no interface set, the tap is ignored and the sheet stays open.
                    anInterface.selectMeetingType(MEETINGTYPE_VIDEO);
                    dismiss();
                }
            }
        });
        mVoiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the video row: with no interface there is no report and no dismiss.
                if(anInterface!=null){
                    anInterface.selectMeetingType(MEETINGTYPE_VOICE);
                    dismiss();
                }
            }
        });
        // Cancel closes the sheet even when no interface is set, and it reports nothing.
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface MeetingTypePopupViewInterface{
        /**
         * index is always one of the two constants: 1 for video or 2 for voice.
         */
        void selectMeetingType(int index);
    }
}
