/*
 * Shows a meeting's participants in titled groups: each ParticipantGroupBean becomes a header with
 * its title, and each ParticipantBean in it becomes a child row. A child row shows a rounded
 * avatar and a name, with "我" for the user whose id matches the one in the SPUtils store "meeting"
 * and a host suffix when the host flag is 1. It also shows a confirmation badge. Row taps are
 * throttled to one per 2000 ms and sent to the callback with the group and child positions from
 * bind time.
 */
package com.talnelin.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.ParticipantGroupBean;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ParticipantsAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Held as passed in; the counts and binds read it live.
     */
    private List<ParticipantGroupBean> mGroups;

    public ParticipantsAdapter(Context context, List<ParticipantGroupBean> groups) {
        super(context);
        mGroups = groups;
    }

    private ParticipantsAdapterCallBack callBack;

    public void setCallBack(ParticipantsAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ParticipantsAdapterCallBack {
        void detail(int Position, int childPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ParticipantGroupBean group = mGroups.get(groupPosition);
        // A null group or a null participant list yields zero children while the header still
        // shows.
        return group != null && group.getParticipantBeans() != null ? group.getParticipantBeans().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_participants_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_participants_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ParticipantGroupBean group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_title_participants_head, StringUtils.getString(group.getTitle()));
    }

    /**
     * Only stored by setMeetingState; none of the binding code here reads it.
     */
    private int meetingState;

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        SPUtils spUtils = SPUtils.getInstance("meeting");
        String userId = spUtils.getString("userId");
        // No null check here; children are only bound below the count from getChildrenCount, which
        // is zero for a null list.
        ParticipantBean participant = mGroups.get(groupPosition).getParticipantBeans().get(childPosition);
        LinearLayout rootView = (LinearLayout) holder.get(R.id.rootView_participants_child);
        ImageView ivHead = (ImageView) holder.get(R.id.iv_head_participants_child);
        TextView tvState = (TextView) holder.get(R.id.tv_state_participants_child);
        String name = "";
        // The stored id is compared with each participant, so only the signed-in user's own row
        // shows "我" in place of the name.
        if (StringUtils.equals(userId, participant.getUserId())) {
            name = "我";
        } else {
            name = participant.getUserName();
        }
        if (participant.getHostFlg() == 1) {
            // Appended after the "我" substitution, so the current user who hosts reads "我（主持人）".
            name += "（主持人）";
        }
        holder.setText(R.id.tv_name_participants_child, name);
        Glide.with(mContext)
                .load(participant.getHeadUrl())//图片地址
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(mContext, 8))))//圆角大小,px
                .into(ivHead);//被加载的imageview
//        0:未操作，1：同意 2：拒绝
        if (participant.getUserConfirmStatus() < 0) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
            switch (participant.getUserConfirmStatus()) {
                case 0:
                    tvState.setText("已待定");
                    break;
                case 1:
                    tvState.setText("已接受");
                    break;
                case 2:
                    tvState.setText("已拒绝");
                    break;
            }
        }


        RxView.clicks(rootView)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//2000ms 内只响应第一次点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        if (callBack != null) {
                            // The positions are the ones captured for this bind by the anonymous
                            // subscriber, not re-read from the holder at tap time.
                            callBack.detail(groupPosition, childPosition);
                        }
                    }
                });
    }


}
