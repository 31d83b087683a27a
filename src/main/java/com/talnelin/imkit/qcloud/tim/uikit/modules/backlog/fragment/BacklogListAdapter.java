/*
 * Binds backlog items to list rows and lets the user toggle an item's completion from its check
 * box. The isDone flag given to the constructor sets every row's check state and chooses the
 * status sent when the box is tapped. convert fills each row and wires its listeners: a tap goes
 * to modifyBacklogStatus, whose success asks the CallBack to reload, and a throttled row click
 * goes to CallBack.open. Both are skipped until setCallBack supplies a non-null callback.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding4.view.RxView;
import com.talnelin.api.open.model.Backlog;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BacklogListAdapter extends BaseQuickAdapter<Backlog, BaseViewHolder> {
    private CallBack callBack;
    private boolean mIsDone;

    public BacklogListAdapter(int layoutResId, @Nullable List<Backlog> data, boolean isDone) {
        super(layoutResId, data);
        this.mIsDone = isDone;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Backlog item) {
        LinearLayout rootView = baseViewHolder.getView(R.id.backlog_rootView_list);
        LinearLayout contentLayout = baseViewHolder.getView(R.id.content_layout);
        CheckBox checkBox = baseViewHolder.getView(R.id.check_box);

        TextView title = baseViewHolder.getView(R.id.title);
        TextView creatorValue = baseViewHolder.getView(R.id.creator_value);
        View deadlineLayout = baseViewHolder.getView(R.id.deadline_layout);
        TextView deadlineValue = baseViewHolder.getView(R.id.deadline_value);
        View remindLayout = baseViewHolder.getView(R.id.remind_layout);
        TextView expirationValue = baseViewHolder.getView(R.id.expiration_value);
        TextView remindValue = baseViewHolder.getView(R.id.remind_value);
        View joinLayout = baseViewHolder.getView(R.id.participant_layout);
        TextView joinValue = baseViewHolder.getView(R.id.participant_value);

        //已完成待办，与页面状态一直
        if (mIsDone) {
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        // The box is locked only for checked rows whose statusCreate and initFlag are both 1. Rows
        // are checked only in done mode, so to-do rows always stay enabled. The null checks keep
        // the Integer comparisons from unboxing null.
        if (checkBox.isChecked() && item.getStatusCreate() != null && item.getStatusCreate() == 1 && item.getInitFlag() != null && item.getInitFlag() == 1) {
            checkBox.setEnabled(false);
        } else {
            checkBox.setEnabled(true);
        }

        title.setText(item.getTitle());
        creatorValue.setText(item.getUsername());
        if (TextUtils.isEmpty(item.getEndTime())) {
            deadlineLayout.setVisibility(View.GONE);
        } else {
            deadlineLayout.setVisibility(View.VISIBLE);
            deadlineValue.setText(DateTimeUtil.getTimeShowValue(item.getEndTime()));
        }
        //提醒时间
        if (item.getRemindTime() == null || item.getRemindTime().size() == 1 && item.getRemindTime().get(0) == 0) {
            remindLayout.setVisibility(View.GONE);
        } else {
            remindLayout.setVisibility(View.VISIBLE);

            //过期时间
            List<String> expiration = item.getExpiration();
            // Expiration entries take priority over the reminder description. For example, ["a",
            // "b"] shows as "a、b" and the reminder text is hidden.
            if (expiration != null && expiration.size() > 0) {
                expirationValue.setText(TextUtils.join("、", expiration));
                expirationValue.setVisibility(View.VISIBLE);
                remindValue.setVisibility(View.GONE);
            } else {
                //待办提醒时间
                remindValue.setText(item.getRemindTimeDesc().replace(";","、"));
                expirationValue.setVisibility(View.GONE);
                remindValue.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(item.getParticipants())) {
            joinLayout.setVisibility(View.GONE);
        } else {
            joinLayout.setVisibility(View.VISIBLE);
            // Commas become 、 and the creator is put first when not already named, so "a,b" with
            // creator "c" shows "c、a、b". contains is a substring test, so a creator whose name
            // appears inside another name counts as present.
            String participants = item.getParticipants().replace(",", "、");
            if (!participants.contains(item.getUsername())) {
                participants = item.getUsername() + "、" + participants;
            }
            joinValue.setText(String.format("参与人：%s", participants));
        }
        //待办完成状态改变事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps pass this check. Programmatic changes, such as the setChecked
                // calls during binding or the rollback in modifyBacklogStatus, happen while the
                // box is not pressed, so a rollback never sends another request.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (mIsDone) {
                    modifyBacklogStatus(item.getId(), 0, checkBox);
                } else {
                    modifyBacklogStatus(item.getId(), 1, checkBox);
                }
            }
        });

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens the item once.
        RxView.clicks(rootView).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> toViewBacklog(item));
    }

    @SuppressLint("CheckResult")
    public void modifyBacklogStatus(Integer backlogId, Integer status, CheckBox checkBox) {
        ServiceManager.getInstance().getBacklogService().status(backlogId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Boolean>() {
                    @Override
                    public void success(Boolean t) {
                        if(callBack!=null){
                            callBack.refreshList();
                        }
                    }

                    @Override
                    public void fail(Throwable t, boolean isNetworkError) {
                        ToastUtil.error(getContext(), t.getMessage());
                        SLog.e(t.toString());
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
    }

    private void toViewBacklog(Backlog item) {
        if (callBack != null) {
            callBack.open(item);
        }
    }

    public interface CallBack {
        public void refreshList();

        public void open(Backlog item);
    }

}
