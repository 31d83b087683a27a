/*
 * Binds a to-do notification message as a card. CustomMessageHelper parses the message into a
 * BacklogNotification and the card is filled from it. A tap fetches the to-do's details on an IO
 * thread before opening the details screen from the main thread. Any exception during binding is
 * caught and printed, leaving the card in whatever state it had reached.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.view.View;

import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogDetailsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.BacklogShareCardView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 自定义消息处理：待办通知
 */
public class MessageBacklogNotificationHolder extends MessageContentHolder {

    private BacklogShareCardView mBacklogShareView;


    public MessageBacklogNotificationHolder(View itemView) {
        super(itemView);
    }


    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_backlog;
    }

    @Override
    public void initVariableViews() {
        mBacklogShareView =  rootView.findViewById(R.id.backlog_notification);
        // The white rounded background is set here, together with the view lookup, rather than in
        // layoutVariableViews.
        mBacklogShareView.setBackgroundResource(R.drawable.shape_bg_white_radius_8);
    }

    @Override
    public void layoutVariableViews(IMMessage msg, final int position) {
        try {
            // Listeners are cleared first because the holder is reused; a message that fails to
            // parse would otherwise keep the previous message's tap and long-press actions.
            mBacklogShareView.setOnClickListener(null);
            mBacklogShareView.setOnLongClickListener(null);
            final BacklogNotification notification = CustomMessageHelper.parseBacklogNotification(msg);
            // When parsing yields null, the card is hidden and no listeners are set.
            mBacklogShareView.setVisibility(notification != null ? View.VISIBLE : View.GONE);
            if (notification != null) {
                mBacklogShareView.fillData(notification);
                handleViewOnClick(mBacklogShareView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDetail(notification.getBacklogId());
                    }
                });
                // The long press is attached only when a listener exists; with none, the cleared
                // long-click listener stays null.
                if(onItemLongClickListener != null){
                    mBacklogShareView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onItemLongClickListener.onMessageLongClick(v, position, msg);
                            return true;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the to-do's details, subscribing on an IO thread and observing on the main thread,
     * and opens BacklogDetailsActivity only on success, with backlogId as an extra. The fetched
     * detail is only logged, and the result listener ignores what the screen returns. On failure,
     * the error message is shown as a toast and no screen opens.
     */
    private void viewDetail(Integer backlogId) {
        ServiceManager.getInstance().getBacklogService().detail(backlogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<BacklogDetail>() {
                    @Override
                    public void success(BacklogDetail backlogDetail) {
                        SLog.e("success       " + backlogDetail);
                        Intent intent = new Intent(TUIKit.getAppContext(), BacklogDetailsActivity.class);
                        intent.putExtra("backlogId", backlogId);
                        BacklogDetailsActivity.startSelection(TUIKit.getAppContext(), intent, new BacklogDetailsActivity.OnResultReturnListener() {
                            @Override
                            public void onReturn(Object res, String type) {

                            }
                        });
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        SLog.e("fail       " + e.getMessage());
                        ToastUtil.info(TUIKit.getAppContext(), e.getMessage());
                    }
                });
    }
}
