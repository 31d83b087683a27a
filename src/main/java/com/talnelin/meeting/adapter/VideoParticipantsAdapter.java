/*
 * Binds one participant tile with a fixed name text and a head image loaded from a fixed address.
 * The item passed in is not read, so every tile looks the same. The image gets 8 dp rounded
 * corners, scaled to device pixels.
 */
package com.talnelin.meeting.adapter;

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

import java.util.List;

public class VideoParticipantsAdapter extends BaseQuickAdapter<ParticipantBean, BaseViewHolder> {


    public VideoParticipantsAdapter(int layoutResId, @Nullable List<ParticipantBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipantBean item) {
        RelativeLayout layout_item_voice_participants = helper.getView(R.id.layout_item_voice_participants);
        ImageView iv_mask_item_voice_participants = helper.getView(R.id.iv_mask_item_voice_participants);
        ImageView iv_head_item_voice_participants = helper.getView(R.id.iv_head_item_voice_participants);
        ImageView iv_voice_item_voice_participants = helper.getView(R.id.iv_voice_item_voice_participants);
        ImageView iv_more_item_voice_participants = helper.getView(R.id.iv_more_item_voice_participants);
        TextView tv_name_item_voice_participants = helper.getView(R.id.tv_name_item_voice_participants);
        tv_name_item_voice_participants.setText("李明");

        String imgUrl = "https://img1.baidu.com/it/u=1088598474,2202214857&fm=26&fmt=auto";
        // Glide loads the image asynchronously and sets it on the head view when ready.
        Glide.with(getContext())
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))
                .into(iv_head_item_voice_participants);
    }
}
