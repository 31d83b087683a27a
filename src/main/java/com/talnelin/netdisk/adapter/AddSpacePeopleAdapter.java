/*
 * Binds each member entry into a grid or list row that is either an "add member" placeholder or a
 * member with name and rounded avatar. BaseQuickAdapter calls convert once for each visible item
 * with a recycled holder, so every branch must set the state of both image views itself.
 */
package com.talnelin.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.SpacePeopleBean;
import com.talnelin.netdisk.util.DpUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 添加空间人
 * </pre>
 */
public class AddSpacePeopleAdapter extends BaseQuickAdapter<SpacePeopleBean, BaseViewHolder> {

    public AddSpacePeopleAdapter(int layoutResId, List<SpacePeopleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpacePeopleBean item) {
        TextView tvNamePeople = baseViewHolder.getView(R.id.tv_name_people);
        ImageView ivHeadPeople = baseViewHolder.getView(R.id.iv_head_people);
        ImageView ivAddPeople = baseViewHolder.getView(R.id.iv_add_people);
        // Rows are recycled, so both branches set the visibility of both image views; setting only
        // one could leave a reused row showing the avatar and the add icon together.
        if (item.isAdd()) {
            ivHeadPeople.setVisibility(View.GONE);
            ivAddPeople.setVisibility(View.VISIBLE);
            tvNamePeople.setText("添加成员");
        } else {
            ivHeadPeople.setVisibility(View.VISIBLE);
            ivAddPeople.setVisibility(View.GONE);
            tvNamePeople.setText(StringUtils.getString(item.getName()));
            // Glide loads the face URL into the avatar, with corners rounded by 8 dp turned into
            // pixels by DpUtil.dip2px for the current context.
            Glide.with(getContext())
                    .load(item.getFaceUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))
                    .into(ivHeadPeople);
        }
    }
}
