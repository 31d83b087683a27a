/*
 * A screen that creates or edits a backlog (to-do) item: a title, a description, a deadline, one
 * reminder choice and a list of participants. It is in edit mode when the launching intent carries
 * a BacklogDetail under "backlog", and in create mode otherwise. Every input is copied into a
 * single BacklogAddRequest, which is then sent to the backlog service's add or modify call.
 * Participants arrive from pickers or from the server and all pass through selectParticipant,
 * which rebuilds the grid list and the request's participant ids. After a save, the static
 * listener set by startSelection receives the result, and a save that produces a group also posts
 * messages to that group and opens its chat.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.api.open.model.BacklogAddRequest;
import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.model.BacklogParticipant;
import com.talnelin.api.open.model.BacklogParticipantResp;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageCustom;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.CalendarViewPopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.RemindTimePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.IMKitConstants;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BacklogSettingActivity extends IMBaseActivity {


    private EditText mTitle, mDescriptionEt;
    private ImageView mClearImgV;
    private LineControllerView mDeadlineTime, mRemind, mParticipantsNum;
    private RecyclerView mParticipantsRv;
    private View mSaveTv, mSaveAndShareTv;
    private Date deadline;
    private AlertDialog mDeadlineDialog, mRemindDialog;
    /**
     * The single request object that every editor writes into; toAddBacklog and toModifyBacklog
     * fill in the title and description just before sending it, so this object must outlive the
     * dialogs and pickers that feed it.
     */
    private BacklogAddRequest backlogAddRequest = null;
    /**
     * Non-null only in edit mode; the save buttons, the participant picker and checkSaveEnable all
     * branch on whether this is null.
     */
    private BacklogDetail mBacklogDetail;
    /**
     * 参与人
     */
    private List<ContactItemBean> participantAllBeans, participantBeans;
    /**
     * Displays participantAllBeans, which is the selected people followed by one trailing "add"
     * tile; participantBeans holds only the people and is the list that gets counted and passed
     * on.
     */
    private AddParticipantsAdapter participantsAdapter;

    /**
     * Static, so it is shared by every instance; each startSelection call replaces it, and it is
     * still set after this screen finishes.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * Receives the saved result: a BacklogDetail with type "add" after a create, or the Boolean
     * reply with type "moidfy" after an edit.
     */
    public interface OnResultReturnListener {
        void onReturn(Object res, String type);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_backlog_setting;
    }

    /**
     * Sets up the views, seeds the grid with only the add tile, then picks a mode from the
     * "backlog" extra; initClick runs before the request is created, but its handlers only read
     * the request later when they fire.
     */
    public void onInitView() throws Exception {
        super.onInitView();
        mTitle = findViewById(R.id.title);
        mClearImgV = findViewById(R.id.title_clear);
        mDeadlineTime = findViewById(R.id.deadline_time);
        mRemind = findViewById(R.id.remind);
        mParticipantsNum = findViewById(R.id.participants_num);
        mParticipantsRv = findViewById(R.id.rv_participants);
        mDescriptionEt = findViewById(R.id.description);
        mSaveTv = findViewById(R.id.save);
        mSaveAndShareTv = findViewById(R.id.save_share);

        participantAllBeans = new ArrayList<>();
        participantBeans = new ArrayList<>();
        ContactItemBean itemBean = new ContactItemBean();
        itemBean.setAdd(true);
        participantAllBeans.add(itemBean);
        // Five participant tiles per grid row.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        LinearLayoutManager managerListDate = new LinearLayoutManager(this);
        mParticipantsRv.setLayoutManager(manager);
        participantsAdapter = new AddParticipantsAdapter(R.layout.schedule_item_participants_add, participantAllBeans);
        mParticipantsRv.setAdapter(participantsAdapter);
        // A tap on a grid tile passes its adapter position to addParticipant.
        participantsAdapter.setCallBack(this::addParticipant);

        initClick();

        backlogAddRequest = new BacklogAddRequest();
        mBacklogDetail = (BacklogDetail) getIntent().getSerializableExtra("backlog");
        // Edit mode copies the stored fields into both the views and the request, so that saving
        // without touching a field sends the stored value back unchanged.
        if (mBacklogDetail != null) {
            setTitleName("编辑待办");
            mTitle.setText(mBacklogDetail.getTitle());
            mDescriptionEt.setText(mBacklogDetail.getDescription());
            mRemind.setContent(mBacklogDetail.getRemindTimeDesc());

            backlogAddRequest.setId(mBacklogDetail.getId());
            backlogAddRequest.setTitle(mBacklogDetail.getTitle());
            backlogAddRequest.setDescription(mBacklogDetail.getDescription());
            backlogAddRequest.setRemindTime(mBacklogDetail.getRemindTime());
            // This gives the request the stored participant ids at once; getParticipantStatus
            // later replaces them when its call succeeds, and keeps them if it fails.
            backlogAddRequest.setParticipant(mBacklogDetail.getParticipant());

            setDeadlineTimeValue(mBacklogDetail.getEndTime());
            getParticipantStatus(mBacklogDetail.getId());
        } else {
            setTitleName("新建待办");
            mParticipantsNum.setContent("0人");
            mRemind.setContent("无提醒");
            mDeadlineTime.setContent("请选择");
            // In create mode the reminder defaults to a one-element list [0], the same value
            // setRemindValue writes for "no reminder".
            backlogAddRequest.setRemindTime(new ArrayList<Integer>() {{
                add(0);
            }});
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers every click handler. Each one uses throttleFirst of one second, so repeated taps
     * within a second count as one, which keeps a double tap from sending two save requests or
     * opening a dialog twice.
     */
    private void initClick() {
        RxView.clicks(findViewById(R.id.title_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            finish();
        });
        RxView.clicks(findViewById(R.id.title_clear)).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            mTitle.setText("");
        });

        RxView.clicks(findViewById(R.id.deadline_time)).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            createDeadlineDialog();
        });

        RxView.clicks(findViewById(R.id.remind)).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            createRemindDialog();
        });

        RxView.clicks(mSaveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Both save buttons refuse an empty title; a title made of spaces passes this length
            // check.
            if (mTitle.getText().toString().length() == 0) {
                ToastUtil.info(mContext, "请填写标题");
                return;
            }
            // The mode decides which service call runs: add in create mode, modify in edit mode.
            if (mBacklogDetail == null) {
                toAddBacklog();
            } else {
                toModifyBacklog();
            }
        });
        RxView.clicks(mSaveAndShareTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mTitle.getText().toString().length() == 0) {
                ToastUtil.info(mContext, "请填写标题");
                return;
            }
            //同时创建群
            backlogAddRequest.setCreateGroupFlag(1);
            if (mBacklogDetail == null) {
                toAddBacklog();
            } else {
                toModifyBacklog();
            }
        });

        RxView.clicks(findViewById(R.id.participants_num)).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            // Edit mode lets the participant list screen load from the backlog id and detail;
            // create mode hands it the current participantBeans instead, and in both cases a
            // non-null result replaces the selection through selectParticipant.
            if (mBacklogDetail != null) {
                Intent intent = new Intent(BacklogSettingActivity.this, BacklogParticipantListActivity.class);
                intent.putExtra("backlogId", mBacklogDetail.getId());
                intent.putExtra("backlog", mBacklogDetail);
                intent.putExtra("isSetting", true);
                BacklogParticipantListActivity.startSelection(BacklogSettingActivity.this, intent, (res, type) -> {
                    if (res != null) {
                        selectParticipant((List<ContactItemBean>) res);
                    }
                });
            } else {//新建
                Intent intent = new Intent(BacklogSettingActivity.this, BacklogParticipantListActivity.class);
                intent.putExtra("isSetting", true);
                intent.putExtra("USER_LIST", (Serializable) participantBeans);
                BacklogParticipantListActivity.startSelection(BacklogSettingActivity.this, intent, (res, type) -> {
                    if (res != null) {
                        selectParticipant((List<ContactItemBean>) res);
                    }
                });
            }
        });
        mTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the title holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    mClearImgV.setVisibility(View.VISIBLE);
                } else {
                    mClearImgV.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 已参与人员
     */
    private void getParticipantStatus(Integer id) {
        // Loads the server's participant list in edit mode. The request runs on the io scheduler
        // and the callback on the main thread, because success goes on to touch views.
        ServiceManager.getInstance().getBacklogService().getParticipantStatus(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<BacklogParticipantResp>() {
            @Override
            public void success(BacklogParticipantResp data) {
                List<BacklogParticipant> participantList = data.getParticipantList();
                List<ContactItemBean> selectList = new ArrayList<>();
                if (participantList != null) {
                    for (BacklogParticipant item : participantList) {
                        // initFlag为0的跳过，为null时保留
                        if (item.getInitFlag() == null || item.getInitFlag() != 0) {
                            ContactItemBean selectBean = new ContactItemBean();
                            selectList.add(selectBean);
                            selectBean.setId(item.getUserId());
                            selectBean.setNickname(item.getUsername());
                            // Each bean gets a one-element icon list holding the user's icon.
                            selectBean.setIconUrlList(new ArrayList<Object>() {{
                                add(item.getUserIcon());
                            }});
                        }
                    }
                }
                // Even an empty or missing list goes through selectParticipant, which then resets
                // the grid to just the add tile and the count to zero people.
                selectParticipant(selectList);
            }

            @Override
            public void fail(Throwable e, boolean noNetwork) {
                // On failure the grid stays as it was and the request keeps the participant ids
                // copied in onInitView.
                SLog.e(e.toString());
            }
        });
    }

    /**
     * 参与人
     */
    private void selectParticipant(List<ContactItemBean> data) {
        // Replaces the whole selection instead of merging with it: both lists are cleared and the
        // add tile is created again before the new data is walked.
        participantBeans.clear();

        participantAllBeans.clear();
        ContactItemBean addTile = new ContactItemBean();
        addTile.setAdd(true);
        participantAllBeans.add(addTile);

        List<String> list = new ArrayList<>();
        for (ContactItemBean bean : data) {
            // The current user is always left out, so the count and the request's ids cover only
            // other people.
            if (bean.getId().equals(UserApi.instance().getUserId())) {
                // 剔除自己
                continue;
            }
            // Duplicates, as judged by ContactItemBean equality through contains, are added once.
            if (!participantBeans.contains(bean)) {
                participantBeans.add(bean);
                list.add(bean.getId());

                if (participantAllBeans.size() > 0) {
                    // Inserting at size minus one keeps the add tile last. Example: [add] becomes
                    // [A, add], then [A, B, add].
                    participantAllBeans.add(participantAllBeans.size() - 1, bean);
                } else {
                    participantAllBeans.add(bean);
                }
            }
        }
        // The request's participants become exactly the ids kept here, in the order they appear in
        // data.
        backlogAddRequest.setParticipant(list);

        participantsAdapter.notifyDataSetChanged();

        // The count label uses participantBeans, so the add tile is never counted.
        mParticipantsNum.setContent(participantBeans.size() + "人");
        checkSaveEnable();
    }

    /**
     * 新建且有参与人时显示保存并分享
     */
    private void checkSaveEnable() {
        // Save-and-share appears only in create mode with at least one participant; in edit mode
        // it is always hidden. The plain save button is always enabled.
        if (participantBeans.size() > 0 && mBacklogDetail == null) {
            mSaveAndShareTv.setVisibility(View.VISIBLE);
        } else {
            mSaveAndShareTv.setVisibility(View.GONE);
        }
        mSaveTv.setEnabled(true);
    }

    /**
     * 设置提醒时间
     */
    private void setRemindValue(List<SetBean> setBeans) {
        // Null or empty means no reminder: the label is reset and the request gets [0].
        if (setBeans == null || setBeans.size() == 0) {
            mRemind.setContent("无提醒");
            backlogAddRequest.setRemindTime(new ArrayList<Integer>() {{
                add(0);
            }});
        } else {
            List<Integer> remindBeans = new ArrayList<>();
            List<String> show = new ArrayList<>();
            // Codes and titles are gathered in the same order. Example: beans with codes 2 and 4
            // and titles X and Y give the label "X,Y" and remindTime [2, 4].
            for (int i = 0; i < setBeans.size(); i++) {
                remindBeans.add(setBeans.get(i).getCode());
                show.add(setBeans.get(i).getTitle());
            }
            mRemind.setContent(TextUtils.join(",", show));
            backlogAddRequest.setRemindTime(remindBeans);
        }
    }


    /**
     * 提醒时间选择弹窗
     */
    private void createRemindDialog() {

        // The dialog and its layout are built once and kept in mRemindDialog; later taps only call
        // show on the existing dialog.
        if (mRemindDialog == null) {
            mRemindDialog = PopWindowUtil.buildFullScreenDialog(this);
            final List<SetBean> data = BacklogDataUtil.getRemind();

            final RemindTimePopupLayout layout = new RemindTimePopupLayout(this, data);
            try {
                if (mBacklogDetail != null) {
                    List<Integer> remindTimes = mBacklogDetail.getRemindTime();
                    // Reminder codes act as 1-based positions in the BacklogDataUtil.getRemind
                    // list, and 0 means no reminder. Example: a stored [3] marks the third option
                    // as selected. Only the first stored code is used, and an empty or missing
                    // list throws here and is caught, so nothing gets preselected.
                    if (remindTimes.get(0) != 0) {
                        data.get(remindTimes.get(0) - 1).setSelect(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A tap on the layout itself dismisses the dialog.
            layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRemindDialog.dismiss();
                        }
                    }
            );

            layout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface() {
                @Override
                public void selectRemindTime(SetBean setBean) {
                    // Picking an option always sends a one-element list, so only one reminder is
                    // kept at a time.
                    BacklogSettingActivity.this.setRemindValue(new ArrayList<SetBean>() {{
                        add(setBean);
                    }});
                    mRemindDialog.dismiss();
                }
            });

            mRemindDialog.setContentView(layout);
        } else {
            mRemindDialog.show();
        }
    }

    /**
     * Stores the raw timestamp string on the request first, then shows a readable label built from
     * it; any exception while formatting is printed and leaves the label as it was.
     */
    private void setDeadlineTimeValue(String timeStamp) {
        try {
            backlogAddRequest.setEndTime(timeStamp);
            String value = getTimeShowValue(backlogAddRequest.getEndTime());

            mDeadlineTime.setContent(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDeadlineDialog() {

        // Built lazily and reused, like the reminder dialog.
        if (mDeadlineDialog == null) {
            mDeadlineDialog = PopWindowUtil.buildFullScreenDialog(this);
            final CalendarViewPopupLayout calendarViewPopupLayout = new CalendarViewPopupLayout(this);
            calendarViewPopupLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeadlineDialog.dismiss();
                        }
                    }
            );

            mDeadlineDialog.setContentView(calendarViewPopupLayout);
            mDeadlineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The layout's onDismiss runs on every dismissal of the dialog, whether caused
                    // by a layout tap or by anything else.
                    calendarViewPopupLayout.onDismiss();
                }
            });
            calendarViewPopupLayout.setCallBack(new CalendarViewPopupLayout.CalendarViewPopupViewCallBack() {
                @Override
                public void selectTime(String time) {
                    // The picked time is converted by DateTimeUtil.timeToTTime before it is
                    // stored, so the request holds the converted form, not the picker's string.
                    BacklogSettingActivity.this.setDeadlineTimeValue(DateTimeUtil.timeToTTime(time));
                }
            });
        } else {
            mDeadlineDialog.show();
        }

    }

    /**
     * Returns a null, empty or unparseable input unchanged. Otherwise it builds a label of day, weekday and
     * time separated by two spaces, and uses "今天" in place of the date when the date is today.
     */
    private String getTimeShowValue(String sTime) {
        if (!TextUtils.isEmpty(sTime)) {
            Date date = DateTimeUtil.parseDateNewFormat(sTime);
            if (date == null) {
                return sTime;
            }
            String chineseDateString = DateTimeUtil.getChineseDateString2(date);

            // The weekday and the today check both work on the formatted string, while the date
            // and time parts come from the Date itself.
            String formattedDate = DateTimeUtil.formaTime(date);
            String week = DateTimeUtil.getWeek(formattedDate);
            String time3String = DateTimeUtil.getTime3String(date);
            if (DateTimeUtil.isToday(formattedDate)) {
                sTime = "今天" + "  " + week + "  " + time3String;
            } else {
                sTime = chineseDateString + "  " + week + "  " + time3String;
            }
        }
        return sTime;
    }

    /**
     * Fills title and description from the fields, and writes [0] if the reminder list is null or
     * empty, so the request always carries at least one reminder code.
     */
    private void toAddBacklog() {
        backlogAddRequest.setTitle(mTitle.getText().toString());
        backlogAddRequest.setDescription(mDescriptionEt.getText().toString());
        if (backlogAddRequest.getRemindTime() == null || backlogAddRequest.getRemindTime().size() == 0) {
            List<Integer> remindTime = new ArrayList<>();
            remindTime.add(0);
            backlogAddRequest.setRemindTime(remindTime);
        }
        ServiceManager.getInstance().getBacklogService().add(backlogAddRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<BacklogDetail>() {
            @Override
            public void success(BacklogDetail data) {
                SLog.e("success       " + data);
                // A non-empty group id in the reply means a group was created, which happens after
                // save-and-share, so the item is shared to it before the listener is told and the
                // screen closes.
                if (!TextUtils.isEmpty(data.getGroupId())) {
                    shareBacklog(data);
                }
                ToastUtil.info(BacklogSettingActivity.this, getResources().getString(R.string.toast_save_success));
                if (sOnResultReturnListener != null) {
                    sOnResultReturnListener.onReturn(data, "add");
                }
                // The screen closes only on success; on failure it stays open with all inputs
                // kept, so the user can save again.
                BacklogSettingActivity.this.finish();
            }

            @Override
            public void fail(Throwable e, boolean isNetworkError) {
                SLog.e("fail       " + e.getMessage());
                ToastUtil.info(BacklogSettingActivity.this, "新建报错");
            }
        });
    }

    /**
     * Same preparation as toAddBacklog, but sends modify, which replies with only a Boolean, so
     * nothing is shared after an edit.
     */
    private void toModifyBacklog() {
        backlogAddRequest.setTitle(mTitle.getText().toString());
        backlogAddRequest.setDescription(mDescriptionEt.getText().toString());
        if (backlogAddRequest.getRemindTime() == null || backlogAddRequest.getRemindTime().size() == 0) {
            List<Integer> remindTime = new ArrayList<>();
            remindTime.add(0);
            backlogAddRequest.setRemindTime(remindTime);
        }
        ServiceManager.getInstance().getBacklogService().modify(backlogAddRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<Boolean>() {
            @Override
            public void success(Boolean data) {
                SLog.e("success       " + data);
                ToastUtil.info(BacklogSettingActivity.this, getResources().getString(R.string.toast_save_success));
                if (sOnResultReturnListener != null) {
                    // The listener gets the Boolean reply, not the edited detail.
                    sOnResultReturnListener.onReturn(data, "moidfy");
                }
                BacklogSettingActivity.this.finish();
            }

            @Override
            public void fail(Throwable e, boolean isNetworkError) {
                SLog.e("fail       " + e.getMessage());
                ToastUtil.info(BacklogSettingActivity.this, "编辑报错");
            }
        });
    }

    /**
     * 点击参与人：添加按钮选人，其他打开资料页
     */
    private void addParticipant(int position) {
        // The add tile opens a contact picker; any other tile opens that person's profile.
        ContactItemBean bean = participantAllBeans.get(position);
        if (bean.isAdd()) {
            // The ids of all tiles, the add tile's included, go to the picker as the current
            // selection.
            List<String> list = new ArrayList<>();
            for (ContactItemBean tile : participantAllBeans) {
                list.add(tile.getId());
            }
            // The picker depends on whether the user has a department; both pickers send their
            // result to selectParticipant, which replaces the whole selection.
            if (UserApi.instance().isHasDepart()) {
                Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
                intent.putExtra("type", 1);
                StartGroupChatHasDeptActivity.startSelection(this, 5, list, intent, new StartGroupChatHasDeptActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object data, String type) {
                        List<ContactItemBean> selectList = (List<ContactItemBean>) data;
                        selectParticipant(selectList);
                    }
                });
            } else {
                ContactListActivity.startScheduleSelectUsers(this, list, new ContactListActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String type) {
                        List<ContactItemBean> selectList = (List<ContactItemBean>) res;
                        selectParticipant(selectList);
                    }
                });
            }
        } else {
            // Only identity and relationship fields are copied into a new bean for the profile
            // screen.
            ContactItemBean contactItemBean = new ContactItemBean();
            contactItemBean.setId(bean.getId());
            contactItemBean.setNickname(bean.getNickname());
            contactItemBean.setExternalFriendFlag(bean.isExternalFriendFlag());
            contactItemBean.setRemark(bean.getRemark());
            contactItemBean.setBlackList(bean.isBlackList());

            Intent intent = new Intent(this, FriendProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content", contactItemBean);
            // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added
            // above.
            TUIKit.getAppContext().startActivity(intent);
        }
        // Runs right after the picker or profile screen is launched, before any result comes back;
        // selectParticipant runs it again once a selection arrives.
        checkSaveEnable();
    }

    /**
     * Posts two messages to the new group: first a group_create tip with the user's nickname, then
     * the backlog invitation card. A failure in the tip is caught and printed, and the card is
     * still sent.
     */
    private void shareBacklog(BacklogDetail item) {
        String groupId = item.getGroupId();
        try {

            Gson gson = new Gson();
            MessageCustom custom = new MessageCustom();
            custom.version = IMKitConstants.version;
            custom.businessID = "group_create";
            custom.opUser = UserApi.instance().getNickName();
            custom.content = "发起了群聊";
            V2TIMMessage message = MessageInfoUtil.buildGroupCustomMessage(gson.toJson(custom));
            GroupChatManagerKit.getInstance();
            GroupChatManagerKit.sendTipsMessage(groupId, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BacklogNotification backlogNotification = new BacklogNotification();
        backlogNotification.setBacklogId(item.getId());
        backlogNotification.setTitle(UserApi.instance().getNickName() + "的待办邀请");
        backlogNotification.setBacklogTitle(item.getTitle());
        // The date line is added only when the item has an end time, using the same label format
        // as the deadline row.
        if (!TextUtils.isEmpty(item.getEndTime())) {
            backlogNotification.setDate(getTimeShowValue(item.getEndTime()));
        }
        final ConversationBean bean = new ConversationBean();
        bean.setGroup(true);
        bean.setConversationID(item.getGroupId());
        sendBacklogMessage(backlogNotification, new ArrayList<ConversationBean>() {{
            add(bean);
        }}, groupId, backlogAddRequest.getTitle());
    }

    /**
     * Builds one "backlog_notification" custom message whose body is the notification as JSON and
     * whose summary text is the title after the "[待办]" prefix, then sends it to every conversation
     * in convs. On success it opens the group chat for groupId, named from groupName; errors are
     * ignored.
     */
    public static void sendBacklogMessage(final BacklogNotification newItem, List<ConversationBean> convs, String groupId, String groupName) {
        ForwardMessageUtil.sendForwardedMessages(IMMessageFactory.buildCustomMessage("backlog_notification", JsonUtil.model2Json(newItem), String.format("[待办] %s", newItem.getTitle()), null), convs, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                chatInfo.setId(groupId);
                chatInfo.setChatName(groupName + "待办群");
                chatInfo.setAvatar(null);
                YzIMUIKit.startChat(chatInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Starts this screen as a new task with a slide transition and stores the listener afterwards;
     * the caller must already have put the "backlog" extra on the intent if it wants edit mode.
     */
    public static void startSelection(Context context, Intent intent, OnResultReturnListener onResultReturnListener) {
        ActivityUtil.setSlideExitTransition(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = onResultReturnListener;
    }

}
