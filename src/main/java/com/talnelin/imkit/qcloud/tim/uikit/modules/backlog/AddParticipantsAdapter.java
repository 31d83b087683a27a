/*
 * Binds contact items into participant list rows. An item flagged as the add entry shows an add
 * icon and a fixed label instead of an avatar and nickname. Avatars load through Glide with 8dp
 * rounded corners. Each row's root view reports its current layout position to the callback, and
 * clicks are dropped until setCallBack has supplied one.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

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
     * Optional listener. While it is null, row clicks do nothing.
     */
    private AddParticipantsAdapterCallBack callBack;

    public void setCallBack(AddParticipantsAdapterCallBack callBack) {
        this.callBack = callBack;
    }
    public AddParticipantsAdapter(int layoutResId, List<ContactItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ContactItemBean participantBean) {

        LinearLayout rootView = baseViewHolder.getView(R.id.rootView_add_participants);
        TextView nameView = baseViewHolder.getView(R.id.tv_name_participants);
        ImageView headView = baseViewHolder.getView(R.id.iv_head_participants);
        ImageView addView = baseViewHolder.getView(R.id.iv_add_participants);

        // Both branches set visibility, text and colour because view holders are recycled. A row
        // that last showed the add entry would otherwise keep a hidden avatar, and the reverse
        // would keep the add icon.
        if(participantBean.isAdd()) {
            headView.setVisibility(View.GONE);
            addView.setVisibility(View.VISIBLE);
            nameView.setText("添加成员");
            nameView.setTextColor(getContext().getColor(R.color.index_bar_color));
        } else {
            headView.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);
            nameView.setText(participantBean.getNickname());
            nameView.setTextColor(getContext().getColor(R.color.FF2B2F36));

            // An empty or null icon list throws here; the error is logged and the head view
            // is cleared so it does not keep the image it last showed.
            try {
                Glide.with(getContext()).load(participantBean.getIconUrlList().get(0)).
                        apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(getContext(), 8)))).into(headView);
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(getContext()).clear(headView);
                headView.setImageDrawable(null);
            }
        }

        // The listener is rebound on every bind. getLayoutPosition is read when the click happens
        // rather than captured here, so the index matches where the row sits when tapped.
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
     * Receives the tapped row's layout position, which counts the add entry like any other row if
     * it is in the list.
     */
    public interface AddParticipantsAdapterCallBack{
        void detail(int position);
    }
}
