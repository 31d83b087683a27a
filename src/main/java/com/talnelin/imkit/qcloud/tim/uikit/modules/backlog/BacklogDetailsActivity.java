/*
 * Shows one to-do item, fetched by the id passed in the launching intent, and offers actions on it
 * from a title-bar menu. onInitView binds the views and starts getBacklogDetail; its success
 * stores the result in mBacklog and calls initValue to fill and show or hide each row. mBacklog is
 * the shared state: it stays null until the first load succeeds, and every menu action reads it.
 * Editing or changing participants re-fetches the detail. A successful delete reports to the
 * static listener stored by startSelection and then closes the screen.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.model.ScheduleCreateGroupRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.MorePopWindow;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageCustom;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.IMKitConstants;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.SizeUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen for one to-do item; the title bar's right icon opens a menu whose items depend on whether
 * the current user may edit the item.
 */
public class BacklogDetailsActivity extends IMBaseActivity implements View.OnClickListener {

    private TextView mTitleTv;
    private TextView mInitiatorTv;
    private TextView mParticipantName;
    private TextView mRemindTv;
    private TextView mDeadlineTv;
    private TextView mRemarksTv;
    private ImageView mRightTitleImageView;
    private MorePopWindow mMenu;
    private PopupWindow mPopWindow;
    /**
     * Null until the first successful detail load, then replaced on every reload; the tap handlers
     * and openRightMenu return early while it is null.
     */
    private BacklogDetail mBacklog = null;
    /**
     * Read from the "backlogId" extra with -1 as the default, and sent as-is by the detail, delete
     * and create-group requests.
     */
    private Integer mBacklogId;
    private ContactItemBean currentContactItemBean;

    /**
     * Filled by initPopMenuAction and read by showItemPopMenu; a tapped row's position indexes
     * straight into this list.
     */
    private final List<PopMenuAction> popMenuActions = new ArrayList<>();

    /**
     * Callback for whoever opened this screen; it is called with the delete result and an empty
     * type string.
     */
    public interface OnResultReturnListener {
        void onReturn(Object res, String type);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.backlog_detail;
    }

    @Override
    public View onCustomTitleRight(TextView titleTv) {
        // Kept in a field because both menu variants anchor their popup to this view.
        mRightTitleImageView = new ImageView(this);
        mRightTitleImageView.setImageResource(R.mipmap.bar_icon_more);
        mRightTitleImageView.setContentDescription(getString(R.string.title_bar_more));
        return mRightTitleImageView;
    }

    @Override
    public void onRightClickListener(View view) {
        openRightMenu();
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName("待办详情");
        this.currentContactItemBean = new ContactItemBean();
        mTitleTv = findViewById(R.id.tv_title);
        mInitiatorTv = findViewById(R.id.tv_initiator);
        mParticipantName = findViewById(R.id.layout_participant_names);
        mRemindTv = findViewById(R.id.tv_remind);
        mDeadlineTv = findViewById(R.id.deadline);
        mRemarksTv = findViewById(R.id.tv_remarks);
        // A missing extra yields -1, which is still sent to the service; a failed load then closes
        // the screen.
        mBacklogId = getIntent().getIntExtra("backlogId", -1);
        getBacklogDetail();
        initClick();
    }

