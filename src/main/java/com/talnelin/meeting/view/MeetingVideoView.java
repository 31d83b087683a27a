/*
 * Renders a meeting screen: a host header, a recording badge, square video tiles in a
 * RelativeLayout, and a five-column participant grid backed by VoiceParticipantsAdapter.
 * allParticipantList is the master list. The participant update methods change flags or status on
 * it and then call sortParticipantList. That method splits entries into topParticipantList, which
 * gets video tiles, and bottomParticipantList, which the adapter shows. updateView then reuses,
 * creates or parks SurfaceVideoView tiles, and sortVideoLayoutParams sizes the visible ones into a
 * one-tile, two-column or three-column layout. Tiles are drawn only after setEngine and while not
 * in full-screen mode; clicks are forwarded to MeetingVideoViewCallBack.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.VoiceParticipantsAdapter;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.popup.ComeInPopupView;
import com.talnelin.meeting.util.DataUtils;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

public class MeetingVideoView extends LinearLayout {

    private Context context;
    private TextView mRecordTv;
    private TextView mTimeTv;
    private TextView mHostNameTv;
    private TextView mHostTv;
    private ImageView mHostHeadImgV;
    private TextView mParticipantsTv;
    private TextView mStartMeetingTv;
    private TextView mSuspendMeetingTv;
    private RecyclerView mParticipantsRecyclerView;
    private RelativeLayout mVideoSurfaceLayout;
    private LinearLayout mHostTopLayout;
    private LinearLayout mHostStartLayout;
    private TextView bottomSpace;

    /**
     * Master participant list in display order; sortParticipantList moves the current user to
     * index 0 before splitting it, and init replaces this initial instance.
     */
    private List<ParticipantBean> allParticipantList = new ArrayList<>();
    /**
     * Participants with status 1 whose microphone or video flag is 0; each one gets a video tile
     * in updateView.
     */
    private List<ParticipantBean> topParticipantList = new ArrayList<>();
    /**
     * The same instance is handed to the adapter in init, so sorting clears and refills it in
     * place; replacing it would leave the adapter showing the old list.
     */
    private List<ParticipantBean> bottomParticipantList = new ArrayList<>();
    private VoiceParticipantsAdapter mAdapter;

    /**
     * Read once from the "meeting" preferences in init; it pins the local user first and
     * suppresses the join popup for the local user.
     */
    private String currentUserId;
    /**
     * Compared with currentUserId in sortParticipantList; when they match, waiting participants
     * are also listed in the grid.
     */
    private String hostId;

    private MeetingVideoViewCallBack callBack;
    /**
     * Passed to every tile and used to bind remote video; while it is null, updateView draws
     * nothing.
     */
    private RtcEngine engine;
    /**
     * Held only while a join popup is showing; the dismiss callback clears it.
     */
    private ComeInPopupView comeInPopupView;

    /**
     * Returns the field itself, so a caller that edits it changes what the next sort works on.
     */
    public List<ParticipantBean> getAllParticipantList() {
        return allParticipantList;
    }

    /**
     * Does not redraw by itself; tiles appear on the next call that sorts the participants.
     */
    public void setEngine(RtcEngine engine) {
        this.engine = engine;
    }

    public void setCallBack(MeetingVideoViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Takes effect only on the next sortParticipantList, which decides whether waiting
     * participants are listed.
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Every constructor delegates to init, so the view behaves the same whether inflated from XML
     * or built in code.
     */
    public MeetingVideoView(Context context) {
        super(context);
        init(context);
    }

    public MeetingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_meeting_video, this);//讲自定义项目的layout添加到当前的控件的视图中去

        mRecordTv = findViewById(R.id.record_status);
        mHostTv = findViewById(R.id.tv_host_meeting_video);
        mTimeTv = findViewById(R.id.tv_time_meeting_video);
        mHostNameTv = findViewById(R.id.iv_host_name_meeting_video);
        mHostHeadImgV = findViewById(R.id.iv_host_head_meeting_video);
        mParticipantsTv = findViewById(R.id.tv_participants_details_meeting_video);
        mStartMeetingTv = findViewById(R.id.tv_start_meeting_video);
        mSuspendMeetingTv = findViewById(R.id.tv_suspend_meeting_video);
        mHostStartLayout = findViewById(R.id.layout_host_start_meeting_video);
        mVideoSurfaceLayout = findViewById(R.id.layout_video_surface);
        mHostTopLayout = findViewById(R.id.layout_host_meeting_video);
        bottomSpace = findViewById(R.id.space_meeting_video);
        mParticipantsRecyclerView = findViewById(R.id.rv_participants_meeting_video);
        // Five columns, so the participant grid wraps after every fifth entry.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        // 设置RecyclerView 布局
        mParticipantsRecyclerView.setLayoutManager(layoutManager);
        allParticipantList = new ArrayList<>();
        bottomParticipantList = new ArrayList<>();
        // The adapter is bound to bottomParticipantList itself, which is why later sorts must
        // mutate that list in place.
        mAdapter = new VoiceParticipantsAdapter(R.layout.item_voice_participants, bottomParticipantList);
        mParticipantsRecyclerView.setAdapter(mAdapter);
        currentUserId = SPUtils.getInstance("meeting").getString("userId");

        initClick();
    }

    /**
     * Each handler checks callBack for null, so clicks made before setCallBack are ignored rather
     * than crashing.
     */
    private void initClick() {
        mRecordTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.handleRecord();
                }
            }
        });

        mStartMeetingTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.startMeeting();
                }
            }
        });

        mSuspendMeetingTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.finishActivity();
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes bottomParticipantList because that is the adapter's data; only
                // an entry flagged isAdd triggers member management, and tapping a person does
                // nothing.
                if(bottomParticipantList.get(position).isAdd()){
                    if (callBack != null) {
                        callBack.managingMembers();
                    }
                }
            }
        });
    }

    /**
     * Removes every tile without re-laying out; since no tiles remain, the next updateView creates
     * fresh ones for everyone in topParticipantList.
     */
    public void clearAllVideoFrameLayout() {
        mVideoSurfaceLayout.removeAllViews();
    }

    /**
     * 移除视频画面布局
     * @param surfaceVideoView
     */
    public void removeVideoFrameLayout(SurfaceVideoView surfaceVideoView) {
        mVideoSurfaceLayout.removeView(surfaceVideoView);
        // Re-lays out the remaining visible tiles so they close the gap left by the removed one.
        sortVideoLayoutParams();
    }

    /**
     * 移除视频画面布局
     * @param userId
     */
    public void removeVideoFrameLayout(String userId) {
        // Every child of the container is cast to SurfaceVideoView; only the first tile with that
        // user id is removed, and the break matters because removal shifts the child indices.
        for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
            SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);
            if (StringUtils.equals(surfaceVideoView.getUserId(), userId)) {
                removeVideoFrameLayout(surfaceVideoView);
                break;
            }
        }
    }

    /**
     * The new tile is appended with no layout params set here; updateView and
     * sortVideoLayoutParams give it its size and position.
     */
    public SurfaceVideoView getNewVideoFrameLayout(String userId) {
        SurfaceVideoView surfaceVideoView = new SurfaceVideoView(context);
        surfaceVideoView.setUserId(userId);
        mVideoSurfaceLayout.addView(surfaceVideoView);
        return surfaceVideoView;
    }

    /**
     * Shows the badge with its recording label when true; when false, the badge is set to GONE so
     * it takes no space.
     */
    public void setRecordState(boolean isRecord){
        if(isRecord){
            mRecordTv.setVisibility(VISIBLE);
            mRecordTv.setText("录制中");
        } else {
            mRecordTv.setVisibility(GONE);
        }
    }

    /**
     * Same result as setRecordState; the text is set before the badge is made visible.
     */
    public void setRecord(boolean isRecord){
        if(isRecord){
            mRecordTv.setText("录制中");
            mRecordTv.setVisibility(VISIBLE);
        } else {
            mRecordTv.setVisibility(GONE);
        }
    }

    /**
     * A null user leaves the header unchanged; the name fills two views, one prefixed with the
     * host label, and the avatar is loaded by Glide with 8dp rounded corners.
     */
    public void setHostData(MeetingUser meetingUser) {
        if (meetingUser != null) {
            mHostNameTv.setText(StringUtils.getString(meetingUser.getUserName()));
            mHostTv.setText("主持人·" + StringUtils.getString(meetingUser.getUserName()));
            Glide.with(this)
                    .load(meetingUser.getFaceUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(context, 8))))
                    .into(mHostHeadImgV);
        }
    }

    /**
     * A null or empty list keeps the previous text; for example ["A", "B"] becomes "A、B".
     */
    public void setAllParticipantNames(List<String> names) {
        if (names != null && names.size() > 0) {
            mParticipantsTv.setText(String.join("、", names));
        }
    }

    public void setHostStartLayoutVis(int vis) {
        mHostStartLayout.setVisibility(vis);
    }

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE report false.
     */
    public boolean getHostStartLayoutVis() {
        return mHostStartLayout.getVisibility() == View.VISIBLE;
    }

    public void setRecyclerViewVis(int vis) {
        mParticipantsRecyclerView.setVisibility(vis);
    }

    /**
     * SurfaceView 显示或者隐藏
     * @param vis
     */
    public void setVideoSurfaceVis(int vis){
        mVideoSurfaceLayout.setVisibility(vis);
    }

    /**
     * Sets the flag on every entry whose id appears in the list, then moves each listed user to
     * the front in list order. For example, with list [a, b] and master [x, a, b, c], a gives [a,
     * x, b, c] and b gives [b, a, x, c]; the sort then puts the current user ahead of them.
     */
    public void muteMicrophone(int microphoneFlg, List<String> list) {
        // A null list changes nothing and skips the re-sort.
        if (list == null){
            return;
        }

        if (allParticipantList != null) {
            for (ParticipantBean item : allParticipantList) {
                for (String userId : list) {
                    if (StringUtils.equals(userId, item.getUserId())) {
                        item.setMicrophoneFlg(microphoneFlg);
                    }
                }
            }
        }

        for (String userId : list) {
            moveToFirstByUserId(userId);
        }
        sortParticipantList();
    }

    /**
     * Same flow as muteMicrophone, applied to the video flag; the flag decides whether a
     * participant gets a tile.
     */
    public void muteVideo(int videoFlg, List<String> list) {
        if (list == null){
            return;
        }

        if (allParticipantList != null) {
            for (ParticipantBean item : allParticipantList) {
                for (String userId : list) {
                    if (StringUtils.equals(userId, item.getUserId())) {
                        item.setVideoFlg(videoFlg);
                    }
                }
            }
        }

        for (String userId : list) {
            moveToFirstByUserId(userId);
        }
        sortParticipantList();
    }

    /**
     * Unlike the mute methods, this only updates status and does not reorder, so affected users
     * keep their positions in the master list.
     */
    public void setParticipantStatus(int status, List<String> list) {
        if (list == null){
            return;
        }

        if (allParticipantList != null) {
            for (ParticipantBean item : allParticipantList) {
                for (String userId : list) {
                    if (StringUtils.equals(userId, item.getUserId())) {
                        item.setStatus(status);
                    }
                }
            }
        }
        sortParticipantList();
    }

    /**
     * Replaces the master list's contents; with a null argument the list is emptied but not
     * re-sorted, so tiles and grid keep their previous content until the next sort.
     */
    public void addParticipants(List<ParticipantBean> participantBeanList) {
        allParticipantList.clear();
        if (participantBeanList != null) {
            allParticipantList.addAll(participantBeanList);
            sortParticipantList();
        }
    }

    /**
     * Matches on user id across the whole list; a duplicate is not added, but the sort still runs
     * so the display refreshes.
     */
    public void addParticipant(ParticipantBean participantBean) {
        if (participantBean != null) {
            if (allParticipantList != null) {
                boolean isExist = false;
                for (ParticipantBean item : allParticipantList) {
                    if (StringUtils.equals(item.getUserId(), participantBean.getUserId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    allParticipantList.add(participantBean);
                }

                sortParticipantList();
            }
        }
    }

    /**
     * Copies status, video and microphone flags into the existing entry; the passed bean itself is
     * never stored, so an unknown user is not added.
     */
    public void participantComeIn(ParticipantBean participantBean) {
        if (participantBean == null){
            return;
        }

        if (allParticipantList != null) {
            for (ParticipantBean item : allParticipantList) {
                if (StringUtils.equals(participantBean.getUserId(), item.getUserId())) {
                    item.setStatus(participantBean.getStatus());
                    item.setVideoFlg(participantBean.getVideoFlg());
                    item.setMicrophoneFlg(participantBean.getMicrophoneFlg());
                    if (!StringUtils.equals(currentUserId, participantBean.getUserId())) {
                        // The popup text uses the stored entry's name, not the incoming bean's
                        // name, and it is skipped for the local user.
                        showComeInPopupView(item.getUserName() + "进入会议");
                    }
                    break;
                }
            }
        } else {
            return;
        }

        // Runs even when no entry matched; moveToFirstByUserId then leaves the order unchanged and
        // only the sort takes effect.
        moveToFirstByUserId(participantBean.getUserId());
        sortParticipantList();
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setTime(String time) {
        mTimeTv.setText(time);
    }

    /**
     * Re-sorts only when some entry's join time is exactly 60, the boundary at which
     * sortParticipantList stops listing waiting participants (it keeps only values below 60).
     */
    public void setTimeNum(long timeNum) {
        if (allParticipantList != null) {
            boolean needSort = false;
            for (ParticipantBean item : allParticipantList) {
                if (item.getJoinTimeNum() == 60) {
                    needSort = true;
                }
            }

            if (needSort) {
                sortParticipantList();
            }
        }
    }

    /**
     * Copies status and both flags from matching online entries by user id; participants missing
     * from onLineList keep their old values, and the sort always runs.
     */
    public void setOnLineUserList(List<ParticipantBean> onLineList) {
        if (allParticipantList != null && allParticipantList.size() > 0) {
            for (ParticipantBean item : allParticipantList) {
                for (ParticipantBean onLineUser : onLineList) {
                    if (StringUtils.equals(item.getUserId(), onLineUser.getUserId())) {
                        item.setStatus(onLineUser.getStatus());
                        item.setVideoFlg(onLineUser.getVideoFlg());
                        item.setMicrophoneFlg(onLineUser.getMicrophoneFlg());
                    }
                }
            }
        }

        sortParticipantList();
    }

    /**
     * Skipping the work during full screen keeps a sort from overwriting the enlarged tile;
     * leaving full screen sorts again.
     */
    private void updateView() {
        if (engine == null||fullScreen) {
            return;
        }

        // First every tile is parked and flagged hidden. Tiles of users no longer in the top list
        // stay in the container this way rather than being removed.
        for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
            SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            // Huge negative margins and a 0x0 size move the tile out of sight while keeping it
            // attached, so its surface can be reused later.
            layoutParams.leftMargin = -100000;
            layoutParams.topMargin = -100000;
            surfaceVideoView.setLayoutParams(layoutParams);
            surfaceVideoView.setViewVis(View.GONE);
        }

        // Existing tiles are reused with refreshed engine and participant data; only users without
        // a tile get a new renderer through createSurfaceView.
        for (ParticipantBean item : topParticipantList) {
            boolean isExist = false;
            for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
                SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);
                if (StringUtils.equals(item.getUserId(), surfaceVideoView.getUserId())) {
                    surfaceVideoView.setViewVis(View.VISIBLE);
                    surfaceVideoView.setEngine(engine);
                    surfaceVideoView.setParticipantBean(item);
                    // MATCH_PARENT is provisional; sortVideoLayoutParams replaces it with the grid
                    // cell size.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    surfaceVideoView.setLayoutParams(layoutParams);
                    isExist = true;
                }
            }

            if (!isExist) {
                createSurfaceView(item);
            }
        }

        sortVideoLayoutParams();
    }



    /**
     * 重新计算视频大小及屏幕展示图层
     */
    private void sortVideoLayoutParams() {
        // Tiles are square and sized from the screen width only, so height never limits the grid.
        int screenWidth = DpUtil.getScreenW(context);

        // Only tiles flagged visible count; parked tiles take no grid cell. With a count of 0, no
        // branch below matches and nothing is repositioned.
        int count = 0;
        for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
            SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);
            if (surfaceVideoView.getViewVis()) {
                count++;
            }
        }

        // 一个人
        if (count == 1) {
            // One visible tile gets a full-width square at the top-left; the image and name
            // settings below are applied to every child, visible or not.
            for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
                SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);
                if (surfaceVideoView.getViewVis()) {
                    int w = screenWidth;
                    int h = w;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = 0;
                    surfaceVideoView.setLayoutParams(layoutParams);
                }

                int textSize = DpUtil.dip2px(context, 150);
                // Centres a 150dp label area horizontally; for example, a 1080 px screen with 450
                // px gives (1080 - 450) * 0.5 = 315.
                int imageViewWidth = (int) ((screenWidth - textSize) * 0.5);
                surfaceVideoView.setImageViewSize(imageViewWidth, textSize);
                surfaceVideoView.setNameMaxLength(15);
            }
        } else if (count >= 2 && count <= 4) {
            // index counts visible tiles only, so hidden tiles leave no holes in the two-column
            // grid.
            int index = 0;
            for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
                SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);
                if (surfaceVideoView.getViewVis()) {
                    int w = screenWidth / 2;
                    int h = w;

                    int leftMargin = 0;
                    int topMargin = 0;

                    // Integer division gives the row. For example, index 3 on a 1080 px screen
                    // gives row 1, so top 540; it is odd, so left 540, the bottom-right cell.
                    topMargin = (int) ((index / 2) * (screenWidth * 0.5));

                    if (index % 2 != 0) {
                        leftMargin = (int) (screenWidth * 0.5);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    surfaceVideoView.setLayoutParams(layoutParams);
                    index++;
                }

                int textSize = DpUtil.dip2px(context, 100);
                // A half-width cell; with 100dp as 300 px on a 1080 px screen, (540 - 300) * 0.5 =
                // 120.
                int imageViewWidth = (int) ((screenWidth * 0.5 - textSize) * 0.5);
                surfaceVideoView.setImageViewSize(imageViewWidth, textSize);
                surfaceVideoView.setNameMaxLength(15);
            }
        } else if (count >= 5) {
            int index = 0;
            for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
                SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);

                if (surfaceVideoView.getViewVis()) {

                    int w = screenWidth / 3;
                    int h = w;

                    // Evaluated left to right as ((index / 3) * screenWidth) / 3; for example,
                    // index 4 on 1080 px gives row 1, top 360, and column 1, left 360.
                    int topMargin = (index / 3) * screenWidth / 3;
                    int leftMargin = 0;
                    if (index % 3 == 1) {
                        leftMargin = w;
                    } else if (index % 3 == 2) {
                        leftMargin = w * 2;
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    surfaceVideoView.setLayoutParams(layoutParams);

                    index++;
                }

                int textSize = DpUtil.dip2px(context, 68);
                int imageViewWidth = (int) ((screenWidth / 3 - textSize) * 0.5);
                surfaceVideoView.setImageViewSize(imageViewWidth, textSize);
                // The name is capped at 5 characters here because a third-width cell is narrower
                // than the 15 allowed in the larger layouts.
                surfaceVideoView.setNameMaxLength(5);
            }
        }

    }

    /**
     * Classification keeps master-list order. Status 1 with either flag 0 goes to the tiles, and
     * status 1 with both flags non-zero goes to the grid. Status 0 below a join time of 60 is a
     * waiting entry, and status 0 at 60 or more is dropped. Any other status lands in exitList,
     * which is never displayed.
     */
    private void sortParticipantList() {
        if (allParticipantList == null) {
            return;
        }

        // Putting the local user first in the master list makes them first in whichever sublist
        // they land in.
        moveToFirstByUserId(currentUserId);

        List<ParticipantBean> topList = new ArrayList<>();
        List<ParticipantBean> bottomList = new ArrayList<>();
        List<ParticipantBean> newList = new ArrayList<>();
        List<ParticipantBean> exitList = new ArrayList<>();
        for (ParticipantBean participantBean : allParticipantList) {
            if ((participantBean.getMicrophoneFlg() == 0 || participantBean.getVideoFlg() == 0) && participantBean.getStatus() == 1) {
                topList.add(participantBean);
            } else if (participantBean.getMicrophoneFlg() != 0 && participantBean.getVideoFlg() != 0 && participantBean.getStatus() == 1) {
                bottomList.add(participantBean);
            } else if (participantBean.getStatus() == 0) {
                if (!(participantBean.getJoinTimeNum() >= 60)) {
                    newList.add(participantBean);
                }
            } else {
                exitList.add(participantBean);
            }
        }

        // Cleared and refilled rather than reassigned, because the adapter holds a reference to
        // bottomParticipantList.
        topParticipantList.clear();
        bottomParticipantList.clear();

        topParticipantList.addAll(topList);
        bottomParticipantList.addAll(bottomList);
        if (StringUtils.equals(hostId, currentUserId)) {
            // Only the host sees waiting participants, and they are appended after the active
            // ones.
            bottomParticipantList.addAll(newList);
        }

        // Tiles are rebuilt before the adapter is notified, so both reflect the same split.
        updateView();

        notifyDataSetChanged();
    }

    /**
     * Moves only the first match; a missing id or a null list leaves the order unchanged. For
     * example, [a, b, c] with c becomes [c, a, b].
     */
    private void moveToFirstByUserId(String userId) {
        if (allParticipantList != null) {
            int currentIndex = -1;
            for (int i = 0; i < allParticipantList.size(); i++) {
                if (StringUtils.equals(allParticipantList.get(i).getUserId(), userId)) {
                    currentIndex = i;
                    break;
                }
            }

            if (currentIndex > -1) {
                ParticipantBean temp = allParticipantList.get(currentIndex);
                allParticipantList.remove(currentIndex);
                allParticipantList.add(0, temp);
            }
        }

    }

    /**
     * Moves the current user's entry to the head of each sublist independently; it does not notify
     * the adapter or re-lay out tiles.
     */
    private void moveSelfToFirst() {
        if (topParticipantList != null) {
            ParticipantBean temp = null;
            for (int i = 0; i < topParticipantList.size(); i++) {
                ParticipantBean item = topParticipantList.get(i);
                if (StringUtils.equals(item.getUserId(), currentUserId)) {
                    temp = item;
                    topParticipantList.remove(item);
                    break;
                }
            }

            if (temp != null) {
                topParticipantList.add(0, temp);
            }

        }

        if (bottomParticipantList != null) {
            ParticipantBean temp = null;
            for (int i = 0; i < bottomParticipantList.size(); i++) {
                ParticipantBean item = bottomParticipantList.get(i);
                if (StringUtils.equals(item.getUserId(), currentUserId)) {
                    temp = item;
                    bottomParticipantList.remove(item);
                    break;
                }
            }

            if (temp != null) {
                bottomParticipantList.add(0, temp);
            }
        }
    }

    /**
     * Called only from updateView after its engine null check, so engine is non-null here; the
     * tile is appended to the container and bound to the remote stream.
     */
    private void createSurfaceView(ParticipantBean item) {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        // Media-overlay ordering lets this video surface compose above other SurfaceViews in the
        // same window.
        surfaceView.setZOrderMediaOverlay(true);

        SurfaceVideoView surfaceVideoView = getNewVideoFrameLayout(item.getUserId());
        surfaceVideoView.setEngine(engine);
        surfaceVideoView.setParticipantBean(item);
        surfaceVideoView.setUserId(item.getUserId());
        surfaceVideoView.setViewVis(View.VISIBLE);

        surfaceVideoView.getFrameLayout().addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The RTC uid comes from the participant's uuid string, not from the user id that tags the
        // tile.
        int uid = DataUtils.stringToInt(item.getUuid());
        engine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /**
     * Every call builds a new popup without a shadow or animation; a popup already showing is not
     * dismissed here.
     */
    private void showComeInPopupView(String text) {
        comeInPopupView = (ComeInPopupView) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        comeInPopupView = null;
                    }
                })
                .asCustom(new ComeInPopupView(getContext()).setText(text));
        comeInPopupView.show();
    }

    /**
     * While true, updateView returns at once, so the tile layout set by setFullScreen is
     * preserved.
     */
    private boolean fullScreen;
    /**
     * The userId parameter is the user whose tile is enlarged. That tile gets the full screen size
     * and every other tile is parked off-screen. Leaving full screen re-sorts, which rebuilds the
     * normal grid through updateView.
     */
    public void setFullScreen(String userId, boolean fullScreen) {
        this.fullScreen = fullScreen;
        if(fullScreen){
            bottomSpace.setVisibility(GONE);
            mHostTopLayout.setVisibility(GONE);
            mParticipantsRecyclerView.setVisibility(GONE);
            for (int i = 0; i < mVideoSurfaceLayout.getChildCount(); i++) {
                SurfaceVideoView surfaceVideoView = (SurfaceVideoView) mVideoSurfaceLayout.getChildAt(i);
                // If no tile matches userId, every tile is parked and nothing is shown enlarged.
                if(StringUtils.equals(surfaceVideoView.getUserId(), userId)){
                    // Unlike the square grid cells, the enlarged tile uses the full screen height
                    // as well as the width.
                    int w = XPopupUtils.getScreenWidth(context);
                    int h = XPopupUtils.getScreenHeight(context);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = 0;
                    surfaceVideoView.setLayoutParams(layoutParams);
                }else{
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
                    layoutParams.leftMargin = -100000;
                    layoutParams.topMargin = -100000;
                    surfaceVideoView.setLayoutParams(layoutParams);
                }
            }
        }else {
            bottomSpace.setVisibility(VISIBLE);
            mHostTopLayout.setVisibility(VISIBLE);
            mParticipantsRecyclerView.setVisibility(VISIBLE);
            sortParticipantList();
        }

    }

    /**
     * Methods are invoked only when a callback is set: the record badge, the start and suspend
     * buttons, and the adapter's add entry each trigger exactly one of them.
     */
    public interface MeetingVideoViewCallBack {

        //录制
        void handleRecord();
        //开始会议
        void startMeeting();
        //结束会议/退出会议
        void finishActivity();
        //管理成员
        void managingMembers();
    }
}
