/*
 * Binds a row for a participant who has not joined: name, rounded head image and an invite button
 * that only a host sees. The button reads 邀请中 while the user's id is in the invite id list and 邀请
 * otherwise. Taps on the button and on the row go to UncommittedAdapterInterface with the row's
 * layout position at tap time. As with the other fields, setter changes show only when rows are
 * bound again.
 */
package com.talnelin.meeting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.talnelin.meeting.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UncommittedAdapter extends BaseQuickAdapter<ParticipantBean, BaseViewHolder> {

    /**
     * 1 means the viewer is the host and may invite; the default 0 hides the invite button.
     */
    private int hostFlg;
    private UncommittedAdapterInterface anInterface;
    /**
     * Ids with an invite in progress. The list is stored by reference, so edits to it show only
     * when rows are bound again.
     */
    private List<String> inviteIds;

    public void setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
    }

    public void setAnInterface(UncommittedAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public void setInviteIds(List<String> inviteIds) {
        this.inviteIds = inviteIds;
    }

    public UncommittedAdapter(int layoutResId, @Nullable List<ParticipantBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipantBean item) {
        LinearLayout rootView = helper.getView(R.id.rootView_item_uncommitted);
        helper.setText(R.id.tv_name_item_uncommitted, StringUtils.getString(item.getUserName()));
        TextView tv_invite_item_uncommitted = helper.getView(R.id.tv_invite_item_uncommitted);
        ImageView iv_head_item_uncommitted = helper.getView(R.id.iv_head_item_uncommitted);
        Glide.with(getContext())
                .load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))
                .into(iv_head_item_uncommitted);

        // A hidden button keeps its listener but cannot be tapped.
        tv_invite_item_uncommitted.setVisibility(hostFlg == 1 ? View.VISIBLE : View.GONE);
        //"邀请" 按钮
        tv_invite_item_uncommitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until setAnInterface is called.
                if (anInterface != null)
                    anInterface.invite(helper.getLayoutPosition());
            }
        });

        // A null list counts as no pending invites, so the button reads 邀请. The text is set on
        // every bind, so a reused row never keeps another user's label.
        if (inviteIds != null && inviteIds.contains(item.getUserId())) {
            tv_invite_item_uncommitted.setText("邀请中");
        } else {
            tv_invite_item_uncommitted.setText("邀请");
        }
        // Row taps are throttled to 2000 ms: only the first tap in each window reaches detail.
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

    public interface UncommittedAdapterInterface {

        void invite(int position);

        void detail(int position);

    }


}
