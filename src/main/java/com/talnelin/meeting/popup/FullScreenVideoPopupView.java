/*
 * Bottom sheet that shows one participant's video at full size through the Agora RtcEngine. The
 * caller passes in the participant and engine with the chained setters before showing it. initView
 * then fills in the name and microphone icons and compares the participant's userId with the one
 * kept in the "meeting" preferences store. When both inputs are present, it builds a render
 * surface. For the local user the surface is bound as local video and the rotate control appears;
 * for anyone else it is bound as remote video. The title bar's shut-down button hands control back
 * through close.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.DataUtils;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class FullScreenVideoPopupView extends BottomPopupView {
    private ParticipantBean participantBean;

    /**
     * Used both to bind the surface and to switch cameras. Without it, no video surface is
     * created.
     */
    private RtcEngine engine;

    private FullScreenVideoPopupViewCallBack callBack;

    public FullScreenVideoPopupView setParticipantBean(ParticipantBean participantBean) {
        this.participantBean = participantBean;
        return this;
    }

    public FullScreenVideoPopupView setEngine(RtcEngine engine){
        this.engine = engine;
        return this;
    }

    public void setCallBack(FullScreenVideoPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public FullScreenVideoPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_full_screen_video;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private TextView mNameTv;
    private ImageView mVoiceImgV;
    private CommonTitleBar mCommonTitleBar;
    private ImageView mVoiceControlImgV;
    private FrameLayout frameLayout;
    private LinearLayout mRotateLayout;

    public void initView() {
        // Read before createSurfaceView runs, because that method chooses local or remote video by
        // comparing against this value.
        userId = SPUtils.getInstance("meeting").getString("userId");
        mNameTv = findViewById(R.id.tv_user_name);
        mVoiceImgV = findViewById(R.id.iv_voice);
        mCommonTitleBar = findViewById(R.id.titleBar_full_screen_video);
        mVoiceControlImgV = findViewById(R.id.iv_voice_control);
        frameLayout = findViewById(R.id.frameLayout_video);
        mRotateLayout = findViewById(R.id.layout_rotate_camera);
        // The title bar carries a volume icon, which this screen hides.
        mCommonTitleBar.getRightCustomView().findViewById(R.id.iv_volume_titlebar_right).setVisibility(View.GONE);
        if(participantBean!=null) {
            mNameTv.setText(StringUtils.getString(participantBean.getUserName()));
            // A microphone flag of 1 maps to the voice-off icon and any other value to voice-on,
            // on both the label and the control.
            if (participantBean.getMicrophoneFlg() == 1){
                mVoiceImgV.setImageResource(R.mipmap.icon_voice_off);
                mVoiceControlImgV.setImageResource(R.mipmap.icon_voice_off);
            }else{
                mVoiceImgV.setImageResource(R.mipmap.icon_voice_on);
                mVoiceControlImgV.setImageResource(R.mipmap.icon_voice_on);
            }
            // The voice control and the camera rotate row show only when the ids match, that is,
            // for the local user.
            mVoiceControlImgV.setVisibility(StringUtils.equals(userId,participantBean.getUserId())?View.VISIBLE:View.GONE);
            mRotateLayout.setVisibility(StringUtils.equals(userId,participantBean.getUserId())?View.VISIBLE:View.GONE);
        }

        // Both must be set. With either missing, the sheet still opens but the frame stays empty.
        if(engine!=null&&participantBean!=null){
            createSurfaceView();
        }

        mCommonTitleBar.getRightCustomView().findViewById(R.id.iv_shut_down_titlebar_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // close is called and the sheet dismissed only when a callback is set.
                if(callBack!=null){
                    callBack.close();
                    dismiss();
                }

            }
        });
        mVoiceControlImgV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRotateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                engine.switchCamera();

            }
        });
    }

    private String userId;

    private void createSurfaceView() {
        SurfaceView surface = RtcEngine.CreateRendererView(getContext());
        // Layers this surface above another SurfaceView in the same window, so the video is not
        // hidden by one already present.
        surface.setZOrderMediaOverlay(true);
        frameLayout.addView(surface,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The Agora uid is the participant's uuid converted by DataUtils.stringToInt.
        // RENDER_MODE_HIDDEN fills the frame and crops whatever overflows.
        if(StringUtils.equals(participantBean.getUserId(),userId)){
            engine.setupLocalVideo(new VideoCanvas(
                    surface,
                    io.agora.rtc.video.VideoCanvas.RENDER_MODE_HIDDEN, DataUtils.stringToInt(participantBean.getUuid())));
        }else{
            engine.setupRemoteVideo(new VideoCanvas(
                    surface,
                    io.agora.rtc.video.VideoCanvas.RENDER_MODE_HIDDEN, DataUtils.stringToInt(participantBean.getUuid())));

        }
    }

    public interface FullScreenVideoPopupViewCallBack{
        void close();
    }
}
