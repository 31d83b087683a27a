/*
 * Binds a backlog notification custom message into its card view and opens the backlog's detail
 * page when the card is tapped. initVariableViews finds the card and gives it a rounded white
 * background. layoutViews gets the parsed payload, caching it on the message, then fills the card
 * and attaches the click handler, or hides the card when parsing yields null. A tap whose
 * clickFlag counts as true fetches the detail from the backlog service off the main thread. It
 * then starts BacklogDetailsActivity on the main thread, or shows the error message as a toast.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.view.View;

import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMCustomElement;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogDetailsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.BacklogNotificationView;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 待办通知消息渲染
 */
public class FullBacklogNotificationHolder extends MessageEmptyHolder {
    private BacklogNotificationView mBacklogNotificationView;

    public FullBacklogNotificationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_full_backlog;
    }

    @Override
    public void initVariableViews() {
        // 找到当前视图中的id值为backlog_notification的控件
        mBacklogNotificationView = rootView.findViewById(R.id.backlog_notification);
        // 设置属性
        mBacklogNotificationView.setBackgroundResource(R.drawable.shape_bg_white_radius_8);

    }

    //消息具体渲染
    @Override
    public void layoutViews(IMMessage msg, int position) {
        super.layoutViews(msg, position);
        //获取消息中的自定义类型序列化对象
        BacklogNotification notification = parseCustomObject(msg);
        // The view is hidden when the payload can't be parsed.
        if (notification != null) {
            // Visibility is set in both branches, so a card hidden by an earlier bind of this
            // holder is shown again.
            mBacklogNotificationView.setVisibility(View.VISIBLE);
            //将自定义对象赋值给View
            mBacklogNotificationView.fillData(notification);

            // 添加点击事件
            handleViewOnClick(mBacklogNotificationView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickFlag is untyped, so Boolean true, Integer 1 and Double 1.0 all count as
                    // true. False, any other number, any other type and null leave the tap with no
                    // effect.
                    Object clickFlag = notification.getClickFlag();
                    if (clickFlag != null) {
                        if (clickFlag instanceof Boolean) {//如果是布尔类型数据取其值
                            if ((boolean) clickFlag) {//如果是true  那么查询待办详情
                                viewDetail(notification.getBacklogId());
                            }
                        } else if (clickFlag instanceof Integer) {//如果是整数型数据  等于1 是true
                            if ((int) clickFlag == 1) {
                                viewDetail(notification.getBacklogId());
                            }
                        } else if (clickFlag instanceof Double) {//如果是双精度数据  等于1 是true
                            if ((double) clickFlag == 1) {
                                viewDetail(notification.getBacklogId());
                            }
                        }

                    }
                }
            });
        } else {
            mBacklogNotificationView.setVisibility(View.GONE);
        }
    }

    //从消息元素中序列化自定义类型数据
    private BacklogNotification parseCustomObject(IMMessage msg) {
        // A payload already parsed for this message is reused. A null result fails the instanceof
        // check, so an unparsable payload is parsed again on every bind.
        Object customObject = msg.getCustomObject();
        if (customObject instanceof BacklogNotification) {
            return (BacklogNotification) customObject;
        }
        // The cast assumes the element is an IMCustomElement; any other element type throws
        // ClassCastException.
        BacklogNotification notification = ((IMCustomElement) msg.getElement()).parseElement("backlog_notification", BacklogNotification.class);
        msg.setCustomObject(notification);
        return notification;
    }


    //调接口查询然后跳转待办详情
    private void viewDetail(Integer backlogId) {
        // subscribeOn moves the request to the IO scheduler, and observeOn brings success and fail
        // back to the main thread, where the activity start and the toast happen.
        ServiceManager.getInstance().getBacklogService()
                .detail(backlogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<BacklogDetail>() {
                    @Override
                    public void success(BacklogDetail data) {
                        SLog.e("success       " + data);
                        // The fetched detail is only logged; the page receives just backlogId, is
                        // started with the application context, and its return listener does
                        // nothing.
                        Intent intent = new Intent(TUIKit.getAppContext(), BacklogDetailsActivity.class);
                        intent.putExtra("backlogId", backlogId);
                        BacklogDetailsActivity.startSelection(TUIKit.getAppContext(), intent, new BacklogDetailsActivity.OnResultReturnListener() {
                            @Override//结果回调
                            public void onReturn(Object res, String url) {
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
