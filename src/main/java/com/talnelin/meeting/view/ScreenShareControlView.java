/*
 * Shows a screen-sharing control bar: a title built from the stored user name, a microphone
 * toggle, a system-sound toggle and a stop button. Microphone and speaker state live in two int
 * flags. setMicrophone and setSpeaker turn these flags into icons and labels. User actions go out
 * through ScreenSharePopupViewCallBack, and the toggles do nothing while no callback is set. The
 * microphone tap only reports the current flag. The speaker tap flips its flag locally before
 * reporting it. Stop first asks for confirmation in a popup.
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

import com.lxj.xpopup.XPopup;
import com.talnelin.meeting.R;
import com.talnelin.meeting.popup.CommonHintPopupView;
import com.talnelin.meeting.util.SPUtils;

public class ScreenShareControlView extends RelativeLayout {

    private Context context;

    /**
     * Defaults to 0, which setMicrophone shows as "microphone on". speakerFlg starts at 1. Neither
     * icon is set until setMicrophone or setSpeaker runs, so the inflated layout's defaults show
     * until then.
     */
    private int microphoneFlg;

    private int speakerFlg = 1;

    private TextView mTitleTv, mSpeakerTv, mVoiceTv, mStopScreenTv;

    private ImageView mVoiceImgV, mSpeakerImgV;

    private LinearLayout mSpeakerLayout, mVoiceLayout;

    private RelativeLayout mRootView;

    public interface ScreenSharePopupViewCallBack {
        void setMicrophone(int microphoneFlg);

        void setSpeaker(int speakerFlg);

        void stopScreen();

    }

    private ScreenSharePopupViewCallBack callBack;

    public void setCallBack(ScreenSharePopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public ScreenShareControlView(Context context) {
        super(context);
        initView(context);
    }

    public ScreenShareControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenShareControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ScreenShareControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }



    /**
     * Every constructor calls this. It inflates the layout with this view as the root, so the
     * layout's views become this view's children.
     */
    public void initView(Context context) {
        this.context = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_screen_share, this);
        mRootView = view.findViewById(R.id.root_screen_share_popup);
        mSpeakerLayout = view.findViewById(R.id.layout_speaker_screen_share);
        mVoiceLayout = view.findViewById(R.id.layout_voice_screen_share);
        mStopScreenTv = view.findViewById(R.id.tv_stop_screen_share);
        mSpeakerTv = view.findViewById(R.id.tv_speaker_screen_share);
        mVoiceTv = view.findViewById(R.id.tv_voice_screen_share);
        mSpeakerImgV = view.findViewById(R.id.iv_speaker_screen_share);
        mVoiceImgV = view.findViewById(R.id.iv_voice_screen_share);
        mTitleTv = view.findViewById(R.id.tv_title_screen_share);
        String userName = SPUtils.getInstance("meeting").getString("userName");
        // The title appends "is sharing the screen" to the name kept under "userName" in the
        // "meeting" preferences.
        mTitleTv.setText(userName + "正在共享屏幕");

        mStopScreenTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopPopupView();
            }
        });

        mVoiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The current flag is passed on unchanged and the icon is not updated here.
                    // The microphone display changes only when the host calls setMicrophone or
                    // setMicrophoneFlg back.
                    callBack.setMicrophone(microphoneFlg);
                }
            }
        });

        mSpeakerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Any value other than 1 becomes 1, and 1 becomes 0. For example, 1 → 0 shows
                    // the sound-on icon, and the host then receives 0. The order is: update the UI
                    // first, then notify the host.
                    speakerFlg = speakerFlg == 1 ? 0 : 1;
                    setSpeaker(speakerFlg);
                    callBack.setSpeaker(speakerFlg);
                }
            }
        });

    }


    /**
     * Has the same effect as calling setMicrophone directly, since that method also stores the
     * flag.
     */
    public void setMicrophoneFlg(int microphoneFlg) {
        this.microphoneFlg = microphoneFlg;
        setMicrophone(microphoneFlg);
    }

    public void setMicrophone(int microphoneFlg) {
        this.microphoneFlg = microphoneFlg;
        // A flag of 1 shows the muted icon with a "turn on microphone" label. Every other value
        // shows the on icon with a "turn off microphone" label.
        if (microphoneFlg == 1) {
            mVoiceImgV.setImageResource(R.mipmap.icon_voice_off);
            mVoiceTv.setText("打开麦克风");
        } else {
            mVoiceImgV.setImageResource(R.mipmap.icon_voice_on);
            mVoiceTv.setText("关闭麦克风");
        }
    }

    public void setSpeakerFlg(int speakerFlg) {
        this.speakerFlg = speakerFlg;
        setSpeaker(speakerFlg);
    }

    public void setSpeaker(int speakerFlg) {
        this.speakerFlg = speakerFlg;
        // A flag of 1 shows the muted icon with a "turn on system sound" label. Every other value
        // shows the sound icon with a "turn off system sound" label.
        if (speakerFlg == 1) {
            mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice_mute);
            mSpeakerTv.setText("打开系统声音");
        } else {
            mSpeakerImgV.setImageResource(R.mipmap.icon_volume_notice);
            mSpeakerTv.setText("关闭系统声音");
        }
    }

    /**
     * stopScreen is called only when the user confirms. Cancelling does nothing in this view, and
     * nothing happens without a callback.
     */
    public void showStopPopupView() {
        CommonHintPopupView hintPopupView = new CommonHintPopupView(getContext());
        hintPopupView.setContent("确定停止屏幕共享？");
        CommonHintPopupView popupView = (CommonHintPopupView) new XPopup.Builder(getContext()).asCustom(hintPopupView);
        popupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                if (callBack != null) {
                    callBack.stopScreen();
                }
            }

            @Override
            public void cancel() {

            }
        });
        popupView.show();
    }

}
