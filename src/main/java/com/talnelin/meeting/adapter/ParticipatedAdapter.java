/*
 * Binds one row of a meeting member list. The more and camera buttons are shown or hidden from the
 * viewer's host flag and the meeting type, and the microphone and camera icons come from the
 * participant's own flags. The display name gets a host suffix when needed. Taps on the three
 * buttons and on the row go through ParticipatedAdapterInterface, carrying the row's layout
 * position at tap time. The setters only store values, so rows already on screen keep their old
 * look until they are bound again.
 */
package com.talnelin.meeting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ParticipatedAdapter extends BaseQuickAdapter<ParticipantBean, BaseViewHolder> {

    /**
     * Only 1 shows the more button. The default 0, used until setHostFlg is called, hides it.
     */
    private int hostFlg;//自己是否是主持人
    private ParticipatedAdapterInterface anInterface;
    /**
     * Only 2 shows the camera button; any other value, including the default 0, hides it.
     */
    private int meetingType;//1:语音 2:视频

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public void setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
    }

    public void setAnInterface(ParticipatedAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public ParticipatedAdapter(int layoutResId, @Nullable List<ParticipantBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipantBean item) {
        LinearLayout rootView = helper.getView(R.id.rootView_item_participated);
        ImageView iv_more_item_participated = helper.getView(R.id.iv_more_item_participated);
        ImageView iv_voice_item_participated = helper.getView(R.id.iv_voice_item_participated);
        ImageView iv_monitor_item_participated = helper.getView(R.id.iv_monitor_item_participated);
        ImageView iv_head_item_participated = helper.getView(R.id.iv_head_item_participated);

        iv_more_item_participated.setVisibility(hostFlg == 1 ? View.VISIBLE : View.GONE);
        iv_monitor_item_participated.setVisibility(meetingType == 2 ? View.VISIBLE : View.GONE);
        // A flag of 1 means muted, so the off icon is shown; any other value shows the on icon.
        if (item.getMicrophoneFlg() == 1) {
            iv_voice_item_participated.setImageResource(R.mipmap.icon_voice_off);
        } else {
            iv_voice_item_participated.setImageResource(R.mipmap.icon_voice_on);
        }
        // The camera follows the same rule: a video flag of 1 shows the off icon, anything else
        // the on icon.
        if (item.getVideoFlg() == 1) {
            iv_monitor_item_participated.setImageResource(R.mipmap.icon_monitor_off);
        } else {
            iv_monitor_item_participated.setImageResource(R.mipmap.icon_monitor_on);
        }

        String showName = StringUtils.getString(item.getUserName());
        // The current user's id, read from the "meeting" preferences, tells whether a host row
        // belongs to the viewer.
        String userId = SPUtils.getInstance("meeting").getString("userId");
        // Host rows get a suffix. If the ids match, the name becomes 我（主持人）; otherwise （主持人） is
        // appended to the user name, so a user named A shows as A（主持人）.
        if (item.getHostFlg() == 1) {
            if (StringUtils.equals(userId, item.getUserId())) {
                showName = "我（主持人）";
            } else {
                showName += "（主持人）";
            }
        }
        helper.setText(R.id.tv_name_item_participated, showName);
        helper.setText(R.id.tv_position_item_participated, StringUtils.getString(item.getPosition()));
        // The position line is hidden when the position is empty, so the row leaves no blank line.
        helper.setGone(R.id.tv_position_item_participated, StringUtils.isEmpty(item.getPosition()));

        // The head image gets rounded corners of 8 dp, converted to pixels for the current screen.
        Glide.with(getContext())
                .load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))
                .into(iv_head_item_participated);

        //"更多"按钮
        iv_more_item_participated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setAnInterface is called. The position is read at click
                // time, so it follows rows inserted or removed above this one after the bind.
                if (anInterface != null)
                    anInterface.more(helper.getLayoutPosition());
            }
        });
        // "取消静音、静音" 按钮
        iv_voice_item_participated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null)
                    anInterface.voice(helper.getLayoutPosition());
            }
        });
        // "开启、关闭摄像头" 按钮
        iv_monitor_item_participated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface != null)
                    anInterface.video(helper.getLayoutPosition());
            }
        });
        // Row taps pass through a 2000 ms throttle: the first tap in each window reaches detail,
        // and later taps in that window are dropped.
        RxView.clicks(rootView)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (anInterface != null)
                            anInterface.detail(helper.getLayoutPosition());
                    }
                });
    }

    /**
     * Callbacks for row actions; each receives the layout position of the tapped row.
     */
    public interface ParticipatedAdapterInterface {

        void more(int position);

        void voice(int position);

        void video(int position);

        void detail(int position);

    }


}
