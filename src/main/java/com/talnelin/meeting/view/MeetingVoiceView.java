/*
 * The meeting activity feeds participant changes through addParticipants, addParticipant,
 * participantComeIn, muteMicrophone and setParticipantStatus; these edit allParticipantList and
 * then rebuild the shown participantList through sortParticipantList. The adapter holds
 * participantList itself, so each rebuild clears and refills that same list instead of replacing
 * it. Volume reports only refresh the grid, since they do not change its order. Taps go out only
 * through MeetingVoiceViewCallBack and are ignored while no callback is set. The host-only grid
 * entries depend on setHostId, because the host check compares hostId with the user id read from
 * the "meeting" preferences at construction.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.VoiceParticipantsAdapter;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Voice meeting screen, the counterpart of MeetingVideoView: host, elapsed time and record state on
 * top, the participant grid (speakers lit by volume) and the own microphone switch. The host of a
 * meeting not yet started sees the start layout instead of the grid.
 */
public class MeetingVoiceView extends LinearLayout {

    private Context context;
    private TextView mRecordTv;
    private TextView mTimeTv;
    private TextView mHostTv;
    private TextView mHostNameTv;
    private ImageView mHostHeadImgV;
    private TextView mParticipantsTv;
    private TextView mStartMeetingTv;
    private TextView mSuspendMeetingTv;
    private ImageView mMicrophoneImgV;
    private LinearLayout mHostStartLayout;
    private RecyclerView mParticipantsRecyclerView;

    /**
     * Every known participant, whatever their status; the grid is rebuilt from this list, and
     * getParticipantList returns it.
     */
    private final List<ParticipantBean> allParticipantList = new ArrayList<>();
    /**
     * What the grid shows; it is handed to the adapter once, so it must only be changed in place.
     */
    private final List<ParticipantBean> participantList = new ArrayList<>();
    private VoiceParticipantsAdapter mAdapter;
    private String currentUserId;
    private String hostId;
    /**
     * Starts as muted until setSelfVoiceMicrophone reports the real state, and decides whether a
     * tap asks to open or to close the microphone.
     */
    private boolean selfMuted = true;
    private MeetingVoiceViewCallBack callBack;

    public MeetingVoiceView(Context context) {
        super(context);
        init(context);
    }

