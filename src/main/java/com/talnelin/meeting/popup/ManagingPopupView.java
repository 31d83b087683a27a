/*
 * Bottom sheet of meeting management actions: share, add members, voice and monitor. meetingType
 * and hostFlg must be set with the chained setters before showing, because initView reads them
 * once to shape the layout. Share works for everyone, while the other three rows are enabled only
 * when hostFlg is 1. Each enabled row forwards to its callback and dismisses, and does nothing
 * while no callback is set.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class ManagingPopupView extends BottomPopupView {
    public ManagingPopupView(Context context) {
        super(context);
    }


    private int meetingType;

    public ManagingPopupView setMeetingType(int meetingType) {
        this.meetingType = meetingType;
        return this;
    }

    /**
     * Only 1 enables the host rows; any other value leaves them disabled.
     */
    private int hostFlg;

    public ManagingPopupView setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
        return this;
    }

    private ManagingPopupViewCallBack callBack;

    public void setCallBack(ManagingPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_managing;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private Space mLeftSpace;
    private LinearLayout mShareLayout;
    private LinearLayout mAddLayout;
    private LinearLayout mVoiceLayout;
    private LinearLayout mMonitorLayout;

    public void initView(){
        mLeftSpace = findViewById(R.id.space_left_managing);
        mShareLayout = findViewById(R.id.layout_share_managing);
        mAddLayout = findViewById(R.id.layout_add__managing);
        mVoiceLayout = findViewById(R.id.layout_voice_managing);
        mMonitorLayout = findViewById(R.id.layout_monitor_managing);
        // A meetingType of 1 removes the monitor row and the spacer beside it. Other values keep
        // both.
        if(meetingType==1){
            mLeftSpace.setVisibility(View.GONE);
            mMonitorLayout.setVisibility(View.GONE);
        }
        // A disabled view does not turn taps into clicks. So for any hostFlg other than 1, these
        // rows ignore taps even though their listeners are set below.
        mAddLayout.setEnabled(hostFlg==1);
        mVoiceLayout.setEnabled(hostFlg==1);
        mMonitorLayout.setEnabled(hostFlg==1);
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.share();
                    dismiss();
                }
            }
        });
        mAddLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.addMembers();
                    dismiss();
                }
            }
        });
        mVoiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.voice();
                    dismiss();
                }
            }
        });
        mMonitorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // The monitor row maps to the video callback.
                    callBack.video();
                    dismiss();
                }
            }
        });
    }

    public interface ManagingPopupViewCallBack{
        void share();
        void addMembers();
        void voice();
        void video();
    }
}
