/*
 * Shows one schedule, fetched by the id passed in the starting Intent, and offers the actions on
 * it: change status, join, share, edit, delete, and open or create its group chat. onInitView
 * wires the views and callbacks, then calls getScheduleDetail. That call loads the detail into
 * mScheduleDetail and redraws every field through initValue. When the schedule has participants,
 * initValue also requests their statuses and fills the participant row. Status changes, joins and
 * edits all end by calling getScheduleDetail again. A successful delete reports to the static
 * listener set by startSelection and closes the screen.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yzcm.library.adapter.mm.BaseQuickAdapter;
import com.talnelin.api.open.model.ScheduleAddParticipantRequest;
import com.talnelin.api.open.model.ScheduleCreateGroupRequest;
import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.api.open.model.ScheduleParticipant;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.audiolayout.Utils;
import com.talnelin.imkit.model.element.custom.ScheduleNotification;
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
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.ScheduleModifyPopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.IMKitConstants;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.SizeUtils;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: 日程详情
 */
public class ScheduleDetailsActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * 日程详情
     */
    private ScheduleDetail mScheduleDetail = null;
    private TextView mMeetingTitleTv;
    private TextView mMeetingTimeTv;
    private ImageView mMeetingTypeImgV;
    private TextView mMeetingTypeTv;
    private TextView mMeetingInitiatorTv;
    private RelativeLayout mParticipantsLayout;
    private LinearLayout mParticipantsWithStatusLayout;
    private TextView mAddressTv;
    private TextView mMeetingRemindTv;
    private TextView mMeetingRepeatTv;
    private TextView mRemarksTv;
    private TextView mParticipantName;
    private CommonTitleBar mTitleBar;
    /**
     * Bottom bar that gets the loaded detail in initValue and reports status changes, share and
     * join taps through the callback set in onInitView.
     */
    private DetailsInitiatorBottomView statusBottomView;
    /**
     * Stays null until showItemPopMenu first builds it, and openRightMenu uses that null to decide
     * whether the two menu actions still need building.
     */
    private PopupWindow mPopWindow;
    /**
     * Backs the creator's two-item menu: each entry's index in this list is the position passed
     * from the ListView click, so order matters.
     */
    private final List<PopMenuAction> mPopMenuActions = new ArrayList<>();
    /**
     * Read from the "scheduleId" extra in onInitView, with -1 when the extra is absent. Every
     * server call here (detail, status, join, cancel, createGroup) uses this value rather than
     * mScheduleDetail's id.
     */
    private Integer scheduleId;
    /**
     * Three-item menu (edit, chat, delete), built once on first use and then reused.
     */
    private MorePopWindow mMenu;
    private List<ContactItemBean> participants;
    private ContactItemBean currentContactItemBean;
    /**
     * Cached dialogs for repeating schedules. Each is built on first use and only shown again on
     * later calls.
     */
    private AlertDialog mScheduleModifyDialog;
    private AlertDialog mScheduleDeleteDialog;

    @Override
    public int onCustomContentId() {
        return R.layout.schedule_detail;
    }

    @Override
    public void onInitView() throws Exception {
        // The base setup runs before the views are looked up here.
        super.onInitView();
        setTitleName("日程详情");

        participants = new ArrayList<>();
        currentContactItemBean = new ContactItemBean();

        mTitleBar = findViewById(R.id.titleBar_meeting_details);
        mMeetingTitleTv = findViewById(R.id.tv_meeting_title_details);
        mMeetingTimeTv = findViewById(R.id.tv_meeting_time_details);
        mMeetingTypeImgV = findViewById(R.id.iv_meeting_type_details);
        mMeetingTypeTv = findViewById(R.id.tv_meeting_type_details);
        mMeetingInitiatorTv = findViewById(R.id.tv_initiator_meeting_details);
        mParticipantName = findViewById(R.id.layout_participant_names);
        mParticipantsLayout = findViewById(R.id.layout_participants_meeting_details);
        mParticipantsWithStatusLayout = findViewById(R.id.layout_participant_list);
        mAddressTv = findViewById(R.id.tv_address);
        mMeetingRemindTv = findViewById(R.id.tv_remind_meeting_details);
        mMeetingRepeatTv = findViewById(R.id.tv_repeat_meeting_details);
        mRemarksTv = findViewById(R.id.tv_remarks_meeting_details);
        // Every view below is looked up before any listener or network call can touch it, because
        // success callbacks and initValue write into these fields.
        statusBottomView = findViewById(R.id.detailsInitiatorBottomView);

        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // double tap opens the list only once. A tap before mScheduleDetail has loaded does nothing.
        RxView.clicks(mParticipantsLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        if (mScheduleDetail == null) {
                            return;
                        }
                        Intent intent = new Intent(ScheduleDetailsActivity.this, ScheduleParticipantListActivity.class);
                        intent.putExtra("scheduleId", mScheduleDetail.getId());
                        intent.putExtra("schedule", mScheduleDetail);
                        startActivity(intent);
                    }
                });
        // The bottom view's three actions go straight to the server-backed methods further down,
        // and each one refreshes or leaves the screen on its own.
        statusBottomView.setCallBack(new DetailsInitiatorBottomView.InitiatorBottomViewCallBack() {
            @Override
            public void modifyStatus(int status) {
                updateStatus(status);
            }

            @Override
            public void share() {
                shareSchedule();
            }

            @Override
            public void joinSchedule() {
                toJoinSchedule();
            }
        });
        // A missing extra leaves scheduleId at -1, which is still sent to the detail request. A
        // failed detail request closes the screen.
        if (getIntent() != null) {
            try {
                scheduleId = getIntent().getIntExtra("scheduleId", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The left button closes the screen. The right button's action depends on who the user is
        // and whether the schedule has participants (see openRightMenu).
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                    openRightMenu();
                }
            }
        });

        // Runs last, after every listener is set, so the first response can safely fill the views.
        getScheduleDetail();
    }

    /**
     * Redraws the whole screen from mScheduleDetail. The refresh paths can therefore just refetch
     * instead of patching single views. Only call it after mScheduleDetail has been set.
     */
    private void initValue() {
        // An init flag of 0 shows the "more" icon on the right button, and any other value shows
        // the chat icon. The click itself is decided in openRightMenu by user id, not by this
        // flag.
        if (mScheduleDetail.getInitFlag().intValue() == 0) {
            mTitleBar.getRightImageButton().setImageResource(R.mipmap.bar_icon_more);
        } else {
            mTitleBar.getRightImageButton().setImageResource(R.mipmap.icon_schedule_chat);
        }

        mMeetingTitleTv.setText(mScheduleDetail.getTitle());
        // A null audio meeting id hides both the type icon and its label. The value 2 shows video,
        // and any other non-null value shows voice.
        if (mScheduleDetail.getAudioMeetingId() == null) {
            mMeetingTypeImgV.setVisibility(View.GONE);
            mMeetingTypeTv.setVisibility(View.GONE);
        } else {
            mMeetingTypeImgV.setVisibility(View.VISIBLE);
            mMeetingTypeTv.setVisibility(View.VISIBLE);
            if (mScheduleDetail.getAudioMeetingId() == 2) {
                mMeetingTypeImgV.setImageResource(R.mipmap.icon_video_meeting);
                mMeetingTypeTv.setText("视频会议");
            } else {
                mMeetingTypeImgV.setImageResource(R.mipmap.icon_mobile_black);
                mMeetingTypeTv.setText("语音会议");
            }
        }
        // Both times are parsed before anything is set. If either parse throws, the time text
        // keeps whatever it showed before.
        try {
            Date beginD = DateTimeUtil.parseDateNewFormat(mScheduleDetail.getBeginTime());
            Date endD = DateTimeUtil.parseDateNewFormat(mScheduleDetail.getEndTime());
            String beginTimeStr = DateTimeUtil.getTime3String(beginD);
            String endTimeStr = DateTimeUtil.getTime3String(endD);
            String date = DateTimeUtil.getChineseDateString2(beginD);
            String week = DateTimeUtil.getWeek(mScheduleDetail.getBeginTime());
            // The pieces are joined as "begin-end", two spaces, the date, two spaces, the weekday.
            // shareSchedule later copies this shown text as the invitation date.
            String time = beginTimeStr + "-" + endTimeStr + "  " + date + "  " + week;
            mMeetingTimeTv.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMeetingInitiatorTv.setText(mScheduleDetail.getUsername());
        // An empty or null address hides the whole address row, not just the text.
        if (TextUtils.isEmpty(mScheduleDetail.getAddress())) {
            findViewById(R.id.tv_address_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_address_layout).setVisibility(View.VISIBLE);
            mAddressTv.setText(mScheduleDetail.getAddress());
        }
        mMeetingRemindTv.setText(mScheduleDetail.getRemindTimeDesc());
        mMeetingRepeatTv.setText(mScheduleDetail.getRepeatDesc());

        // With no remark, the text is cleared as well as the label hidden, so a refresh after a
        // remark is removed shows nothing stale.
        if (TextUtils.isEmpty(mScheduleDetail.getRemark())) {
            findViewById(R.id.tv_remarks_label).setVisibility(View.GONE);
            mRemarksTv.setText(null);
        } else {
            findViewById(R.id.tv_remarks_label).setVisibility(View.VISIBLE);
            mRemarksTv.setText(mScheduleDetail.getRemark());
        }

        // The bottom view is made visible only once a detail exists, and setStatus gets the full
        // detail to pick its buttons.
        statusBottomView.setVisibility(View.VISIBLE);
        statusBottomView.setStatus(mScheduleDetail);

        // Participant statuses are fetched only when the detail lists at least one participant.
        // Otherwise the whole participant row is hidden.
        if (mScheduleDetail.getParticipant() != null && mScheduleDetail.getParticipant().size() > 0) {
            getParticipantStatus(mScheduleDetail.getId());
            mParticipantsLayout.setVisibility(View.VISIBLE);
        } else {
            mParticipantsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the IO scheduler and delivers on the main thread, so initParticipantsLayout can
     * touch views. A failure is only logged and the participant row keeps its previous contents.
     */
    private void getParticipantStatus(Integer id) {
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().getParticipantStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<ScheduleParticipant>>() {
                    @Override
                    public void success(List<ScheduleParticipant> data) {
                        initParticipantsLayout(data);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e(e.toString());
                    }
                });
    }

    /**
     * Picks one of two displays. It shows either a plain joined name string, or up to four
     * per-person rows with status icons followed by a "..." row.
     */
    private void initParticipantsLayout(List<ScheduleParticipant> data) {
        // Status rows are used only when some participant is not the creator and has a non-null
        // status other than 3. Otherwise everyone is listed by name only.
        boolean isShowStatus = false;
        for (int i = 0; i < data.size(); i++) {
            ScheduleParticipant p = data.get(i);
            if ((p.getCreatorFlag() == null || p.getCreatorFlag().intValue() != 1) //不是创建人
                    && ((p.getStatus() != null && p.getStatus().intValue() != 3))) { //不是不参加状态
                isShowStatus = true;
                break;
            }
        }
        // The local String here shadows the participants list field. It comes from the detail's
        // comma-separated names, not from the status list in data.
        if (!isShowStatus) {
            String participants = mScheduleDetail.getParticipants();
            if (participants != null) {
                // The creator is put in front when the name string doesn't already contain them.
                // For example, creator "A" and participants "B,C" give "A、B,C", then the replace
                // below gives "A、B、C". This is a substring test, so a creator name found inside
                // another name is not added.
                if (!participants.contains(mScheduleDetail.getUsername())) {
                    participants = mScheduleDetail.getUsername() + "、" + mScheduleDetail.getParticipants();
                }
                participants = participants.replace(",", "、");
            }
            // Old status rows from an earlier refresh are removed even in the name-only case, so
            // the two displays never appear together.
            mParticipantsWithStatusLayout.removeAllViews();
            mParticipantName.setText(participants);
            mParticipantName.setVisibility(View.VISIBLE);
            return;
        }

        // The name text is hidden here so the two displays stay exclusive after a refresh changes
        // which one applies.
        mParticipantName.setVisibility(View.GONE);
        mParticipantsWithStatusLayout.removeAllViews();

        // Counts the entries looked at, not the rows added. With six entries, the first four are
        // considered and then a "..." row is appended.
        int maxShowNum = 0;
        for (int i = 0; i < data.size(); i++) {
            ScheduleParticipant participant = data.get(i);
            if (maxShowNum == 4) {
                break;
            }
            maxShowNum++;
            // getStatus() is unboxed by the switch, so an entry with a null status adds no row but
            // still uses one of the four slots.
            if (participant.getStatus() == null) {
                continue;
            }
            // Status 0 means agreed, 1 refused, 2 undecided, and 3 not attending (shown with no
            // icon). Any other status value adds no row but still used up a slot above.
            switch (participant.getStatus()) {
                case 0:
                    //同意
                    setLeftDrawable(R.mipmap.icon_agree, participant.getUserName());
                    break;
                case 1:
                    //拒绝
                    setLeftDrawable(R.mipmap.icon_refuse, participant.getUserName());
                    break;
                case 2:
                    //待定
                    setLeftDrawable(R.mipmap.icon_undetermined, participant.getUserName());
                    break;
                case 3:
                    //不参加
                    setLeftDrawable(-1, participant.getUserName());
                    break;
            }
        }
        // Compares against all entries, not the rows added, so "..." appears whenever more than
        // four came back, even if some were skipped.
        if (data.size() > 4) {
            setLeftDrawable(-1, "...");
        }
    }

    /**
     * Appends one single-line label to the status row. A resId of -1 means text only, and any
     * other id puts that image after the text with 4dp padding.
     */
    public void setLeftDrawable(int resId, String str) {
        TextView tv = new TextView(mContext);
        if (resId != -1) {
            //得到drawable对象，即所要插入的图片
            Drawable d = ContextCompat.getDrawable(mContext, resId);
            //调用drawable的setBounds()方法,画出一个区域
            if (d != null) {
                // setCompoundDrawables draws nothing useful without bounds, so the drawable is
                // sized to its own minimum width and height first.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            }
            // Placing the drawable in the right-hand slot puts the status icon after the name.
            tv.setCompoundDrawables(null, null, d, null);
        }
        tv.setText(str);
        tv.setSingleLine(true);
        tv.setCompoundDrawablePadding(Utils.dip2px(mContext, 4));
        tv.setVisibility(View.VISIBLE);

        // Each label wraps its content, is centred in the row and keeps a 12dp end margin from the
        // next label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMarginEnd(Utils.dip2px(mContext, 12));
        tv.setLayoutParams(params);
        mParticipantsWithStatusLayout.addView(tv);
    }

    /**
     * Opens the participant list with the same extras as the throttled click handler in
     * onInitView, but without its null check on mScheduleDetail.
     */
    @Override
    public void onClick(View v) {
        // Only the participants row is handled, and views with any other id are ignored.
        if (v.getId() == R.id.layout_participants_meeting_details) {
            Intent intent = new Intent(this, ScheduleParticipantListActivity.class);
            intent.putExtra("scheduleId", mScheduleDetail.getId());
            intent.putExtra("schedule", mScheduleDetail);
            startActivity(intent);
        }
    }

    /**
     * 创建日程编辑弹框
     */
    private void createScheduleModifyDialog() {
        //不重复的日程直接编辑本日程
        if (mScheduleDetail.getRepeat() == 0) {
            // A repeat value of 0 skips the choice dialog and edits with onlyFlag 0, the same as
            // choosing "this schedule".
            toEditSchedule(0);
            return;
        }

        // The dialog and its layout are created once, and later calls only show the cached dialog.
        // Tapping outside the options dismisses it, and choosing an option dismisses it after
        // acting.
        if (this.mScheduleModifyDialog == null) {
            List<SetBean> editType = DataUtil.getEditType();
            this.mScheduleModifyDialog = PopWindowUtil.buildFullScreenDialog(this);
            ScheduleModifyPopupLayout popupLayout = new ScheduleModifyPopupLayout(this, editType);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduleDetailsActivity.this.mScheduleModifyDialog.dismiss();
                }
            });
            popupLayout.setAnInterface(new ScheduleModifyPopupLayout.ScheduleModifyPopupViewInterface() {
                @Override
                public void scheduleModify(int type) {
                    if (type == 0) {
                        //编辑本日程
                        toEditSchedule(0);
                    } else if (type == 1) {
                        //编辑所有日程
                        toEditSchedule(1);
                    }
                    ScheduleDetailsActivity.this.mScheduleModifyDialog.dismiss();
                }
            });
            this.mScheduleModifyDialog.setContentView(popupLayout);
            return;
        }
        this.mScheduleModifyDialog.show();
    }

    /**
     * 创建删除日程弹框
     */
    private void createScheduleDeleteDialog() {
        //不重复的日程直接删除本日程
        if (mScheduleDetail.getRepeat() == 0) {
            // Non-repeating schedules go straight to the confirmation dialog with onlyFlag 0.
            cancelSchedule(0);
            return;
        }

        // Same caching as the edit dialog. Option 0 deletes this occurrence and option 1 deletes
        // all repeats, passed on as onlyFlag.
        if (this.mScheduleDeleteDialog == null) {
            List<SetBean> deleteType = DataUtil.getDeleteType();
            this.mScheduleDeleteDialog = PopWindowUtil.buildFullScreenDialog(this);
            ScheduleModifyPopupLayout popupLayout = new ScheduleModifyPopupLayout(this, deleteType);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduleDetailsActivity.this.mScheduleDeleteDialog.dismiss();
                }
            });
            popupLayout.setAnInterface(new ScheduleModifyPopupLayout.ScheduleModifyPopupViewInterface() {
                @Override
                public void scheduleModify(int type) {
                    if (type == 0) {
                        //删除本日程
                        cancelSchedule(0);
                    } else if (type == 1) {
                        //删除所有日程
                        cancelSchedule(1);
                    }
                    ScheduleDetailsActivity.this.mScheduleDeleteDialog.dismiss();
                }
            });
            this.mScheduleDeleteDialog.setContentView(popupLayout);
            return;
        }
        this.mScheduleDeleteDialog.show();
    }

    //取消/删除日程
    private void cancelSchedule(Integer onlyFlag) {
        // Nothing is sent until the user confirms. On success the static listener gets the
        // server's Boolean with an empty type string, then the screen closes. On failure the error
        // is toasted and the screen stays open.
        new ConfirmDialog().setContent("您确认要删除吗?").setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceManager.getInstance();
                ServiceManager.getCalanderService().cancel(scheduleId, onlyFlag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NetworkObserver<Boolean>() {
                            @Override
                            public void success(Boolean data) {
                                SLog.e("success       " + data);
                                if (sOnResultReturnListener != null) {
                                    sOnResultReturnListener.onReturn(data, "");
                                }
                                ScheduleDetailsActivity.this.finish();
                            }

                            @Override
                            public void fail(Throwable e, boolean isNetworkError) {
                                e.printStackTrace();
                                SLog.e("fail       " + e.getMessage());
                                ToastUtil.error(ScheduleDetailsActivity.this, e.getMessage());
                            }
                        });
            }
        }).show(getSupportFragmentManager(), "deleteSchedule");
    }

    //根据日程id查看日程详情
    private void getScheduleDetail() {
        ServiceManager.getInstance();
        // Requests on the IO scheduler and handles the result on the main thread. Success replaces
        // mScheduleDetail and redraws everything. Failure toasts and closes the screen, so a
        // failed refresh after an action also leaves it.
        ServiceManager.getCalanderService().detail(scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ScheduleDetail>() {
                    @Override
                    public void success(ScheduleDetail data) {
                        SLog.e("success       " + data);
                        mScheduleDetail = data;
                        initValue();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        SLog.e("fail       " + e.getMessage());
                        ToastUtil.error(ScheduleDetailsActivity.this, e.getMessage());
                        finish();
                    }
                });
    }

    //修改日程状态
    private void updateStatus(int status) {
        // Sends the new status for scheduleId. Success refetches the detail so the bottom view and
        // participant rows show the new state. Failure toasts and closes the screen.
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().status(scheduleId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        SLog.e("success       " + data);
                        getScheduleDetail();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        SLog.e("fail       " + e.getMessage());
                        ToastUtil.error(ScheduleDetailsActivity.this, e.getMessage());
                        finish();
                    }
                });
    }


    //参加日程
    private void toJoinSchedule() {
        // Asks the server to add only the current user to this schedule, with modify flag 0.
        ScheduleAddParticipantRequest request = new ScheduleAddParticipantRequest();
        request.setScheduleId(scheduleId);
        request.setModifyFlag(0);
        request.setParticipants(new ArrayList<String>() {{
            add(UserApi.instance().getUserId());
        }});
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().join(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Void>() {
                    @Override
                    public void success(Void data) {
                        SLog.e("success       " + data);
                        // Refetches so the bottom view no longer offers joining and the
                        // participant row includes the new participant.
                        getScheduleDetail();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        e.printStackTrace();
                        // A failed join is only logged. The screen stays as it was and no message
                        // is shown.
                        SLog.e("fail       " + e.getMessage());
                    }
                });
    }

    /**
     * Opens the existing schedule group by id alone. Callers reach it only when mScheduleDetail
     * already has a non-empty group id.
     */
    private void startGroupChat() {
        GroupInfo chatInfo = new GroupInfo();
        chatInfo.setId(mScheduleDetail.getGroupId());
        YzIMUIKit.startChat(chatInfo);
    }

    /**
     * Asks the server to make a group for the schedule, named after the title plus the suffix
     * "日程群".
     */
    private void createGroup() {
        ScheduleCreateGroupRequest request = new ScheduleCreateGroupRequest();
        request.setId(scheduleId);
        final String groupName = mScheduleDetail.getTitle() + "日程群";
        request.setGroupName(groupName);
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().createGroup(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<String>() {
                    @Override
                    public void success(String data) {
                        SLog.e("success       " + data);
                        // Storing the returned group id on the cached detail makes the next menu
                        // tap open the chat instead of creating another group, without a refetch.
                        mScheduleDetail.setGroupId(data);

                        // The "group_create" tip is built as JSON from MessageCustom and sent into
                        // the new group before the chat opens, so it is present in the
                        // conversation.
                        MessageCustom messageCustom = new MessageCustom();
                        messageCustom.version = IMKitConstants.version;
                        messageCustom.businessID = "group_create";
                        messageCustom.opUser = UserApi.instance().getNickName();
                        messageCustom.content = "发起了群聊";
                        String messageData = new Gson().toJson(messageCustom);

                        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(messageData);
                        GroupChatManagerKit.getInstance().sendTipsMessage(data, v2TIMMessage);

                        // Opens the new group conversation under the name just created, with no
                        // avatar set.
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
                        SLog.e("fail       " + e.getMessage());
                        ToastUtil.error(ScheduleDetailsActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * 日程分享
     */
    private void shareSchedule() {
        // Builds a forwardable type-5 message carrying the schedule as a ScheduleNotification. The
        // invitation title is the current user's nickname plus "的日程邀请".
        ForwardedMessageBean forwardMessage = new ForwardedMessageBean();
        forwardMessage.setType(5);

        final ScheduleNotification scheduleNotification = new ScheduleNotification();
        scheduleNotification.setScheduleId(String.valueOf(this.mScheduleDetail.getId()));
        scheduleNotification.setTitle(UserApi.instance().getNickName() + "的日程邀请");
        scheduleNotification.setScheduleTitle(mScheduleDetail.getTitle());
        // The date is copied from the on-screen time text, so it carries the formatting from
        // initValue, or stale text if that parse failed.
        scheduleNotification.setDate(mMeetingTimeTv.getText().toString());
        scheduleNotification.setReceivers(mScheduleDetail.getParticipants());
        scheduleNotification.setUserId(mScheduleDetail.getUserId());
        scheduleNotification.setParticipant(mScheduleDetail.getParticipant());
        scheduleNotification.setRemark(mScheduleDetail.getRemark());

        forwardMessage.setScheduleNotification(scheduleNotification);
        // Users with a department pick recipients through the department-aware chooser, and other
        // users through the plain forward selector.
        if (UserApi.instance().isHasDepart()) {
            StartGroupChatHasDeptActivity.startForward(ScheduleDetailsActivity.this, forwardMessage, 0);
        } else {
            ForwardSelectActivity.startForward(ScheduleDetailsActivity.this, forwardMessage, 0);
        }
    }

    /**
     * Users who did not create the schedule only get group chat: it is created if no group id
     * exists and opened otherwise. The creator gets a menu: three items when there are
     * participants, otherwise just edit and delete.
     */
    public void openRightMenu() {
        // Nothing opens before the detail has loaded.
        if (mScheduleDetail == null) {
            return;
        }
        // 自己不是创建人自己
        // 不显示 编辑和删除
        if (!UserApi.instance().getUserId().equals(mScheduleDetail.getUserId())) {
            // The group is created on the first tap. Once createGroup stores the id, later taps
            // open the existing chat.
            if (TextUtils.isEmpty(mScheduleDetail.getGroupId())) {
                createGroup();
            } else {
                startGroupChat();
            }
            return;
        }
        // The participant check decides between the three-item MorePopWindow (with chat) and the
        // two-item list.
        if (mScheduleDetail.getParticipant() != null && mScheduleDetail.getParticipant().size() > 0) {
            show3MenuItem();
        } else {
            // The actions are built only before the first popup exists, and the window itself is
            // rebuilt on every showItemPopMenu call.
            if (mPopWindow == null) {
                initPopMenuAction();
            }
            showItemPopMenu();
        }
    }

    /**
     * The menu is built once and then re-shown anchored to the title bar. Positions 0, 1 and 2
     * match the order of the names added: edit, chat, delete.
     */
    private void show3MenuItem() {
        if (mMenu == null) {
            List<String> names = new ArrayList<>();
            names.add(getResources().getString(R.string.schedule_edit));
            names.add(getResources().getString(R.string.schedule_chat));
            names.add(getResources().getString(R.string.schedule_delete));
            mMenu = new MorePopWindow(this, names, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mMenu.dismiss();
                    // The menu is dismissed before the chosen action runs, so any dialog or screen
                    // that action opens is not covered by it.
                    switch (position) {
                        case 0:
                            createScheduleModifyDialog();
                            break;
                        case 1:
                            if (TextUtils.isEmpty(mScheduleDetail.getGroupId())) {
                                createGroup();
                            } else {
                                startGroupChat();
                            }
                            break;
                        case 2:
                            createScheduleDeleteDialog();
                            break;
                    }
                }
            });
        }
        mMenu.showPopupWindow(mTitleBar);
    }

    /**
     * Builds the edit and delete actions in that order, so edit is position 0 and delete is
     * position 1 in the list shown.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> menus = new ArrayList<>();
        final PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.schedule_edit));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                createScheduleModifyDialog();
            }
        });
        menus.add(action);
        final PopMenuAction deleteAction = new PopMenuAction();
        deleteAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                createScheduleDeleteDialog();
            }
        });
        deleteAction.setActionName(getResources().getString(R.string.schedule_delete));
        menus.add(deleteAction);

        // The shared list is cleared before filling, so calling this again replaces the actions
        // instead of duplicating them.
        mPopMenuActions.clear();
        mPopMenuActions.addAll(menus);
    }

    /**
     * With no actions nothing opens. Otherwise a fresh list view is inflated each time, bound to
     * mPopMenuActions, and shown through PopWindowUtil.
     */
    private void showItemPopMenu() {
        if (mPopMenuActions.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
        ListView popListView = contentView.findViewById(R.id.pop_menu_list);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position indexes straight into mPopMenuActions, which works
                // because the adapter's data source is that same list.
                PopMenuAction action = mPopMenuActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, null);
                }
                mPopWindow.dismiss();
            }
        });

        PopDialogAdapter adapter = new PopDialogAdapter();
        popListView.setAdapter(adapter);
        adapter.setDataSource(mPopMenuActions);

        // The returned window is kept so the click handler can dismiss it and openRightMenu can
        // tell the actions were already built.
        mPopWindow = PopWindowUtil.popupWindow2(contentView, null,
                SizeUtils.dp2px(this, 0),
                SizeUtils.dp2px(this, 60),
                false);
    }

    /**
     * Passes the cached detail to the settings screen with onlyFlag set: 0 edits this occurrence,
     * 1 edits all repeats.
     */
    private void toEditSchedule(int onlyFlag) {
        // The flag is written onto mScheduleDetail itself, so it stays on the cached object until
        // the refetch after editing replaces it.
        mScheduleDetail.setOnlyFlag(onlyFlag);

        Intent intent = new Intent(this, ScheduleSettingActivity.class);
        intent.putExtra("schedule", mScheduleDetail);

        // Whatever the settings screen returns, this screen refetches the detail from the server
        // to show the edited values.
        ScheduleSettingActivity.startSelection(this, intent, new ScheduleSettingActivity.OnResultReturnListener() {
            @Override
            public void onReturn(Object res, String type) {
                getScheduleDetail();
            }
        });
    }

    /**
     * Returns false. Back and menu taps on this screen go through mTitleBar's listener set in
     * onInitView.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Static so the new instance started by startSelection can reach the caller's callback. Only
     * one is held, and each startSelection call replaces the previous one.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * Called by cancelSchedule after a successful delete, with the server's Boolean result and an
     * empty type.
     */
    public interface OnResultReturnListener {
        /**
         * 选择结果
         */
        void onReturn(Object res, String type);
    }

    /**
     * Starts this screen with a slide transition and stores the callback for a later successful
     * delete.
     */
    public static void startSelection(Context activity, Intent intent, OnResultReturnListener onResultReturnListener) {
        ActivityUtil.setSlideExitTransition(intent);
        // FLAG_ACTIVITY_NEW_TASK lets the start work when the given Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
        // The listener is stored in the same call, so it is in place before the user can delete
        // anything on the new screen.
        sOnResultReturnListener = onResultReturnListener;
    }
}