    private void initClick() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // act twice.
        RxView.clicks(findViewById(R.id.title_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            finish();
        });
        RxView.clicks(findViewById(R.id.layout_participants)).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // A tap before the detail has loaded does nothing.
            if (mBacklog == null) {
                return;
            }
            Intent participantList = new Intent(this, BacklogParticipantListActivity.class);
            participantList.putExtra("backlogId", mBacklog.getId());
            participantList.putExtra("backlog", mBacklog);
            // Whatever the participant screen returns, the detail is fetched again so the
            // participant names shown here stay current.
            BacklogParticipantListActivity.startSelection(this, participantList, new BacklogParticipantListActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String requestType) {
                    getBacklogDetail();
                }
            });
        });
    }

    /**
     * Requires mBacklog to be non-null; it is called only after a successful load, so each reload
     * re-renders every row from scratch.
     */
    private void initValue() {
        mTitleTv.setText(mBacklog.getTitle());
        mInitiatorTv.setText(mBacklog.getUsername());
        // The participants row is hidden when the participant string is empty or null.
        if (TextUtils.isEmpty(mBacklog.getParticipants())) {
            findViewById(R.id.layout_participants).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_participants).setVisibility(View.VISIBLE);
            String names = mBacklog.getParticipants();
            // A participant string of only whitespace falls back to showing the initiator alone.
            if (names == null || names.trim().equals("")) {
                names = mBacklog.getUsername();
            } else {
                // the initiator is listed first when not already among the participants
                if (!names.contains(mBacklog.getUsername())) {
                    // For example, initiator "C" and participants "A,B" give "C,A,B", which is
                    // displayed as "C、A、B".
                    names = mBacklog.getUsername() + "," + mBacklog.getParticipants();
                }
            }
            // Commas are turned into the Chinese enumeration mark for display.
            mParticipantName.setText(names.replace(",", "、"));
        }

        // Any exception in this block is printed, and the reminder row keeps the visibility it had
        // before the exception was thrown.
        try {
            // The reminder row is hidden when the list is null or is exactly one entry equal to 0.
            // For example, [0] hides it while [0,15] or [15] shows it.
            if (mBacklog.getRemindTime() != null && (mBacklog.getRemindTime().size() != 1 || mBacklog.getRemindTime().get(0) != 0)) {
                findViewById(R.id.remind_layout).setVisibility(View.VISIBLE);
                String remindTime = mBacklog.getRemindTimeDesc();
                // The reminder description is separated by semicolons, and each one is shown as an
                // enumeration mark.
                mRemindTv.setText(remindTime.replace(";", "、"));
            } else {
                findViewById(R.id.remind_layout).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mBacklog.getEndTime())) {
            findViewById(R.id.deadline_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.deadline_layout).setVisibility(View.VISIBLE);
            mDeadlineTv.setText(getTimeShowValue(mBacklog.getEndTime()));
        }

        // This check must run after the deadline and reminder blocks. The divider is hidden only
        // when both rows are hidden; if either is visible, the divider shows.
        if (findViewById(R.id.deadline_layout).getVisibility() == View.GONE && findViewById(R.id.remind_layout).getVisibility() == View.GONE) {
            findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mBacklog.getDescription())) {
            findViewById(R.id.tv_remarks_label).setVisibility(View.GONE);
            // Clearing the text matters on a reload, where an earlier description would otherwise
            // stay on screen.
            mRemarksTv.setText(null);
        } else {
            findViewById(R.id.tv_remarks_label).setVisibility(View.VISIBLE);
            mRemarksTv.setText(mBacklog.getDescription());
        }
    }

    /**
     * Empty, null or unparseable input is returned unchanged. Otherwise the result is "今天  <week>  <time>" for
     * today, or "<date>  <week>  <time>" for any other day.
     */
    private String getTimeShowValue(String timeTemp) {
        if (!TextUtils.isEmpty(timeTemp)) {
            // A null parse result returns the raw string, so the deadline shows unformatted rather
            // than empty.
            Date date = DateTimeUtil.parseDateNewFormat(timeTemp);
            if (date == null) {
                return timeTemp;
            }
            String strDateToday = DateTimeUtil.getChineseDateString2(date);
            // The date is formatted back into a string because getWeek and isToday take that
            // string form rather than the Date.
            String timeTemporary = DateTimeUtil.formaTime(date);
            String week = DateTimeUtil.getWeek(timeTemporary);
            String timeHour = DateTimeUtil.getTime3String(date);
            if (DateTimeUtil.isToday(timeTemporary)) {
                timeTemp = "今天  " + week + "  " + timeHour;
            } else {
                timeTemp = strDateToday + "  " + week + "  " + timeHour;
            }
        }
        return timeTemp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Passes the current mBacklog to the settings screen. Whatever that screen returns, the detail
     * is re-fetched so the edits show here.
     */
    private void editBacklog() {
        Intent intent = new Intent(this, BacklogSettingActivity.class);
        intent.putExtra("backlog", mBacklog);
        BacklogSettingActivity.startSelection(this, intent, new BacklogSettingActivity.OnResultReturnListener() {
            @Override
            public void onReturn(Object res, String requestType) {
                getBacklogDetail();
            }
        });
    }

    /**
     * Builds a to-do invitation and opens a forward picker. The title uses the current user's
     * nickname. The date is set only when an end time exists, in the same display format as the
     * deadline row.
     */
    private void shareBacklog() {
        ForwardedMessageBean forwardedMessageBean = new ForwardedMessageBean();
        forwardedMessageBean.setType(6);
        BacklogNotification notification = new BacklogNotification();
        notification.setBacklogId(mBacklog.getId());
        notification.setTitle(UserApi.instance().getNickName() + "的待办邀请");
        notification.setBacklogTitle(mBacklog.getTitle());
        if (!TextUtils.isEmpty(mBacklog.getEndTime())) {
            notification.setDate(getTimeShowValue(mBacklog.getEndTime()));
        }
        forwardedMessageBean.setBacklogNotification(notification);
        // Users who belong to a department get the picker that includes departments; everyone else
        // gets the plain forward picker.
        if (UserApi.instance().isHasDepart()) {
            StartGroupChatHasDeptActivity.startForward(this, forwardedMessageBean, 0);
        } else {
            ForwardSelectActivity.startForward(this, forwardedMessageBean, 0);
        }
    }

    /**
     * The delete request is sent only after the user confirms in the dialog.
     */
    private void cancelBacklog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent("您确认要删除吗?")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceManager.getInstance()
                                .getBacklogService()
                                .cancel(mBacklogId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new NetworkObserver<Boolean>() {
                                    @Override
                                    public void success(Boolean data) {
                                        SLog.e("success       " + data);
                                        if (sOnResultReturnListener != null) {
                                            sOnResultReturnListener.onReturn(data, "");
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void fail(Throwable e, boolean isNetworkError) {
                                        e.printStackTrace();
                                        SLog.e("fail       " + e.getMessage());
                                        ToastUtil.error(BacklogDetailsActivity.this, e.getMessage());
                                    }
                                });
                    }
                })
                .show(getSupportFragmentManager(), "deleteSchedule");
    }

    /**
     * Runs on open and after every edit or participant change. The request runs on the io
     * scheduler and its result is handled on the main thread, where the views may be touched.
     * Success replaces mBacklog and re-renders.
     */
    private void getBacklogDetail() {
        ServiceManager.getInstance()
                .getBacklogService()
                .detail(mBacklogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<BacklogDetail>() {
                    @Override
                    public void success(BacklogDetail data) {
                        SLog.e("success       " + data);
                        mBacklog = data;
                        initValue();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        SLog.e("fail       " + e.getMessage());
                        ToastUtil.info(BacklogDetailsActivity.this, e.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Opens the existing group conversation whose id is stored on the loaded item.
     */
    private void startGroupChat() {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(mBacklog.getGroupId());
        YzIMUIKit.startChat(groupInfo);
    }

    /**
     * The group is named after the item's title plus a fixed suffix. For example, the title
     * "Report" gives "Report待办群".
     */
    private void createGroup() {
        ScheduleCreateGroupRequest request = new ScheduleCreateGroupRequest();
        request.setId(mBacklogId);
        String groupName = mBacklog.getTitle() + "待办群";
        request.setGroupName(groupName);
        ServiceManager.getInstance()
                .getBacklogService()
                .createGroup(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<String>() {
                    @Override
                    public void success(String data) {
                        SLog.e("success       " + data);
                        // Storing the returned group id means the next chat tap opens this group
                        // instead of creating another one. If creation fails, the id stays empty
                        // and the next tap tries to create the group again.
                        mBacklog.setGroupId(data);
                        Gson gson = new Gson();
                        MessageCustom customMessage = new MessageCustom();
                        customMessage.version = IMKitConstants.version;
                        // A "group_create" tips message is sent into the new group before the chat
                        // opens, so the conversation starts with a "started a group chat" notice.
                        customMessage.businessID = "group_create";
                        customMessage.opUser = UserApi.instance().getNickName();
                        customMessage.content = "发起了群聊";
                        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(gson.toJson(customMessage));
                        GroupChatManagerKit.getInstance();
                        GroupChatManagerKit.sendTipsMessage(data, v2TIMMessage);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                        chatInfo.setId(data);
                        chatInfo.setChatName(groupName);
                        chatInfo.setAvatar(null);
                        YzIMUIKit.startChat(chatInfo);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        ToastUtil.error(BacklogDetailsActivity.this, e.getMessage());
                        SLog.e("fail       " + e.getMessage());
                    }
                });
    }

    /**
     * Edit and delete are offered only when initFlag is 0 and status is 0. Any other combination,
     * or a null initFlag, gets the two-item menu. For example, initFlag 0 with status 1 shows two
     * items.
     */
    public void openRightMenu() {
        // Nothing opens before the detail has loaded.
        if (mBacklog == null) {
            return;
        }
        if (mBacklog.getInitFlag() != null && mBacklog.getInitFlag() == 0 && mBacklog.getStatus() == 0) {
            show4MenuItem();
        } else {
            show2MenuItem();
        }
    }

    private void show4MenuItem() {
        // mMenu is shared with show2MenuItem and is built only when it is null. Whichever variant
        // builds it first is the one shown on later taps, even after a reload.
        if (mMenu == null) {
            List<String> contentList = new ArrayList<>();
            contentList.add(getResources().getString(R.string.backlog_edit));
            contentList.add(getResources().getString(R.string.backlog_share));
            contentList.add(getResources().getString(R.string.backlog_chat));
            contentList.add(getResources().getString(R.string.backlog_delete));
            mMenu = new MorePopWindow(this, contentList, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mMenu.dismiss();
                    // Positions follow the order contentList was filled: 0 edit, 1 share, 2 chat,
                    // 3 delete.
                    switch (position) {
                        case 0:
                            editBacklog();
                            break;
                        case 1:
                            shareBacklog();
                            break;
                        case 2:
                            // An empty group id means no group exists yet, so one is created;
                            // otherwise the existing group opens.
                            if (TextUtils.isEmpty(mBacklog.getGroupId())) {
                                createGroup();
                            } else {
                                startGroupChat();
                            }
                            break;
                        case 3:
                            cancelBacklog();
                            break;
                    }
                }
            });
        }
        mMenu.showPopupWindow(mRightTitleImageView);
    }

    private void show2MenuItem() {
        if (mMenu == null) {
            List<String> contentList = new ArrayList<>();
            contentList.add(getResources().getString(R.string.backlog_share));
            contentList.add(getResources().getString(R.string.backlog_chat));
            mMenu = new MorePopWindow(this, contentList, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mMenu.dismiss();
                    // In this menu share is position 0 and chat is position 1, so the positions
                    // differ from the four-item menu.
                    switch (position) {
                        case 0:
                            shareBacklog();
                            break;
                        case 1:
                            if (TextUtils.isEmpty(mBacklog.getGroupId())) {
                                createGroup();
                            } else {
                                startGroupChat();
                            }
                            break;
                    }
                }
            });
        }
        mMenu.showPopupWindow(mRightTitleImageView);
    }

    /**
     * Builds the share and chat actions in that order; showItemPopMenu relies on this order, since
     * a row's position selects the action.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> baseMenuAction = new ArrayList<>();
        PopMenuAction shareAction = new PopMenuAction();
        shareAction.setActionName(getResources().getString(R.string.backlog_share));
        shareAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                shareBacklog();
            }
        });

        baseMenuAction.add(shareAction);

        // This action opens the group chat, or creates the group when there is no
        // group id yet.
        PopMenuAction chatAction = new PopMenuAction();
        chatAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                if (TextUtils.isEmpty(mBacklog.getGroupId())) {
                    createGroup();
                } else {
                    startGroupChat();
                }
            }
        });
        chatAction.setActionName(getResources().getString(R.string.backlog_chat));
        baseMenuAction.add(chatAction);

        // Clearing before adding means repeated calls replace the actions instead of duplicating
        // them.
        popMenuActions.clear();
        popMenuActions.addAll(baseMenuAction);
    }

    /**
     * With no actions, this returns without creating a popup. Otherwise a tapped row runs the
     * action at the same position and then dismisses the popup.
     */
    private void showItemPopMenu() {
        if (popMenuActions.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu_backlog, null);
        ListView menuList = contentView.findViewById(R.id.pop_menu_list);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PopMenuAction action = popMenuActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, null);
                }
                // mPopWindow is assigned below, after this listener is attached; it is set by the
                // time a row can be tapped.
                mPopWindow.dismiss();
            }
        });

        PopDialogAdapter adapter = new PopDialogAdapter();
        menuList.setAdapter(adapter);
        // The adapter is given the live list, so it reflects later changes made by
        // initPopMenuAction.
        adapter.setDataSource(popMenuActions);

        // Both offsets are given in dp and converted to pixels for the current screen density.
        mPopWindow = PopWindowUtil.popupWindow2(contentView, null, SizeUtils.dp2px(this, 0), SizeUtils.dp2px(this, 60), false);
    }

    /**
     * Static, so it outlives any one instance. Each startSelection call overwrites it, and the
     * screen reads it only when a delete succeeds.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * Starts the screen with a slide transition and stores the callback. Callers put the
     * "backlogId" extra into the intent they pass in.
     */
    public static void startSelection(Context activityContext, Intent intent, OnResultReturnListener onResultReturnListener) {
        ActivityUtil.setSlideExitTransition(intent);
        // NEW_TASK is added so the activity can also be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityContext.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activityContext));
        sOnResultReturnListener = onResultReturnListener;
    }
}
