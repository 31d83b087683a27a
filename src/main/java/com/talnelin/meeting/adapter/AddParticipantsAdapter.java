/*
 * Binds a flat list of participants in which an entry whose isAdd() is true is drawn as an "add
 * member" tile, and every other entry is drawn as a person with a name and a rounded avatar loaded
 * by Glide. Taps on any row reach the callback set through setCallBack. RxBinding throttles the
 * taps so only the first tap in each 2000 ms window counts. The callback gets the row's current
 * layout position, so the caller maps it back to its own list.
 */
package com.talnelin.meeting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class AddParticipantsAdapter extends BaseQuickAdapter<ParticipantBean, BaseViewHolder> {


    public AddParticipantsAdapter(int layoutResId, List<ParticipantBean> data) {
        super(layoutResId, data);
    }

    /**
     * May stay null; taps are then dropped by the null check inside the click subscriber.
     */
    private AddParticipantsAdapterCallBack callBack;

    public void setCallBack(AddParticipantsAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AddParticipantsAdapterCallBack {
        /**
         * Receives the holder's layout position read at tap time, not the position the row had
         * when it was bound.
         */
        void detail(int position);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ParticipantBean participantBean) {
        LinearLayout rootView = baseViewHolder.getView(R.id.rootView_add_participants);
        TextView tvName = baseViewHolder.getView(R.id.tv_name_participants);
        ImageView ivHead = baseViewHolder.getView(R.id.iv_head_participants);
        ImageView ivAdd = baseViewHolder.getView(R.id.iv_add_participants);
        // Each branch sets the visibility of both image views and the name colour, because a
        // recycled holder that last showed the add tile may now show a person, or the other way
        // round.
        if (participantBean.isAdd()) {
            ivHead.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            tvName.setText("添加成员");
            tvName.setTextColor(getContext().getColor(R.color.color_8F959E));
        } else {
            ivHead.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            tvName.setText(StringUtils.getString(participantBean.getUserName()));
            tvName.setTextColor(getContext().getColor(R.color.color_2B2F36));
            Glide.with(getContext())
                    .load(participantBean.getHeadUrl())//图片地址
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtil.dip2px(getContext(), 8))))//圆角大小,px
                    .into(ivHead);//被加载的imageview
        }

        RxView.clicks(rootView)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//2000ms 内只响应第一次点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        if (callBack != null) {
                            // getLayoutPosition is read inside the subscriber, so a holder rebound
                            // to another row reports the row it currently shows.
                            callBack.detail(baseViewHolder.getLayoutPosition());
                        }
                    }
                });
    }

}
