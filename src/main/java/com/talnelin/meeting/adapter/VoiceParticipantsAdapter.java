/*
 * Binds one tile of the voice meeting grid. A tile flagged as add shows the add-member label and
 * no head image. Other tiles pick a voice icon from the participant's status, mute flag and
 * volume, and show a loading animation when the status is 0 and joinTimeNum is under 60. Their
 * label is the user name or, if that is empty, the user id. Both branches set the views they use,
 * so a reused tile does not keep another participant's state.
 */
package com.talnelin.meeting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.util.DpUtil;
import com.talnelin.meeting.util.StringUtils;

import java.util.List;

public class VoiceParticipantsAdapter extends BaseQuickAdapter<ParticipantBean, BaseViewHolder> {


    public VoiceParticipantsAdapter(int layoutResId, @Nullable List<ParticipantBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipantBean item) {
        RelativeLayout layout_item_voice_participants = helper.getView(R.id.layout_item_voice_participants);
        ImageView iv_mask_item_voice_participants = helper.getView(R.id.iv_mask_item_voice_participants);
        ImageView iv_head_item_voice_participants = helper.getView(R.id.iv_head_item_voice_participants);
        ImageView iv_voice_item_voice_participants = helper.getView(R.id.iv_voice_item_voice_participants);
        ImageView iv_more_item_voice_participants = helper.getView(R.id.iv_more_item_voice_participants);
        ImageView iv_gifImageView = helper.getView(R.id.iv_gifImageView);
        TextView tv_name_item_voice_participants = helper.getView(R.id.tv_name_item_voice_participants);
        // Hidden first, so a reused tile shows the animation only when this bind turns it back on.
        iv_gifImageView.setVisibility(View.GONE);
        // The add tile shows the more and voice icons, the add-member label and no head image.
        if (item.isAdd()){
            iv_more_item_voice_participants.setVisibility(View.VISIBLE);
            iv_voice_item_voice_participants.setVisibility(View.VISIBLE);
            // The icon view stays visible but empty.
            iv_voice_item_voice_participants.setImageDrawable(null);
            tv_name_item_voice_participants.setText(R.string.meeting_add_member);
            // Clearing cancels any pending load into the head view and removes an image a reused
            // tile may still hold.
            Glide.with(getContext()).clear(iv_head_item_voice_participants);
        }else {
            // Status 1 chooses by mute flag and volume. Flag 1 shows the off icon; otherwise a
            // volume of 31 or more shows the green icon, and 30 or less shows the plain on icon.
            if (item.getStatus() == 1) {
                if (item.getMicrophoneFlg() == 1) {
                    iv_voice_item_voice_participants.setImageResource(R.mipmap.icon_voice_off);
                } else {
                    if (item.getVolume() > 30) {
                        iv_voice_item_voice_participants.setImageResource(R.mipmap.icon_meeting_voice_green);
                    } else {
                        iv_voice_item_voice_participants.setImageResource(R.mipmap.icon_voice_on);
                    }
                }
            }  else if (item.getStatus() == 0) {
                iv_voice_item_voice_participants.setImageDrawable(null);
                // The loading animation shows only while joinTimeNum is below 60: 59 shows it, 60
                // does not.
                if (item.getJoinTimeNum()<60){
                    iv_gifImageView.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(R.mipmap.loading)
                            .into(iv_gifImageView);
                }
            }else {//离线
                // Any status other than 0 or 1 gets the offline icon.
                iv_voice_item_voice_participants.setImageResource(R.mipmap.icon_off_line);
            }
            iv_voice_item_voice_participants.setVisibility(View.VISIBLE);
            // The more icon is shown only on the add tile.
            iv_more_item_voice_participants.setVisibility(View.GONE);
            // Falls back to the user id when the user name is empty, so the label is never left
            // blank by a missing name.
            tv_name_item_voice_participants.setText(StringUtils.isEmpty(item.getUserName())?item.getUserId():item.getUserName());
            Glide.with(getContext())
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))
                    .into(iv_head_item_voice_participants);
        }

    }
}
