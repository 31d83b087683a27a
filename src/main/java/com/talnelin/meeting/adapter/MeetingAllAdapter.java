/*
 * Shows meetings in day groups: each MeetingGroupBean becomes a header with its date label, and
 * each MeetingBean in its list becomes a child row. A child row shows the type icon, the time
 * range, the title, the initiator, up to two participant names, a coloured status badge and record
 * controls. The current user id, read from the SPUtils store named "meeting", decides whether the
 * initiator shows as "我" and whether the replay text appears. Taps on a row or on its replay text
 * are throttled to one per second. They go to the callback with the group and child positions
 * captured when the row was bound.
 */
package com.talnelin.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.MeetingGroupBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeetingAllAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Kept as the list passed in. The group and child counts read it live, so the caller changes
     * this list and then refreshes the adapter.
     */
    private List<MeetingGroupBean> mGroups;

    public MeetingAllAdapter(Context context, List<MeetingGroupBean> groups) {
        super(context);
        mGroups = groups;
    }

    private MeetingAllAdapterCallBack callBack;

    public void setCallBack(MeetingAllAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public interface MeetingAllAdapterCallBack {
        void details(int Position, int childPosition);

        void viewRecord(int Position, int childPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so no header or child is bound.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MeetingGroupBean group = mGroups.get(groupPosition);
        // A null group or a null meeting list gives zero children, but the group's header still
        // shows because hasHeader is true for every group.
        return group != null && group.getMeetingDetailsDtoList() != null ? group.getMeetingDetailsDtoList().size() : 0;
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
        return R.layout.layout_meeting_all_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_meeting_all_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        MeetingGroupBean group = mGroups.get(groupPosition);
        TextView divider = (TextView) holder.get(R.id.divider_meeting_all_head);
        TextView tvDate = (TextView) holder.get(R.id.tv_date_meeting_all_head);

        // Hidden only for the first group, so the list does not open with a separator.
        divider.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        Date meetingDate;
        try {
            // The "历史数据" group value is shown as is and skips date parsing entirely.
            if (StringUtils.equals(group.getMeetingSTime(), "历史数据")) {
                tvDate.setText("历史数据");
            } else {
                meetingDate = DateUtil.parseDateNoTime(group.getMeetingSTime(), "yyyy-MM-dd");
                Date date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                String dateText = DateUtil.getChineseDateString2(meetingDate);
                // Both dates are day-only values, so the difference counts whole days. A
                // difference of 0, 1 or 2 adds 今天, 明天 or 后天 after the Chinese date text. Any other
                // value, negative ones included, falls to the plain yyyy-MM-dd form.
                long diffDays = DateUtil.getDiffDays(meetingDate, date);
                if (diffDays == 0) {
                    tvDate.setText(dateText + " 今天");
                } else if (diffDays == 1) {
                    tvDate.setText(dateText + " 明天");
                } else if (diffDays == 2) {
                    tvDate.setText(dateText + " 后天");
                } else {
                    tvDate.setText(DateUtil.format(meetingDate, "yyyy-MM-dd"));
                }
            }
        } catch (Exception e) {
            // On a parse failure tvDate shows the raw group value.
            tvDate.setText(StringUtils.getString(group.getMeetingSTime()));
            e.printStackTrace();
        }

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // There is no null check here. Children are only bound for positions below
        // getChildrenCount, which is zero when the meeting list is null.
        MeetingBean meeting = mGroups.get(groupPosition).getMeetingDetailsDtoList().get(childPosition);
        LinearLayout rootView = (LinearLayout) holder.get(R.id.root_meeting_all_child);
        ImageView ivType = (ImageView) holder.get(R.id.iv_meeting_type);
        TextView tvTime = (TextView) holder.get(R.id.tv_time_meeting_all_child);
        TextView tvMeetingName = (TextView) holder.get(R.id.tv_title_meeting_all_child);
        TextView tvInitiator = (TextView) holder.get(R.id.tv_initiator_meeting_all_child);
        TextView tvParticipants = (TextView) holder.get(R.id.tv_participants_meeting_all_child);
        TextView tvState = (TextView) holder.get(R.id.tv_meeting_status_all_child);
        holder.get(R.id.view_record_layout);
        TextView viewRecordTv = (TextView) holder.get(R.id.tv_meeting_record);
        ImageView viewRecordIv = (ImageView) holder.get(R.id.iv_meeting_record);
        SPUtils spUtils = SPUtils.getInstance("meeting");
        // The same id drives both the record-control choice and the "我" substitution for the
        // initiator below.
        String userId = spUtils.getString("userId");
        // The checks run in order: the replay text needs both the replay flag and the current user
        // as initiator. Otherwise a record flag of 1 shows only the icon, and every other case
        // hides both. Only the text gets a click listener further down.
        if (meeting.getRecordReplayFlg() == 1 && StringUtils.equals(userId, meeting.getInitiatorId())) {
            viewRecordTv.setVisibility(View.VISIBLE);
            viewRecordIv.setVisibility(View.GONE);
            // 可查看录屏
        } else if (meeting.getRecordFlg() == 1) {
            viewRecordTv.setVisibility(View.GONE);
            viewRecordIv.setVisibility(View.VISIBLE);
            //可录屏
        } else {
            viewRecordTv.setVisibility(View.GONE);
            viewRecordIv.setVisibility(View.GONE);
            //不可查看 不可录屏
        }


        String initiatorName = meeting.getInitiatorName();
        if (StringUtils.equals(userId, meeting.getInitiatorId())) {
            initiatorName = "我";
        }
        List<String> strings = new ArrayList<>();
        // At most two names are collected, skipping empty names and the initiator. Above 3 people
        // the count excludes one: 5 people give "A,B等4人". A null or empty list clears the
        // text.
        if (meeting.getPersonnelDetailsDtoList() != null && meeting.getPersonnelDetailsDtoList().size() > 0) {
            // The loop walks the whole list even after two names are kept. Entries with an
            // initiator flag of 1 or an empty name are never shown.
            for (ParticipantBean participant : meeting.getPersonnelDetailsDtoList()) {
                if (!StringUtils.isEmpty(participant.getUserName())) {
                    if (participant.getInitiatorFlg() != 1) {
                        if (strings.size() < 2) {
                            strings.add(participant.getUserName());
                        }
                    }
                }
            }
            // The threshold tests the full list size, not the kept names. With three people (an
            // initiator, B and C) the text is just "B,C" with no count.
            if (meeting.getPersonnelDetailsDtoList().size() > 3) {
                tvParticipants.setText(String.join(",", strings) + "等" + (meeting.getPersonnelDetailsDtoList().size() - 1) + "人");
            } else {
                tvParticipants.setText(String.join(",", strings));
            }
        } else {
            tvParticipants.setText("");
        }

        tvMeetingName.setText(StringUtils.getString(meeting.getMeetingName()));
        tvInitiator.setText(StringUtils.getString(initiatorName));
        // Only type 2 gets the video camera icon; every other value, including 0, gets the mobile
        // icon.
        ivType.setImageResource(meeting.getMeetingType() == 2 ? R.mipmap.icon_video_camera : R.mipmap.icon_mobile);

        // Cleared first so that an empty start time or a parse failure leaves the row blank rather
        // than showing the time of a previously bound meeting.
        tvTime.setText("");
        if (!StringUtils.isEmpty(meeting.getMeetingStartTime())) {
            try {
                Date meetingDate = DateUtil.parseDateNoTime(meeting.getMeetingStartTime(), "yyyy-MM-dd");
                Date date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                Date starts = DateUtil.parseDateNewFormat(meeting.getMeetingStartTime());
                // The end is the full start timestamp plus getMeetingDuration minutes. For
                // example, a 09:30 start with 45 minutes gives 10:15.
                Date ends = DateUtil.addMinutes(starts, meeting.getMeetingDuration());
                String startTime = DateUtil.getTime3String(starts);
                String endTime = DateUtil.getTime3String(ends);
                // meetingDate is the start reduced to a day, so this compares calendar days with
                // today in the same way the group header does.
                long diffDays = DateUtil.getDiffDays(meetingDate, date);
                if (diffDays == 0) {
                    tvTime.setText("今天 " + startTime + "-" + endTime);
                } else if (diffDays == 1) {
                    tvTime.setText("明天" + startTime + "-" + endTime);
                } else if (diffDays == 2) {
                    tvTime.setText("后天" + startTime + "-" + endTime);
                } else {
                    // Days outside 0 to 2 show the start's month and day before the range.
                    tvTime.setText(DateUtil.format(starts, "MM-dd") + " " + startTime + "-" + endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

//        会议状态：0：未开始，1：进行中， 2：已取消，3：已结束 4：异常，5:已延时
        if (meeting.getMeetingState() == 0) {
            // The state-0 badge depends on the clock. A negative difference between now and the
            // start keeps the green 未开始 badge. A zero or positive difference, or a start that does
            // not parse to a date, shows the orange 已到开始时间 badge.
            Date date = DateUtil.parseDateNewFormat(meeting.getMeetingStartTime());
            if (date != null && DateUtil.getDiffSeconds(new Date(), date) < 0) {
                tvState.setBackgroundResource(R.drawable.bg_green_circle_4);
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_34C724));
                tvState.setText("未开始");
            } else {
                tvState.setBackgroundResource(R.drawable.bg_orange_circle_4);
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_FF8800));
                tvState.setText("已到开始时间");
            }
        } else if (meeting.getMeetingState() == 1) {
            tvState.setBackgroundResource(R.drawable.bg_orange_circle_4);
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_FF8800));
            tvState.setText("进行中");
        } else if (meeting.getMeetingState() == 2) {
            tvState.setBackgroundResource(R.drawable.bg_red_circle_4);
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_F54A45));
            tvState.setText("已取消");
        } else if (meeting.getMeetingState() == 3) {
            tvState.setBackgroundResource(R.drawable.bg_red_circle_4);
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_F54A45));
            tvState.setText("已结束");
        } else if (meeting.getMeetingState() == 4) {
            tvState.setBackgroundResource(R.drawable.bg_red_circle_4);
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_F54A45));
            tvState.setText("异常");
        } else if (meeting.getMeetingState() == 5) {
            tvState.setBackgroundResource(R.drawable.bg_orange_circle_4);
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_FF8800));
            tvState.setText("已延时");
        }

        // groupPosition and childPosition are the values from this bind, captured by the anonymous
        // subscriber, so the callback gets the position the row had when it was bound.
        RxView.clicks(rootView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)//1000ms 内只响应第一次点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        if (callBack != null) {
                            callBack.details(groupPosition, childPosition);
                        }
                    }
                });

        // Only the replay text is wired here; the record icon shown for recordFlg 1 has no
        // listener in this adapter.
        RxView.clicks(viewRecordTv)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)//1000ms 内只响应第一次点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        if (callBack != null) {
                            callBack.viewRecord(groupPosition, childPosition);
                        }
                    }
                });
    }


}
