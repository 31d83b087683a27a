/*
 * Shows a collapsible banner for an ongoing group audio or video talk: a summary line with the
 * participant count, an expandable grid of member avatars and a join button. setUserList stores
 * the TalkQueryMember that the join action and updateUserList later read, so it has to run before
 * the join button is pressed. Tapping the summary row flips the grid between shown and hidden.
 * Joining looks up the current user's profile and then the members' profiles through
 * ProfileManager, and then opens the audio or video call screen for the group and room.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.api.open.model.client.OpenMember;
import com.talnelin.api.open.model.client.TalkQueryMember;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.login.ProfileManager;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;
import com.talnelin.imkit.liteav.trtcvideocall.ui.TRTCVideoCallActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;

import java.util.ArrayList;
import java.util.List;

public class ConversationTopFunctionLayout extends LinearLayout {


    private ImageView mIcon;
    private TextView mContentText;
    private ImageView mContentMore;
    private View mBaseInfoLayout;
    private View mMemberListLayout;

    private GridView mMemberList;
    private GroupAVPopAdapter mMemberAdapter;
    /**
     * Set only by setUserList and null until then. updateUserList drops its results while it is
     * null.
     */
    private TalkQueryMember mTalkQueryMember;

 
    private TextView mJoinButton;
	
    /**
     * All three constructors go through init, so the view tree and listeners exist whichever
     * constructor the inflater or code uses.
     */
    public ConversationTopFunctionLayout(Context context) {
        super(context);
        init();
    }

    public ConversationTopFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationTopFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflates into this LinearLayout itself, so the findViewById calls below find the
        // inflated children.
        inflate(getContext(), R.layout.conversation_top_function_layout, this);

        mIcon = findViewById(R.id.group_av_pop_icon);
        mContentText = findViewById(R.id.group_av_pop_info);
        mContentMore = findViewById(R.id.group_av_pop_more);
        mBaseInfoLayout = findViewById(R.id.group_base_info_layout);
        mMemberListLayout = findViewById(R.id.group_av_pop_members_layout);
        mMemberList = findViewById(R.id.group_av_pop_members);
        // The adapter starts with an empty list, so the grid shows nothing until setUserList or
        // updateUserList supplies members.
        mMemberAdapter = new GroupAVPopAdapter();
        mMemberList.setAdapter(mMemberAdapter);
        mJoinButton = findViewById(R.id.group_av_pop_info_join);
        mJoinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupTalk();
            }
        });

        mBaseInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the grid's current visibility, so a tap hides a shown grid and shows a
                // hidden one.
                boolean isVisible = mMemberListLayout.getVisibility() == View.VISIBLE;
                setGridViewState(!isVisible);
            }
        });


    }

    /**
     * Keeps the arrow and the grid in step: the up arrow goes with a visible grid, and the down
     * arrow goes with a GONE grid, which takes no space.
     */
    private void setGridViewState(boolean show) {
        if (show) {
            mContentMore.setImageResource(R.mipmap.icon_arrow_to_up);
            mMemberListLayout.setVisibility(View.VISIBLE);
        } else {
            mContentMore.setImageResource(R.mipmap.icon_arrow_to_down);
            mMemberListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the summary TextView itself, so text a caller sets lasts only until the next
     * setUserList or updateUserList result overwrites it.
     */
    public TextView getContent() {
        return mContentText;
    }


    /**
     * setUserList must have run first, because the member list, group id, talk type and room id
     * all come from mTalkQueryMember. Every member id is passed on, not only the nine shown in the
     * grid.
     */
    private void joinGroupTalk() {
        List<OpenMember> openMembers = mTalkQueryMember.getUserInfoList();
        List<String> lstUserIds = new ArrayList<>();

        // The current user's id is used as the sponsor.
        String sponsorId = UserApi.instance().getUserId();

        for (int i = 0; i < openMembers.size(); i++) {
            lstUserIds.add(openMembers.get(i).getUserId());
        }

        // A talk type equal to 视频 selects TYPE_VIDEO_CALL, and anything else, null included,
        // selects TYPE_AUDIO_CALL. The room id string must parse as a decimal int, or
        // Integer.parseInt throws NumberFormatException before any lookup starts.
        joinGroupTalk(sponsorId, lstUserIds, mTalkQueryMember.getGroupId(), "视频".equals(mTalkQueryMember.getTalkType()) ? ITRTCAVCall.TYPE_VIDEO_CALL : ITRTCAVCall.TYPE_AUDIO_CALL, Integer.parseInt(mTalkQueryMember.getRoomId()));
    }

    /**
     * Runs two chained asynchronous lookups: the batch lookup of the members starts only after the
     * sponsor lookup succeeds, and a call screen opens only after both succeed. A failure at
     * either step is only logged, and nothing is started.
     */
    private void joinGroupTalk(String sponsor, final List<String> list, String groupId, final int type, int roomId) {
        YzLogger.i("processInvite sponsor: %s", sponsor);

        ProfileManager.getInstance().getUserInfoByUserId(sponsor, new ProfileManager.GetUserInfoCallback() {
            @Override
            public void onSuccess(UserModel model) {
                ProfileManager.getInstance().getUserInfoBatch(list, new ProfileManager.GetUserInfoBatchCallback() {
                    @Override
                    public void onSuccess(List<UserModel> modelList) {
                        // 2 = video call, otherwise audio call
                        if (type == ITRTCAVCall.TYPE_VIDEO_CALL) {
                            TRTCVideoCallActivity.startCallSomePeople(getContext(), modelList, groupId, roomId);
                        } else {
                            TRTCAudioCallActivity.startCallSomePeople(getContext(), modelList, groupId, roomId);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        SLog.e("getUserInfoBatch failed:" + code + ", desc:" + msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                SLog.e("getUserInfoByUserId failed:" + code + ", desc:" + msg);
            }
        });
    }


    /**
     * Collapses the grid on every call. The join rule uses the capped list, so with 12 members
     * the join button is hidden.
     */
    public void setUserList(TalkQueryMember talkQueryMember) {

        // Stored first, so the join button and later updateUserList calls work from this talk.
        mTalkQueryMember = talkQueryMember;
        List<OpenMember> userModels = talkQueryMember.getUserInfoList();
        // Counted before the cap below, so the summary shows the full number, for example 12 while
        // only 9 avatars appear.
        int memberCount = userModels.size();
        setGridViewState(false);

        if (userModels.size() > 9) {
            // subList returns a view backed by the talk's own list, not a copy, and the adapter
            // keeps that view.
            userModels = userModels.subList(0, 9);
        }
        mMemberAdapter.setDataSource(userModels);

        if ("视频".equals(talkQueryMember.getTalkType())) {
            mIcon.setImageResource(R.mipmap.icon_video_green);
            mContentText.setText(memberCount + "个人正在视频");
        } else {
            mIcon.setImageResource(R.mipmap.icon_audio_green);
            mContentText.setText(memberCount + "个人正在音频");
        }

        // After the cap the size is at most 9, so this holds exactly when the talk had 9 or more
        // members: with 8 the button shows, and with 9 it hides.
        if (userModels.size() >= 9) {
            mJoinButton.setVisibility(GONE);
        } else {
            mJoinButton.setVisibility(VISIBLE);
        }

    }

    /**
     * Fetches profiles for the given ids and replaces the grid with one avatar per profile
     * returned, with no cap of nine. The summary count then follows the returned list size. The
     * join button and the stored talk are left alone, so a later join still uses the ids from the
     * last setUserList.
     */
    public void updateUserList(List<String> list) {
        ProfileManager.getInstance().getUserInfoBatch(list, new ProfileManager.GetUserInfoBatchCallback() {
            @Override
            public void onSuccess(List<UserModel> modelList) {
                // Results are dropped if no talk has been stored yet, since the talk type decides
                // the icon and text.
                if (mTalkQueryMember != null) {
                    List<OpenMember> userModels = mTalkQueryMember.getUserInfoList();

                    List<OpenMember> lstMember = new ArrayList<>();

                    for (int i = 0; i < modelList.size(); i++) {
                        // Only the id and avatar are copied from each UserModel, which is all the
                        // grid cell shows.
                        OpenMember member = new OpenMember();
                        member.setUserId(modelList.get(i).userId);
                        member.setIcon(modelList.get(i).userAvatar);
                        lstMember.add(member);
                    }
                    mMemberAdapter.setDataSource(lstMember);
                    if ("视频".equals(mTalkQueryMember.getTalkType())) {
                        mIcon.setImageResource(R.mipmap.icon_video_green);
                        mContentText.setText(lstMember.size() + "个人正在视频");
                    } else {
                        mIcon.setImageResource(R.mipmap.icon_audio_green);
                        mContentText.setText(lstMember.size() + "个人正在音频");
                    }

                    mMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                SLog.e("getUserInfoBatch failed:" + code + ", desc:" + msg);
            }
        });
    }

    /**
     * Gives callers the join button itself. Any visibility they set is reset by the next
     * setUserList call.
     */
    public TextView getJoinButton() {
        return mJoinButton;
    }


}
