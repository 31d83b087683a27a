/*
 * Binds contact entries into a list of schedule participants. An entry flagged as the add slot
 * shows an add icon and a fixed label; any other entry shows its nickname and an avatar with
 * rounded corners. A tap on a row goes to an optional callback with the row's position. The
 * callback is read when the tap happens, so it can be set or replaced at any time after the
 * adapter is created.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.util.SizeUtils;

import java.util.List;

public class AddParticipantsAdapter extends BaseQuickAdapter<ContactItemBean, BaseViewHolder> {

    /**
     * Stays null until setCallBack is called. While it is null, taps on rows are ignored.
     */
    private AddParticipantsAdapterCallBack callBack;

    public AddParticipantsAdapter(int layout, List<ContactItemBean> data) {
        super(layout, data);
    }

    public void setCallBack(AddParticipantsAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContactItemBean participantBean) {
        // The views come from the recycled holder, so every visible property set below has to be
        // set again on each bind.
        LinearLayout rootView = baseViewHolder.getView(R.id.rootView_add_participants);
        TextView tvName = baseViewHolder.getView(R.id.tv_name_participants);
        ImageView ivHeadIcon = baseViewHolder.getView(R.id.iv_head_participants);
        ImageView ivAdd = baseViewHolder.getView(R.id.iv_add_participants);

        // Both branches set the visibility of both icons and the text colour. If one branch left
        // any of these unset, a recycled row would keep the add-slot or contact styling of the
        // item it showed before.
        if (participantBean.isAdd()) {
            ivHeadIcon.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            tvName.setText("添加成员");
            tvName.setTextColor(getContext().getColor(R.color.index_bar_color));
        } else {
            ivHeadIcon.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            tvName.setText(participantBean.getNickname());
            tvName.setTextColor(getContext().getColor(R.color.FF2B2F36));
            // If the icon list is null or empty, get(0) throws and the catch logs it. The avatar
            // is then cleared so a recycled view does not show another contact's picture.
            try {
                // The avatar is the first entry of the icon URL list. Its corner radius is 8dp,
                // turned into pixels for the current screen density.
                Glide.with(getContext())
                        .load(participantBean.getIconUrlList().get(0)).
                        apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(getContext(), 8f))))
                        .into(ivHeadIcon);
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(getContext()).clear(ivHeadIcon);
            }
        }

        // A new listener replaces the old one on each bind. The position is read when the row is
        // tapped, through getLayoutPosition, so it matches the row's current place even after
        // items were inserted or removed above it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.detail(baseViewHolder.getLayoutPosition());
                }


            }
        });
    }

    /**
     * detail receives the adapter position of the tapped row. The receiver maps that position back
     * into its own data list.
     */
    public interface AddParticipantsAdapterCallBack {
        void detail(int position);
    }
}
