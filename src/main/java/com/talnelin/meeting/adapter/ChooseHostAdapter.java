/*
 * Binds each participant to a host-picker row by setting the name text and loading the avatar into
 * the row's image view through Glide with rounded corners. The adapter defines no click handling
 * or callback of its own.
 */
package com.talnelin.meeting.adapter;

import android.widget.ImageView;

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

public class ChooseHostAdapter extends BaseQuickAdapter<ParticipantBean, BaseViewHolder> {


    public ChooseHostAdapter(int layoutResId, List<ParticipantBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ParticipantBean participantBean) {
        ImageView ivHead = baseViewHolder.getView(R.id.iv_head_item_choose_host);
        baseViewHolder.setText(R.id.tv_name_item_choose_host, StringUtils.getString(participantBean.getUserName()));
        // The radius is 8 dp converted by DpUtil to pixels, matching the avatar rounding used by
        // the other participant adapters.
        Glide.with(getContext())
                .load(participantBean.getHeadUrl())//图片地址
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))//圆角大小,px
                .into(ivHead);//被加载的imageview
    }

}
