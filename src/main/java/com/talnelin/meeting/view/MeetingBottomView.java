/*
 * Inflates a meeting toolbar and turns taps on its mute, video, screen-share, member, more,
 * add-people and share areas into calls on one registered callback; while no callback is set, taps
 * do nothing. The owner drives what is shown. setMeetingType followed by setHostFlg decides which
 * areas are visible and which member label appears. setMicrophoneFlg and setVideoFlg store the mic
 * and camera flags and swap their icons and labels. Taps never change the flags; the display
 * changes only when the owner calls these setters again.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.talnelin.meeting.R;

public class MeetingBottomView extends LinearLayout {
    private Context context;

    // 0 非主持人 1 主持人
    private int hostFlg;

    private LinearLayout mBottomMoreLayout;
    private LinearLayout mBottomMemberLayout;
    private LinearLayout mBottomScreenShareingLayout;
    private LinearLayout mBottomVideoLayout;
    private LinearLayout mBottomMuteLayout;
    private ImageView mVideoImgV;
    private TextView mVideoTv;
    private ImageView mMuteImgV;
    private TextView mMuteTv;
    private TextView mMemeberTv;
    private TriangleView mTriangleView;
    private LinearLayout mAddAndShareLayout;
    private LinearLayout mAddPeopleLayout;
    private LinearLayout mShareLayout;

    // 0 打开麦克风 1 关闭麦克风
    private int microphoneFlg;

    // 0 打开摄像头 1 关闭摄像头
    private int videoFlg;

    // 2 视频，其余为音频
    private int meetingType;

    /**
     * Receives every tap and may be null. It can be set or replaced at any time through
     * setCallBack.
     */
    private MeetingBottomViewCallBack callBack;

    public MeetingBottomView(Context context) {
        super(context);
        init(context);
    }

    public MeetingBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setCallBack(MeetingBottomViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * All four constructors share this method. The lookups must come after inflate, because
     * findViewById only searches children that are already attached to this view.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bottom_meeting_voice, this);
        mMuteTv = findViewById(R.id.tv_mute_bottom_meeting_voice);
        mMuteImgV = findViewById(R.id.iv_mute_bottom_meeting_voice);

        mVideoTv = findViewById(R.id.tv_video_bottom_meeting_voice);
        mVideoImgV = findViewById(R.id.iv_video_bottom_meeting_voice) ;

        mMemeberTv = findViewById(R.id.tv_member_bottom_meeting_voice);
        mTriangleView = findViewById(R.id.view_triangle_bottom_meeting_voice);

        mBottomMuteLayout = findViewById(R.id.layout_mute_bottom_meeting_voice);
        mBottomVideoLayout = findViewById(R.id.layout_video_bottom_meeting_voice);
        mBottomScreenShareingLayout = findViewById(R.id.layout_screen_sharing_bottom_meeting_voice);
        mBottomMemberLayout = findViewById(R.id.layout_member_bottom_meeting_voice);
        mBottomMoreLayout = findViewById(R.id.layout_more_bottom_meeting_voice);
        mAddAndShareLayout = findViewById(R.id.layout_add_and_share_meeting_voice);
        mAddPeopleLayout = findViewById(R.id.layout_add_people_meeting_voice);
        mShareLayout = findViewById(R.id.layout_share_meeting_voice);

        // The flag is read at tap time, so the callback gets whatever setMicrophoneFlg last
        // stored, or 0 if it was never called.
        mBottomMuteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.microphone(microphoneFlg);
                }
            }
        });

        mBottomScreenShareingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.screenShare();
                }
            }
        });

        mBottomMemberLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.manageMember();
                }
            }
        });

        mBottomMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.more();
                }
            }
        });

        mAddPeopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.addMember();
                }
            }
        });

        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.share();
                }
            }
        });

        // Like the mute tap, this passes the stored videoFlg, which is 0 until setVideoFlg is
        // called.
        mBottomVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.video(videoFlg);
                }
            }
        });

    };

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    /**
     * Must be called after setMeetingType, because meetingType is read only here; a later
     * setMeetingType has no effect on the video area until this runs again. Only 1 counts as host,
     * which shows the more area and the manage-members label. Any other value hides more and shows
     * the view-members label. In both branches the video area shows only for meetingType 2.
     */
    public void setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
        if (hostFlg == 1) {
            if (meetingType == 2) {
                mBottomVideoLayout.setVisibility(VISIBLE);
            } else {
                mBottomVideoLayout.setVisibility(GONE);
            }
            mBottomMoreLayout.setVisibility(VISIBLE);
            mMemeberTv.setText("管理成员");
        } else {
            if (meetingType == 2) {
                mBottomVideoLayout.setVisibility(VISIBLE);
            } else {
                mBottomVideoLayout.setVisibility(GONE);
            }
            mBottomMoreLayout.setVisibility(GONE);
            mMemeberTv.setText("查看成员");
        }
    }

    /**
     * Changes only the enabled state of the screen-share area; its click listener stays attached.
     */
    public void screenShareEnable(boolean enable) {
        mBottomScreenShareingLayout.setEnabled(enable);
    }

    /**
     * The triangle is never GONE. GONE maps to INVISIBLE so it keeps its space, and any other
     * value shows it. For example, passing INVISIBLE hides the add-and-share row but leaves the
     * triangle visible.
     */
    public void visibleAddAndShareLayout(int visibility) {
        mTriangleView.setVisibility(visibility == GONE ? INVISIBLE : VISIBLE);
        mAddAndShareLayout.setVisibility(visibility);
    }

    /**
     * Only 1 shows the off icon with the unmute label; 0 or any other value shows the on icon with
     * the mute label. The stored value is what the next mute tap passes to the callback.
     */
    public void setMicrophoneFlg(int microphoneFlg) {
        this.microphoneFlg = microphoneFlg;
        if (microphoneFlg == 1) {
            // 关闭麦克风
            this.mMuteImgV.setImageResource(R.mipmap.icon_voice_off);
            this.mMuteTv.setText("解除静音");
        } else {
            this.mMuteImgV.setImageResource(R.mipmap.icon_voice_on);
            this.mMuteTv.setText("静音");
        }
    }

    /**
     * Same pattern as setMicrophoneFlg: 1 shows the monitor-off icon and the open-camera label,
     * and any other value shows the on icon and the close-camera label.
     */
    public void setVideoFlg(int videoFlg) {
        this.videoFlg = videoFlg;
        if (videoFlg == 1) {
            //关闭摄像头
            this.mVideoImgV.setImageResource(R.mipmap.icon_monitor_off);
            this.mVideoTv.setText("打开摄像头");
        } else {
            //打开摄像头
            this.mVideoImgV.setImageResource(R.mipmap.icon_monitor_on);
            this.mVideoTv.setText("关闭摄像头");
        }
    }

    public int getHostFlg() {
        return hostFlg;
    }

    public int getMicrophoneFlg() {
        return microphoneFlg;
    }

    public int getVideoFlg() {
        return videoFlg;
    }

    /**
     * Implemented by this view's owner. microphone and video receive the flag stored at tap time;
     * the other methods take no arguments and leave each action to the owner.
     */
    public interface MeetingBottomViewCallBack {
        void screenShare();
        void manageMember();
        void addMember();
        void share();
        void microphone(int microphoneFlg);
        void video(int videoFlg);
        void more();
    }

}
