/*
 * Bottom sheet of host controls: a transfer action, switches for blocking microphones, blocking
 * cameras and recording, and a close-screen-share action. The caller sets meetingType and the
 * three flags with the chained setters before showing it, because initView reads them once to pick
 * each switch's open or closed icon. Switch taps keep the sheet open, flip the local flag and
 * redraw its icon, so from then on the sheet tracks the state itself. Transfer and
 * close-screen-share notify the callback and dismiss. While the callback is unset, no action runs
 * and no flag flips.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class HostMoreControlPopupView extends BottomPopupView {
    public HostMoreControlPopupView(Context context) {
        super(context);
    }

    private HostMoreControlPopupViewCallBack callBack;

    public void setCallBack(HostMoreControlPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only 2 is tested: it shows the camera-blocking row, and any other value hides it.
     */
    private int meetingType;

    public HostMoreControlPopupView setMeetingType(int meetingType) {
        this.meetingType = meetingType;
        return this;
    }

    /**
     * Switch flags use 1 for on (open icon) and any other value for off. A toggle always leaves 0
     * or 1.
     */
    private int prohibitMicFlg;

    public HostMoreControlPopupView setProhibitMicFlg(int prohibitMicFlg) {
        this.prohibitMicFlg = prohibitMicFlg;
        return this;
    }

    private int prohibitVideoFlg;

    public HostMoreControlPopupView setProhibitVideoFlg(int prohibitVideoFlg) {
        this.prohibitVideoFlg = prohibitVideoFlg;
        return this;
    }

    private int recordFlg;

    public HostMoreControlPopupView setRecordFlg(int recordFlg) {
        this.recordFlg = recordFlg;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_host_more_control;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }


    private LinearLayout mTransferLayout;
    private ImageView mProhibitCamera;
    private ImageView mRecord;
    private ImageView mProhibitMicrophone;
    private LinearLayout mProhibitCameraLayout;
    private LinearLayout mRecordLayout;
    private LinearLayout mProhibitMicrophoneLayout;
    private LinearLayout mCloseScreenShareLayout;

    public void initView(){
        mTransferLayout = findViewById(R.id.layout_transfer_host_more_control);
        mProhibitCamera = findViewById(R.id.iv_switch_prohibit_camera);
        mRecord = findViewById(R.id.iv_switch_record);
        mProhibitMicrophone = findViewById(R.id.iv_switch_prohibit_microphone);
        mProhibitCameraLayout = findViewById(R.id.layout_prohibit_camera_host_more_control);
        mRecordLayout = findViewById(R.id.layout_record_host_more_control);
        mProhibitMicrophoneLayout = findViewById(R.id.layout_prohibit_microphone_host_more_control);
        mCloseScreenShareLayout = findViewById(R.id.layout_close_screen_share_host_more_control);

        // For example, prohibitMicFlg 1 shows icon_switch_open, while 0 or 5 shows
        // icon_switch_close.
        if(prohibitMicFlg==1){
            mProhibitMicrophone.setImageResource(R.mipmap.icon_switch_open);
        }else{
            mProhibitMicrophone.setImageResource(R.mipmap.icon_switch_close);
        }

        if(prohibitVideoFlg==1){
            mProhibitCamera.setImageResource(R.mipmap.icon_switch_open);
        }else{
            mProhibitCamera.setImageResource(R.mipmap.icon_switch_close);
        }

        if(recordFlg==1){
            mRecord.setImageResource(R.mipmap.icon_switch_open);
        }else{
            mRecord.setImageResource(R.mipmap.icon_switch_close);
        }

        mProhibitCameraLayout.setVisibility(meetingType==2?View.VISIBLE:View.GONE);
        mTransferLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.transfer();
                    dismiss();
                }
            }
        });
        mProhibitCameraLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.prohibitCamera();
                    // The callback gets no argument and runs before the flip, so the caller must
                    // keep its own camera state in step. For example, a flag of 0 becomes 1 and
                    // the open icon is shown.
                    prohibitVideoFlg = prohibitVideoFlg==1?0:1;
                    if(prohibitVideoFlg==1){
                        mProhibitCamera.setImageResource(R.mipmap.icon_switch_open);
                    }else{
                        mProhibitCamera.setImageResource(R.mipmap.icon_switch_close);
                    }
                }
            }
        });
        mRecordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // Unlike the other switches, the flag flips first and the new value is passed
                    // on. For example, recordFlg 0 becomes 1, switchRecord(1) runs, and the open
                    // icon shows.
                    recordFlg = recordFlg==1?0:1;
                    callBack.switchRecord(recordFlg);
                    if(recordFlg==1){
                        mRecord.setImageResource(R.mipmap.icon_switch_open);
                    }else{
                        mRecord.setImageResource(R.mipmap.icon_switch_close);
                    }
                }
            }
        });
        mProhibitMicrophoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    // Same order as the camera switch: notify with no argument, then flip the flag
                    // from 1 to 0, or from any other value to 1.
                    callBack.prohibitMicrophone();
                    prohibitMicFlg = prohibitMicFlg==1?0:1;
                    if(prohibitMicFlg==1){
                        mProhibitMicrophone.setImageResource(R.mipmap.icon_switch_open);
                    }else{
                        mProhibitMicrophone.setImageResource(R.mipmap.icon_switch_close);
                    }
                }
            }
        });
        mCloseScreenShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.closeScreenShare();
                    dismiss();
                }
            }
        });
    }

    /**
     * Events from the sheet to its caller. Only switchRecord carries the new state; prohibitCamera
     * and prohibitMicrophone carry none.
     */
    public interface HostMoreControlPopupViewCallBack{
        void transfer();
        void prohibitCamera();
        void prohibitMicrophone();
        void closeScreenShare();
        void switchRecord(int recordFlg);
    }
}
