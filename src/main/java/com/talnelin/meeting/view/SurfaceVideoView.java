/*
 * Shows one meeting participant as a tile. The tile holds a video container, which callers fill
 * through getFrameLayout, or a rounded avatar when video is off, plus a name and a microphone
 * icon. setParticipantBean decides what is shown. userId and the RtcEngine are set separately.
 * Tapping a tile with video on enters full-screen mode: it shows a title bar, shows a
 * camera-switch button for the viewer's own tile, and posts a FullScreenVideoEvent on EventBus.
 * The back and shut-down buttons post events with false. The click handlers dereference
 * participantBean and engine, so setParticipantBean and setEngine must run before the user can
 * tap.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.event.FullScreenVideoEvent;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;

public class SurfaceVideoView extends RelativeLayout {

    private ParticipantBean participantBean;

    private Context context;

    private RelativeLayout mRootLayout;

    private ImageView mVoiceImgV;

    private TextView mNameTv;

    private FrameLayout frameLayout;

    private ImageView mHeadImgV;

    private CommonTitleBar mCommonTitleBar;

    private ImageView mVoiceControlImgV;

    private boolean fullScreen;

    private String userId;

    private RtcEngine engine;

    private LinearLayout mRotateLayout;


    public SurfaceVideoView(Context context) {
        super(context);
        initView(context);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_surface_video, this);

        mRootLayout = view.findViewById(R.id.rootview_surface_video);

        frameLayout = view.findViewById(R.id.frameLayout_video);

        mNameTv = view.findViewById(R.id.tv_user_name);

        mHeadImgV = view.findViewById(R.id.iv_user_head);

        mVoiceImgV = view.findViewById(R.id.iv_voice);

        mRotateLayout = view.findViewById(R.id.layout_rotate_camera);

        mCommonTitleBar = view.findViewById(R.id.titleBar_full_screen_video);

        mVoiceControlImgV = view.findViewById(R.id.iv_voice_control);

        // The volume icon in the title bar's right-hand view is hidden. Only the shut-down button
        // there gets a listener.
        View rightView = mCommonTitleBar.getRightCustomView();

        rightView.findViewById(R.id.iv_volume_titlebar_right).setVisibility(GONE);

        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A videoFlg of 0 is the state in which setParticipantBean shows the video frame,
                // so only tiles with live video can go full screen.
                if (participantBean.getVideoFlg() == 0) {
                    // The camera-switch button appears only when this tile's userId equals the
                    // "userId" stored in the "meeting" preferences, that is, on the local user's
                    // own tile.
                    if (StringUtils.equals(userId, SPUtils.getInstance("meeting").getString("userId"))) {
                        mRotateLayout.setVisibility(VISIBLE);
                    }
                    mCommonTitleBar.setVisibility(VISIBLE);
                    fullScreen = true;
                    EventBus.getDefault().post(new FullScreenVideoEvent(true, participantBean.getUserId()));
                }
            }
        });

        mCommonTitleBar.getLeftImageButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoiceControlImgV.setVisibility(GONE);
                mCommonTitleBar.setVisibility(GONE);
                mRotateLayout.setVisibility(GONE);
                fullScreen = false;
                // Mirrors the tile tap: it hides the full-screen controls, clears fullScreen and
                // reports false for the same user.
                EventBus.getDefault().post(new FullScreenVideoEvent(false, participantBean.getUserId()));
            }
        });

        rightView.findViewById(R.id.iv_shut_down_titlebar_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument, true, separates this from the back button. Unlike back, it
                // changes none of this view's own state.
                EventBus.getDefault().post(new FullScreenVideoEvent(false, participantBean.getUserId(),true));
            }
        });

        mRotateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the engine from setEngine. The button is shown only on the local user's
                // tile.
                engine.switchCamera();
            }
        });

    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    /**
     * The bean is stored before the null check, so passing null clears it but leaves the current
     * display unchanged. For example, videoFlg 0 with microphoneFlg 1 shows the video frame, hides
     * the avatar and shows the muted icon. The avatar is still loaded, with 8dp rounded corners.
     */
    public void setParticipantBean(ParticipantBean participantBean) {
        this.participantBean = participantBean;
        if (participantBean == null || mNameTv == null) {
            return;
        }

        if (participantBean.getVideoFlg() == 0) {
            frameLayout.setVisibility(VISIBLE);
            mHeadImgV.setVisibility(GONE);
        } else {
            frameLayout.setVisibility(GONE);
            mHeadImgV.setVisibility(VISIBLE);
        }

        mNameTv.setText(StringUtils.getString(participantBean.getUserName()));

        if (participantBean.getMicrophoneFlg() == 1) {
            mVoiceImgV.setImageResource(R.mipmap.icon_voice_off);
        } else {
            mVoiceImgV.setImageResource(R.mipmap.icon_voice_on);
        }

        Glide.with(getContext())
                .load(participantBean.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))
                .into(mHeadImgV);

    }

    public void setEngine(RtcEngine engine) {
        this.engine = engine;
    }

    /**
     * Replaces the avatar's layout params entirely, so any positioning rules the layout file gave
     * it are dropped. The avatar becomes a size×size square offset by margin from the left and
     * top.
     */
    public void setImageViewSize(int margin, int size) {
        if (mHeadImgV != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.leftMargin = margin;
            layoutParams.topMargin = margin;
            mHeadImgV.setLayoutParams(layoutParams);
        }
    }

    /**
     * Changes the inner root layout, not this view. getViewVis reports true only for VISIBLE, so
     * INVISIBLE and GONE both count as hidden.
     */
    public void setViewVis(int vis) {
        mRootLayout.setVisibility(vis);
    }

    public boolean getViewVis() {
        return mRootLayout.getVisibility() == VISIBLE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Cuts the name that is already shown. For example, "Alexander" with length 5 becomes "Alexa".
     * It must run after setParticipantBean, since the next setParticipantBean call writes the full
     * name back.
     */
    public void setNameMaxLength(int length) {
        if (mNameTv != null) {
            if (mNameTv.getText().length() > length) {
                mNameTv.setText(mNameTv.getText().toString().substring(0, length));
            }
        }
    }
}
