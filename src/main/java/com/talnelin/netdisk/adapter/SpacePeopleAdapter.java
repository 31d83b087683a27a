/*
 * Lists space members in groups. Each SpacePeopleGroupBean gives a header row with its title and
 * one child row per SpacePeopleBean in its list, and no group has a footer. Child rows show the
 * member name and a permission label derived from role_id. A member with tag 1 gets a fixed icon
 * with the edit icon hidden; any other member's face is loaded by Glide with rounded corners and
 * the edit icon is shown.
 */
package com.talnelin.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.SpacePeopleBean;
import com.talnelin.netdisk.bean.SpacePeopleGroupBean;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.DpUtil;
import com.talnelin.netdisk.util.StringUtils;

import java.util.List;

public class SpacePeopleAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Held by reference; a null list yields zero groups.
     */
    private List<SpacePeopleGroupBean> mGroups;
    /**
     * Kept for Glide requests, the permission-label lookup and the corner-radius conversion.
     */
    private Context mContext;

    public SpacePeopleAdapter(Context context, List<SpacePeopleGroupBean> list) {
        super(context);
        mContext = context;
        mGroups = list;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null member list counts as 0 children, leaving only the header.
        SpacePeopleGroupBean group = mGroups.get(groupPosition);
        if (group != null && group.getSpacePeopleList() != null) {
            return group.getSpacePeopleList().size();
        }
        return 0;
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
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_space_people_head;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_space_people_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        SpacePeopleGroupBean group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_title_space_people_head, StringUtils.getString(group == null ? null : group.getTitle()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        SpacePeopleBean bean = mGroups.get(groupPosition)
                .getSpacePeopleList().get(childPosition);
        holder.setText(R.id.tv_name_space_people_head,StringUtils.getString(bean.getName()));
        // DataUtils turns the role id into display text using the context.
        holder.setText(R.id.tv_permission_space_people_head, DataUtils.getPermissionName(mContext,bean.getRole_id()));
        ImageView faceImgV = (ImageView) holder.get(R.id.iv_head_space_people_head);
        ImageView editImgV = (ImageView) holder.get(R.id.iv_down_space_people_head);
        // Both branches set the edit icon's visibility, so a recycled row does not carry over the
        // previous member's state.
        if (bean.getTag() == 1) {
            faceImgV.setImageResource(R.mipmap.icon_file);
            editImgV.setVisibility(View.GONE);
        } else {
            editImgV.setVisibility(View.VISIBLE);
            // DpUtil.dip2px supplies the radius for RoundedCorners, which Glide applies as a
            // bitmap transform before the image reaches faceImgV.
            Glide.with(mContext)
                    .load(bean.getFaceUrl())
                    //圆角
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(mContext, 8.0F))))
                    .into(faceImgV);
        }
    }
}