    public MeetingVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_meeting_voice, this);
        mRecordTv = findViewById(R.id.tv_record_meeting_voice);
        mTimeTv = findViewById(R.id.tv_time_meeting_voice);
        mHostTv = findViewById(R.id.tv_host_meeting_voice);
        mHostNameTv = findViewById(R.id.tv_host_name_meeting_voice);
        mHostHeadImgV = findViewById(R.id.iv_host_head_meeting_voice);
        mParticipantsTv = findViewById(R.id.tv_participants_meeting_voice);
        mStartMeetingTv = findViewById(R.id.tv_start_meeting_voice);
        mSuspendMeetingTv = findViewById(R.id.tv_suspend_meeting_voice);
        mMicrophoneImgV = findViewById(R.id.iv_microphone_meeting_voice);
        mHostStartLayout = findViewById(R.id.layout_host_start_meeting_voice);
        mParticipantsRecyclerView = findViewById(R.id.rv_participants_meeting_voice);
        // Four tiles per row.
        mParticipantsRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new VoiceParticipantsAdapter(R.layout.item_voice_participants, participantList);
        mParticipantsRecyclerView.setAdapter(mAdapter);
        // Read once, so later changes to the stored id are not seen by the own-entry ordering or
        // the host check.
        currentUserId = SPUtils.getInstance("meeting").getString("userId");

        mRecordTv.setOnClickListener(v -> {
            if (callBack != null) callBack.handleRecord();
        });
        mStartMeetingTv.setOnClickListener(v -> {
            if (callBack != null) callBack.startMeeting();
        });
        mSuspendMeetingTv.setOnClickListener(v -> {
            if (callBack != null) callBack.finishActivity();
        });
        // 1 asks to open the microphone, 0 to close it.
        mMicrophoneImgV.setOnClickListener(v -> {
            if (callBack != null) callBack.voice(selfMuted ? 1 : 0);
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile reacts; ordinary participant tiles ignore taps.
            if (participantList.get(position).isAdd() && callBack != null) {
                callBack.managingMembers();
            }
        });
    }

    public void setCallBack(MeetingVoiceViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
        // Re-sorts because host status decides whether calling entries and the add tile appear.
        sortParticipantList();
    }

    public void setHostName(String name) {
        mHostNameTv.setText(StringUtils.getString(name));
        mHostTv.setText("主持人·" + StringUtils.getString(name));
    }

    public void setUserData(MeetingUser user) {
        if (user != null) {
            setHostName(user.getUserName());
            Glide.with(this).load(user.getFaceUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(context, 8))))
                    .into(mHostHeadImgV);
        }
    }

    public void setAllParticipantNames(List<String> names) {
        if (names != null && names.size() > 0) {
            // Names are joined with the ideographic comma; a null or empty list leaves the
            // previous text in place.
            mParticipantsTv.setText(String.join("、", names));
        }
    }

    public List<ParticipantBean> getParticipantList() {
        // Returns the live full list, not the sorted grid, so edits made through it show only
        // after the next re-sort.
        return allParticipantList;
    }

    /** true: the own microphone is muted. */
    public void setSelfVoiceMicrophone(boolean muted) {
        selfMuted = muted;
        mMicrophoneImgV.setImageResource(muted ? R.mipmap.icon_voice_off : R.mipmap.icon_voice_on);
        mMicrophoneImgV.setSelected(!muted);
    }

    public void setHostStartLayoutVis(int vis) {
        mHostStartLayout.setVisibility(vis);
    }

    public boolean getHostStartLayoutVis() {
        return mHostStartLayout.getVisibility() == View.VISIBLE;
    }

    public void setRecyclerViewVis(int vis) {
        mParticipantsRecyclerView.setVisibility(vis);
    }

    public void setRecord(boolean isRecord) {
        setRecordState(isRecord);
    }

    public void setRecordState(boolean isRecord) {
        // The label text is fixed, so only the visibility carries the record state.
        mRecordTv.setText("录制中");
        mRecordTv.setVisibility(isRecord ? VISIBLE : GONE);
    }

    public void setTime(String time) {
        mTimeTv.setText(time);
    }

    /** Re-sorts when a joining participant reaches 60 s without answering and leaves the grid. */
    public void setTimeNum(long timeNum) {
        // A single re-sort covers every entry at exactly 60, hence the early return; entries at 60
        // fall out because the calling group admits only values below 60.
        for (ParticipantBean item : allParticipantList) {
            if (item.getJoinTimeNum() == 60) {
                sortParticipantList();
                return;
            }
        }
    }

    public void addParticipants(List<ParticipantBean> list) {
        // Replaces the whole set; a null list clears it without re-sorting.
        allParticipantList.clear();
        if (list != null) {
            allParticipantList.addAll(list);
            sortParticipantList();
        }
    }

    public void addParticipant(ParticipantBean participantBean) {
        if (participantBean == null) {
            return;
        }
        // Matching is by userId, so a duplicate is ignored, but the grid is re-sorted either way.
        if (find(participantBean.getUserId()) == null) {
            allParticipantList.add(participantBean);
        }
        sortParticipantList();
    }

    /** Updates a known participant's state when they enter; unknown users are not added. */
    public void participantComeIn(ParticipantBean participantBean) {
        if (participantBean == null) {
            return;
        }
        ParticipantBean item = find(participantBean.getUserId());
        if (item != null) {
            // Copies only status, microphone and video flags; the stored entry keeps its other
            // fields.
            item.setStatus(participantBean.getStatus());
            item.setMicrophoneFlg(participantBean.getMicrophoneFlg());
            item.setVideoFlg(participantBean.getVideoFlg());
            sortParticipantList();
        }
    }

    public void muteMicrophone(int microphoneFlg, List<String> list) {
        if (list == null) {
            return;
        }
        // Every listed user gets the same flag; unknown ids are skipped.
        for (String userId : list) {
            ParticipantBean item = find(userId);
            if (item != null) {
                item.setMicrophoneFlg(microphoneFlg);
            }
        }
        sortParticipantList();
    }

    public void setParticipantStatus(int status, List<String> list) {
        if (list == null) {
            return;
        }
        // Unknown ids are skipped, and the grid is re-sorted once after all updates, since status
        // decides the grouping.
        for (String userId : list) {
            ParticipantBean item = find(userId);
            if (item != null) {
                item.setStatus(status);
            }
        }
        sortParticipantList();
    }

    /** Volumes by RTC uid; uid 0 is the local user. */
    public void setSpeakers(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        if (speakers == null) {
            return;
        }
        for (ParticipantBean item : allParticipantList) {
            // Reset first, so a participant missing from this report drops to silence instead of
            // keeping the last volume.
            item.setVolume(0);
            for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                // The local speaker is matched through the stored user id, not through the uuid.
                boolean self = info.uid == 0 && StringUtils.equals(item.getUserId(), currentUserId);
                // Remote speakers match when the uuid string equals the RTC uid in decimal, for
                // example uuid "1234" for uid 1234.
                if (self || StringUtils.equals(item.getUuid(), String.valueOf(info.uid))) {
                    item.setVolume(info.volume);
                }
            }
        }
        // Only volumes changed, so the grid is refreshed without re-sorting.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * First entry with that userId, or null when there is none.
     */
    private ParticipantBean find(String userId) {
        for (ParticipantBean item : allParticipantList) {
            if (StringUtils.equals(item.getUserId(), userId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The grid shows the own entry first, then those in the meeting, then (for the host) those
     * still being called for less than 60 s; the host also gets the add tile at the end.
     */
    private void sortParticipantList() {
        // Example: self online, B online, C with status 0 and joinTimeNum 30, D with status 0 at
        // 60; a non-host sees [self, B] and the host sees [self, B, C, add tile]. Statuses other
        // than 0 and 1 are never shown.
        List<ParticipantBean> online = new ArrayList<>();
        List<ParticipantBean> calling = new ArrayList<>();
        for (ParticipantBean item : allParticipantList) {
            if (item.getStatus() == 1) {
                if (StringUtils.equals(item.getUserId(), currentUserId)) {
                    // Inserting at index 0 puts the own entry first wherever it sits in the full
                    // list.
                    online.add(0, item);
                } else {
                    online.add(item);
                }
            } else if (item.getStatus() == 0 && item.getJoinTimeNum() < 60) {
                calling.add(item);
            }
        }
        participantList.clear();
        participantList.addAll(online);
        // A null hostId never matches the stored user id, so until setHostId runs the viewer is
        // treated as a non-host.
        boolean isHost = StringUtils.equals(hostId, currentUserId);
        if (isHost) {
            participantList.addAll(calling);
            // A fresh placeholder on every sort, recognised only by its isAdd flag, which the
            // click listener checks.
            ParticipantBean add = new ParticipantBean();
            add.setAdd(true);
            participantList.add(add);
        }
        notifyDataSetChanged();
    }

    /**
     * Each method is invoked from a click listener set up in init.
     */
    public interface MeetingVoiceViewCallBack {
        //录制
        void handleRecord();

        //开始会议
        void startMeeting();

        //结束会议/退出会议
        void finishActivity();

        //管理成员
        void managingMembers();

        //开关自己的麦克风: 1 打开, 0 关闭
        void voice(int microphoneFlg);
    }
}
