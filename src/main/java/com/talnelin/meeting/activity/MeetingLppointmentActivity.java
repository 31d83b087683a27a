/*
 * Schedules a new meeting or edits an existing one, depending on whether a meetingId extra is
 * present. For a new meeting it fills a MeetingBean with defaults: start five minutes from now,
 * 60-minute duration, reminder 15 minutes before, recording off. For an existing meeting it loads
 * the meeting from the server and fills the form from the reply. Throttled clicks open XPopup
 * pickers that write the type, start and end time, duration and reminder straight into
 * meetingBean. Participants come from an address book that is reached only through EventBus
 * events, whose replies arrive in getCallUpAddressBookCallbackEvent. Saving puts the theme,
 * remarks and participants into the bean and posts it as JSON to the create or edit endpoint.
 */
package com.talnelin.meeting.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShowPeopleInfoEvent;
import com.talnelin.meeting.R;
import com.talnelin.meeting.adapter.AddParticipantsAdapter;
import com.talnelin.meeting.bean.BaseBean;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.SetBean;
import com.talnelin.meeting.event.RefreshMeetingDetailsEvent;
import com.talnelin.meeting.event.RefreshMeetingHomeEvent;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.popup.CalendarViewPopupView;
import com.talnelin.meeting.popup.CommonHint2PopupView;
import com.talnelin.meeting.popup.MeetingTypePopupView;
import com.talnelin.meeting.popup.RemindTimePopupView;
import com.talnelin.meeting.util.DataUtils;
import com.talnelin.meeting.util.DateUtil;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;
import com.talnelin.meeting.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingLppointmentActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private EditText mThemeEt;
    private EditText mRemarksEt;
    private ImageView mClearImgV;
    private LinearLayout mMeetingTypeLayout;
    private LinearLayout mStartTimeLayout;
    private LinearLayout mEndTimeLayout;
    private LinearLayout mDurationLayout;
    private LinearLayout mRemindLayout;
    private TextView mMeetingTypeTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mDurationTv;
    private LinearLayout mNumLayout;
    private TextView mParticipantsNumTv;
    private TextView mRemindTv;
    private ImageView mRecordTv;
    private TextView mSaveTv;
    private RecyclerView mParticipantsRv;

    /**
     * Items shown in the participant grid. The tile flagged with setAdd(true) is kept as the last
     * item, and real participants sit in front of it.
     */
    private List<ParticipantBean> participantAllBeans;
    /**
     * Real participants only, without the add tile. This list drives the "人" count, the save
     * button check and the list sent on save.
     */
    private List<ParticipantBean> participantBeans;
    private AddParticipantsAdapter participantsAdapter;
    /**
     * Each popup field holds its popup only while it is shown and is set back to null in that
     * popup's onDismiss callback.
     */
    private MeetingTypePopupView meetingTypePopupView;
    private CalendarViewPopupView calendarViewPopupView;
    private RemindTimePopupView durationPopupView;
    private RemindTimePopupView remindTimePopupView;
    private CommonHint2PopupView commonHint2PopupView;
    /**
     * Draft sent to the server on save. It is built at once for a new meeting, but stays null
     * while editing until getMeetingData's reply arrives.
     */
    private MeetingBean meetingBean;
    /**
     * Taken from the intent with a default of 1. As in getMeetingData, 1 means voice and 2 means
     * video.
     */
    private int meetingType;
    /**
     * A null or empty value means create mode. Any other value selects edit mode and the edit
     * endpoint.
     */
    private String meetingId;
    /**
     * Parsed copy of meetingBean's start time, used in every comparison of a picked time and in
     * the "not earlier than now" check on save.
     */
    private Date startDate;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" string of a picked end time. It is null before any pick and is
     * emptied whenever a fixed duration is chosen.
     */
    private String endTime;
    /**
     * Tells the address book reply apart: true means a participant pick that replaces the
     * selection, false means a profile lookup from requestUserInfo.
     */
    private boolean addPeople;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_lppointment;
    }

    @Override
    public void processUI() {
        // A missing extra leaves meetingId null, which initView and createMeeting treat as create
        // mode.
        meetingId = getIntent().getStringExtra("meetingId");
        meetingType = getIntent().getIntExtra("meetingType", 1);
        initView();
        initClick();
        // Registering the same subscriber twice makes EventBus throw, so registration is guarded.
        // It must happen before the user can post CallUpAddressBookEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar_meeting_lppointment);
        mThemeEt = findViewById(R.id.et_theme_lppointment);
        mRemarksEt = findViewById(R.id.et_remarks_lppointment);
        mClearImgV = findViewById(R.id.iv_clear_input_lppointment);
        mMeetingTypeLayout = findViewById(R.id.layout_meeting_type_lppointment);
        mStartTimeLayout = findViewById(R.id.layout_start_time_lppointment);
        mEndTimeLayout = findViewById(R.id.layout_end_time_lppointment);
        mDurationLayout = findViewById(R.id.layout_duration_lppointment);
        mRemindLayout = findViewById(R.id.layout_remind_lppointment);
        mMeetingTypeTv = findViewById(R.id.tv_meeting_type_lppointment);
        mStartTimeTv = findViewById(R.id.tv_start_time_lppointment);
        mEndTimeTv = findViewById(R.id.tv_end_time_lppointment);
        mDurationTv = findViewById(R.id.tv_duration_lppointment);
        mNumLayout = findViewById(R.id.layout_participants_lppointment);
        mParticipantsNumTv = findViewById(R.id.tv_participants_num_lppointment);
        mRemindTv = findViewById(R.id.tv_remind_lppointment);
        mRecordTv = findViewById(R.id.iv_switch_record);
        mSaveTv = findViewById(R.id.tv_save_meeting);
        mParticipantsRv = findViewById(R.id.rv_participants);
        participantAllBeans = new ArrayList<>();
        participantBeans = new ArrayList<>();
        // Seeds the grid with only the add tile, so a fresh screen shows a single "add" cell and
        // zero participants.
        ParticipantBean participantBean = new ParticipantBean();
        participantBean.setAdd(true);
        participantAllBeans.add(participantBean);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mParticipantsRv.setLayoutManager(gridLayoutManager);
        participantsAdapter = new AddParticipantsAdapter(R.layout.item_participants_add, participantAllBeans);
        mParticipantsRv.setAdapter(participantsAdapter);
        // Create mode: the initiator is the stored user, and the userName lookup falls back to the
        // userId when no name is stored.
        if (StringUtils.isEmpty(meetingId)) {
            String userId = SPUtils.getInstance("meeting").getString("userId");
            String name = SPUtils.getInstance("meeting").getString("userName", userId);
            meetingBean = new MeetingBean();
            meetingBean.setInitiatorId(userId);
            meetingBean.setInitiatorName(name);
            meetingBean.setMeetingType(meetingType);
            meetingBean.setMeetingDuration(60);
            meetingBean.setMeetingRemindFlg(1);
            meetingBean.setMeetingRemind(15);
            meetingBean.setRecordFlg(0);
            try {
                // Starting five minutes ahead lets the default start pass createMeeting's "not
                // earlier than now" check if the user saves within those five minutes.
                startDate = DateUtil.addMinutes(new Date(), 5);
                meetingBean.setMeetingStartTime(DateUtil.format(startDate, "yyyy-MM-dd HH:mm:ss"));
                // setStartTime parses the formatted string back into startDate and draws the start
                // label from it.
                setStartTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSaveTv.setText("预约会议");
        } else {
            // Edit mode: the form is filled asynchronously, and meetingBean stays null until the
            // reply arrives.
            getMeetingData();
            mSaveTv.setText("修改会议");
        }
        // Labels the type from the intent value. In edit mode getMeetingData later replaces this
        // label with the stored type.
        if (meetingType == 2) {
            mMeetingTypeTv.setText("视频会议");
        } else {
            mMeetingTypeTv.setText("语音会议");
        }
    }

    private void initClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // Only the left button closes the screen; all other actions are ignored.
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // throttleFirst(1000 ms) passes the first tap and drops any further taps within the next
        // second. This keeps a double tap from opening two popups or sending two save requests.
        RxView.clicks(mMeetingTypeLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showMeetingTypePopupView();
                    }
                });
        RxView.clicks(mStartTimeLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showCalendarPopupView(1);
                    }
                });
        RxView.clicks(mEndTimeLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showCalendarPopupView(2);
                    }
                });
        RxView.clicks(mDurationLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showDurationPopupView();
                    }
                });
        RxView.clicks(mRemindLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showRemindTimePopupView();
                    }
                });
        RxView.clicks(mRecordTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Ignores taps while an existing meeting is still loading and meetingBean
                        // is null.
                        if (meetingBean == null) {
                            return;
                        }
                        // Flips recordFlg between 0 and 1 and swaps the switch icon to match.
                        if (meetingBean.getRecordFlg() == 0) {
                            meetingBean.setRecordFlg(1);
                            mRecordTv.setImageResource(R.mipmap.icon_switch_open);
                        } else {
                            meetingBean.setRecordFlg(0);
                            mRecordTv.setImageResource(R.mipmap.icon_switch_close);
                        }
                    }
                });
        RxView.clicks(mClearImgV).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        mThemeEt.setText("");
                    }
                });
        RxView.clicks(mSaveTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        save();
                    }
                });
        RxView.clicks(mNumLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Marks the next address book reply as a participant pick, so the handler
                        // replaces the whole selection instead of only refreshing names.
                        addPeople = true;
                        List<String> excludeIds = new ArrayList<>();//排除已选的用户
                        for (ParticipantBean bean : participantAllBeans) {
                            excludeIds.add(bean.getUserId());
                        }
                        // Opens the address book only by posting this event. Whoever handles it
                        // answers with CallUpAddressBookCallbackEvent.
                        CallUpAddressBookEvent callUpAddressBookEvent = new CallUpAddressBookEvent();
                        callUpAddressBookEvent.setExistingUserIds(excludeIds);
                        EventBus.getDefault().post(callUpAddressBookEvent);
                    }
                });
        mThemeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the theme has text. Every edit, including the
                // clear button's setText(""), re-checks the save button.
                mClearImgV.setVisibility(StringUtils.isEmpty(mThemeEt.getText()) ? View.GONE : View.VISIBLE);
                checkSaveEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        participantsAdapter.setCallBack(new AddParticipantsAdapter.AddParticipantsAdapterCallBack() {
            @Override
            public void detail(int position) {
                // The adapter position indexes participantAllBeans, so the last position is the
                // add tile.
                ParticipantBean bean = participantAllBeans.get(position);
                if (bean.isAdd()) {
                    // Tapping the add tile does the same as tapping the participant count row
                    // above.
                    addPeople = true;
                    List<String> excludeIds = new ArrayList<>();//排除已选的用户
                    for (ParticipantBean b : participantAllBeans) {
                        excludeIds.add(b.getUserId());
                    }
                    CallUpAddressBookEvent callUpAddressBookEvent = new CallUpAddressBookEvent();
                    callUpAddressBookEvent.setExistingUserIds(excludeIds);
                    EventBus.getDefault().post(callUpAddressBookEvent);
                } else {
                    // Tapping a participant asks for that person's info screen by posting their
                    // userId.
                    ShowPeopleInfoEvent event = new ShowPeopleInfoEvent();
                    event.setUserId(bean.getUserId());
                    EventBus.getDefault().post(event);
                }
                checkSaveEnable();
            }
        });
    }

    private void showCalendarPopupView(int tag) {
        // The tag picks the meaning of the picked time: 2 sets the end time, and any other value
        // sets the start time.
        calendarViewPopupView = (CalendarViewPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        calendarViewPopupView = null;
                    }
                })
                .asCustom(new CalendarViewPopupView(this));
        calendarViewPopupView.setCallBack(new CalendarViewPopupView.CalendarViewPopupViewCallBack() {
            @Override
            public void selectTime(String time) {
                // Chooses end-time mode: duration is the whole minutes from startDate to the pick,
                // the end row replaces the duration row, and endTime is stored. A pick before
                // startDate changes nothing.
                if (tag == 2) {//结束时间
                    try {
                        Date date = DateUtil.parseDateNoTime(time, "yyyy-MM-dd HH:mm:ss");
                        long diff = DateUtil.getDiffMilliseconds(date, startDate);
                        if (diff >= 0) {
                            // For example, a start of 10:00 and an end pick of 11:30 store a
                            // duration of 90, which getMeetingData later shows as "90分钟".
                            meetingBean.setMeetingDuration((int) DateUtil.getDiffMinutes(date, startDate));
                            mEndTimeLayout.setVisibility(View.VISIBLE);
                            mDurationLayout.setVisibility(View.GONE);
                            setEndTime(time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mEndTimeLayout.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(endTime)) {//选择开始时间
                    try {
                        Date date = DateUtil.parseDateNoTime(endTime, "yyyy-MM-dd HH:mm:ss");//结束时间
                        Date sDate = DateUtil.parseDateNoTime(time, "yyyy-MM-dd HH:mm:ss");//要选择的开始时间
                        long diff = DateUtil.getDiffMilliseconds(sDate, startDate);//选择的开始时间不能早于原开始时间
                        if (diff < 0) {
                            return;
                        }
                        diff = DateUtil.getDiffMilliseconds(date, sDate);//选择的开始时间不能大于的结束时间
                        // A start pick later than the fixed end is ignored, as is one earlier than
                        // the current start.
                        if (diff >= 0) {
                            startDate = sDate;
                            meetingBean.setMeetingStartTime(time);
                            meetingBean.setMeetingDuration((int) DateUtil.getDiffMinutes(date, startDate));
                            setStartTime();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//普通选择时间
                    // With no fixed end, only the start moves and the stored duration is kept, so
                    // the implied end shifts with it.
                    try {
                        Date date = DateUtil.parseDateNoTime(time, "yyyy-MM-dd HH:mm:ss");
                        long diff = DateUtil.getDiffMilliseconds(date, startDate);//选择的时间不能早于原开始时间
                        if (diff < 0) {
                            return;
                        }
                        startDate = date;
                        meetingBean.setMeetingStartTime(time);
                        setStartTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        calendarViewPopupView.show();
    }

    private void showMeetingTypePopupView() {
        meetingTypePopupView = (MeetingTypePopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        meetingTypePopupView = null;
                    }
                })
                .asCustom(new MeetingTypePopupView(this));
        meetingTypePopupView.setAnInterface(new MeetingTypePopupView.MeetingTypePopupViewInterface() {
            @Override
            public void selectMeetingType(int meetingType) {
                // The popup numbers the types the other way round from the bean. Its video choice
                // stores 2 and its voice choice stores 1, matching the 1 voice / 2 video rule used
                // in getMeetingData.
                if (meetingType == MeetingTypePopupView.MEETINGTYPE_VIDEO) {
                    mMeetingTypeTv.setText("视频会议");
                    meetingBean.setMeetingType(2);
                } else if (meetingType == MeetingTypePopupView.MEETINGTYPE_VOICE) {
                    mMeetingTypeTv.setText("语音会议");
                    meetingBean.setMeetingType(1);
                }
                checkSaveEnable();
            }
        });
        meetingTypePopupView.show();
    }

    private void showRemindTimePopupView() {
        // The bean's values are chosen by the exact title text. A title outside the five listed
        // ones updates the label but leaves the bean unchanged.
        List<SetBean> setBeans = DataUtils.getRemindTimes();
        remindTimePopupView = (RemindTimePopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        remindTimePopupView = null;
                    }
                })
                .asCustom(new RemindTimePopupView(this).setRemindTimes(setBeans));
        remindTimePopupView.setAnInterface(new RemindTimePopupView.RemindTimePopupViewInterface() {
            @Override
            public void selectRemindTime(SetBean setBean) {
                mRemindTv.setText(setBean.getTitle());
                if (StringUtils.equals(setBean.getTitle(), "无提醒")) {
                    // "无提醒" turns the reminder flag off and zeroes the minutes. Every other listed
                    // title sets the flag to 1.
                    meetingBean.setMeetingRemindFlg(0);
                    meetingBean.setMeetingRemind(0);
                } else if (StringUtils.equals(setBean.getTitle(), "5分钟前")) {
                    meetingBean.setMeetingRemindFlg(1);
                    meetingBean.setMeetingRemind(5);
                } else if (StringUtils.equals(setBean.getTitle(), "15分钟前")) {
                    meetingBean.setMeetingRemindFlg(1);
                    meetingBean.setMeetingRemind(15);
                } else if (StringUtils.equals(setBean.getTitle(), "1小时前")) {
                    meetingBean.setMeetingRemindFlg(1);
                    meetingBean.setMeetingRemind(60);
                } else if (StringUtils.equals(setBean.getTitle(), "1天前")) {
                    meetingBean.setMeetingRemindFlg(1);
                    // 1440 minutes is 24 × 60, one full day ahead.
                    meetingBean.setMeetingRemind(1440);
                }
            }
        });
        remindTimePopupView.show();
    }

    private void showDurationPopupView() {
        // The duration list is shown in the same popup class as the reminder list.
        List<SetBean> setBeans = DataUtils.getDurations();
        durationPopupView = (RemindTimePopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        durationPopupView = null;
                    }
                })
                .asCustom(new RemindTimePopupView(this).setRemindTimes(setBeans));
        durationPopupView.setAnInterface(new RemindTimePopupView.RemindTimePopupViewInterface() {
            @Override
            public void selectRemindTime(SetBean setBean) {
                mDurationTv.setText(setBean.getTitle());
                // Any duration choice drops a previously picked end time. A fixed duration and an
                // end time are never kept at once.
                mEndTimeTv.setText("");
                endTime = "";
                if (StringUtils.equals(setBean.getTitle(), "30分钟")) {
                    // Fixed durations are stored in minutes, and the end row is hidden in favour
                    // of the duration row.
                    meetingBean.setMeetingDuration(30);
                    mEndTimeLayout.setVisibility(View.GONE);
                    mDurationLayout.setVisibility(View.VISIBLE);
                } else if (StringUtils.equals(setBean.getTitle(), "1小时")) {
                    meetingBean.setMeetingDuration(60);
                    mEndTimeLayout.setVisibility(View.GONE);
                    mDurationLayout.setVisibility(View.VISIBLE);
                } else if (StringUtils.equals(setBean.getTitle(), "2小时")) {
                    meetingBean.setMeetingDuration(120);
                    mEndTimeLayout.setVisibility(View.GONE);
                    mDurationLayout.setVisibility(View.VISIBLE);
                } else if (StringUtils.equals(setBean.getTitle(), "3小时")) {
                    meetingBean.setMeetingDuration(180);
                    mEndTimeLayout.setVisibility(View.GONE);
                    mDurationLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any title other than the four fixed durations opens the calendar in end-time
                    // mode. The duration label already shows that title, and a later valid pick
                    // swaps the rows.
                    showCalendarPopupView(2);
                }
            }
        });
        durationPopupView.show();
    }

    private void showCommonHint2PopupView(String content, String cancel) {
        // One-message notice popup with only a dismiss button labelled by cancel. It is used for
        // the start-time check in createMeeting.
        commonHint2PopupView = (CommonHint2PopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHint2PopupView = null;
                    }
                })
                .asCustom(new CommonHint2PopupView(this).setContent(content).setCancel(cancel));
        commonHint2PopupView.show();
    }

    private void save() {
        // An empty remarks field clears any remarks already in the bean, so emptying the field
        // while editing removes the stored value in meetingBean.
        if (!StringUtils.isEmpty(mRemarksEt.getText())) {
            meetingBean.setRemarks(mRemarksEt.getText().toString());
        } else if (meetingBean.getRemarks() != null) {
            meetingBean.setRemarks("");
        }
        // The theme is taken as typed. checkSaveEnable keeps save disabled while it is empty.
        meetingBean.setMeetingName(mThemeEt.getText().toString());
        // Hands the bean the list of real participants, so the add tile never reaches the server.
        meetingBean.setPersonnelDetailsDtoList(participantBeans);
        createMeeting();
    }

    /**
     * Save is enabled only when all hold: the theme is not empty, meetingBean is loaded with a
     * non-zero type, and at least one real participant is chosen.
     */
    private void checkSaveEnable() {
        if (StringUtils.isEmpty(mThemeEt.getText())) {
            mSaveTv.setEnabled(false);
        } else {
            if (meetingBean == null || meetingBean.getMeetingType() == 0) {
                mSaveTv.setEnabled(false);
            } else {
                if (participantBeans.size() == 0) {
                    mSaveTv.setEnabled(false);
                } else {
                    mSaveTv.setEnabled(true);
                }
            }
        }
    }


    private void setStartTime() {
        // Besides drawing the label, this overwrites startDate from the bean's string, keeping the
        // two in step after every start change or load.
        if (!StringUtils.isEmpty(meetingBean.getMeetingStartTime())) {
            startDate = DateUtil.parseDateNewFormat(meetingBean.getMeetingStartTime());
            String week = DateUtil.getWeek(meetingBean.getMeetingStartTime());
            boolean isToday = DateUtil.isToday(meetingBean.getMeetingStartTime());
            // Expects "yyyy-MM-dd HH:mm:ss": chars 0–9 are the date and chars 11–15 are HH:mm. For
            // example, a 19-char value at 09:05 shows its date, weekday and "09:05", or "今天"
            // instead of the date when it is today.
            if (meetingBean.getMeetingStartTime().length() > 11) {
                String date = meetingBean.getMeetingStartTime().substring(0, 10);
                String hourMinute = meetingBean.getMeetingStartTime().substring(11, 16);
                if (isToday) {
                    mStartTimeTv.setText("今天" + "  " + week + "  " + hourMinute);
                } else {
                    mStartTimeTv.setText(date + "  " + week + "  " + hourMinute);
                }
            }

        }
    }

    private void setEndTime(String time) {
        // An empty time leaves both endTime and the end label as they were.
        if (!StringUtils.isEmpty(time)) {
            endTime = time;
            String week = DateUtil.getWeek(time);
            boolean isToday = DateUtil.isToday(time);
            if (time.length() > 11) {
                String date = time.substring(0, 10);
                String hourMinute = time.substring(11, 16);
                if (isToday) {
                    mEndTimeTv.setText("今天" + "  " + week + "  " + hourMinute);
                } else {
                    mEndTimeTv.setText(date + "  " + week + "  " + hourMinute);
                }
            }
        }
    }


    /**
     * 获取会议信息
     */
    private void getMeetingData() {
        // Asks the server for one meeting by id. The token saved in the "meeting" preferences is
        // sent as the Authorization header.
        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put("meetingId", meetingId);
        EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(submitMap))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply is read as a MeetingBean whose data field carries the meeting
                        // itself. That inner bean becomes the draft edited and sent back on save.
                        MeetingBean bean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                meetingBean = bean.getData();
                                setStartTime();
                                mThemeEt.setText(StringUtils.getString(bean.getData().getMeetingName()));
                                mRemarksEt.setText(StringUtils.getString(bean.getData().getRemarks()));
                                if (bean.getData().getMeetingType() == 2) {//1语音  2视频
                                    mMeetingTypeTv.setText("视频会议");
                                } else {
                                    mMeetingTypeTv.setText("语音会议");
                                }
                                // Known durations get their picker titles. Any other minute count,
                                // such as a custom end time of 90, is shown as that number plus
                                // "分钟".
                                if (bean.getData().getMeetingDuration() == 30) {
                                    mDurationTv.setText("30分钟");
                                } else if (bean.getData().getMeetingDuration() == 60) {
                                    mDurationTv.setText("1小时");
                                } else if (bean.getData().getMeetingDuration() == 120) {
                                    mDurationTv.setText("2小时");
                                } else if (bean.getData().getMeetingDuration() == 180) {
                                    mDurationTv.setText("3小时");
                                } else {
                                    mDurationTv.setText(bean.getData().getMeetingDuration() + "分钟");
                                }
                                // Reminder minutes map back to the picker titles. 0 or any value
                                // not listed shows "无提醒".
                                if (bean.getData().getMeetingRemind() == 5) {
                                    mRemindTv.setText("5分钟前");
                                } else if (bean.getData().getMeetingRemind() == 15) {
                                    mRemindTv.setText("15分钟前");
                                } else if (bean.getData().getMeetingRemind() == 60) {
                                    mRemindTv.setText("1小时前");
                                } else if (bean.getData().getMeetingRemind() == 1440) {
                                    mRemindTv.setText("1天前");
                                } else {
                                    mRemindTv.setText("无提醒");
                                }
                                if (bean.getData().getRecordFlg() == 1) {
                                    mRecordTv.setImageResource(R.mipmap.icon_switch_open);
                                } else {
                                    mRecordTv.setImageResource(R.mipmap.icon_switch_close);
                                }
                                // The initiator entry (initiatorFlg 1) is left out of both lists.
                                // Inserting each person at index 0 keeps the add tile last but
                                // reverses the order: P1, P2 become [P2, P1, add].
                                if (bean.getData().getPersonnelDetailsDtoList() != null &&
                                        bean.getData().getPersonnelDetailsDtoList().size() > 0) {
                                    for (ParticipantBean b : bean.getData().getPersonnelDetailsDtoList()) {
                                        if (b.getInitiatorFlg() != 1) {
                                            participantBeans.add(b);
                                            participantAllBeans.add(0, b);
                                        }
                                    }
                                }
                                // Only non-initiator participants are counted.
                                mParticipantsNumTv.setText(participantBeans.size() + "人");
                                participantsAdapter.notifyDataSetChanged();
                                // Refills the bean's own list with the filtered participants, so
                                // the initiator entry is dropped from the stored list too.
                                if (meetingBean.getPersonnelDetailsDtoList() != null) {
                                    meetingBean.getPersonnelDetailsDtoList().clear();
                                    meetingBean.getPersonnelDetailsDtoList().addAll(participantBeans);
                                }
                                // Looks up current names and avatars for the loaded participants.
                                // addPeople is false here, so the reply only updates these
                                // entries.
                                requestUserInfo();
                            }
                        }
                        // Runs even when the reply has no data, leaving save disabled because
                        // meetingBean is still null.
                        checkSaveEnable();
                    }
                });
    }


    /**
     * 创建或修改会议
     */
    private void createMeeting() {
        // Rejects a start time that has already passed. This matters when the screen stays open
        // past the chosen start, because the pickers only compare against the previous start.
        long diff = DateUtil.getDiffMilliseconds(new Date(), startDate);
        if (diff > 0) {
            showCommonHint2PopupView("开始时间不能早于当前", "我知道了");
            return;
        }
        // Overwrites the initiator name from preferences before every send, also when editing
        // someone else's stored name.
        meetingBean.setInitiatorName(SPUtils.getInstance("meeting").getString("userName"));
        // An empty meetingId posts to the appointment endpoint, and any other value posts to the
        // edit endpoint.
        EasyHttp.post(StringUtils.isEmpty(meetingId) ? ApiUrl.meetingAppointmentUrl : ApiUrl.editMeetingUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))
                .upJson(new Gson().toJson(meetingBean))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // On create, the reply is read as a ParticipantBean whose data carries the
                        // new meetingId. Success opens its details screen and closes this one; a
                        // reply without data leaves the user here.
                        if (StringUtils.isEmpty(meetingId)) {
                            ParticipantBean bean = new Gson().fromJson(baseResponse.getResponseJson(), ParticipantBean.class);
                            if (bean != null && bean.getData() != null) {
                                ToastUtils.showShort("预约成功");
                                Intent intent = new Intent(MeetingLppointmentActivity.this, MeetingDetailsActivity.class);
                                intent.putExtra("meetingId", bean.getData().getMeetingId());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // On edit, the details screen refreshes only when the reply code is
                            // "1". The home refresh and finish happen whatever the code.
                            BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                            if (bean != null) {
                                if (StringUtils.equals(bean.getCode(), "1")) {
                                    ToastUtils.showShort("修改成功");
                                    EventBus.getDefault().post(new RefreshMeetingDetailsEvent());
                                }
                            }
                            EventBus.getDefault().post(new RefreshMeetingHomeEvent());
                            finish();
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // The set drops duplicate ids before the lookup is posted, so the order of the posted ids
        // is not kept.
        Set<String> userIds = new HashSet<>();
        for (ParticipantBean participantBean : participantBeans) {
            userIds.add(participantBean.getUserId());
        }
        ArrayList<String> list = new ArrayList<>(userIds);
        RequestMeetingPeopleEvent event = new RequestMeetingPeopleEvent();
        event.setUserIds(list);
        EventBus.getDefault().post(event);
    }

    /**
     * Delivered on the main thread, so it can change the lists and views directly. It handles both
     * participant picks and profile lookups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallUpAddressBookCallbackEvent(CallUpAddressBookCallbackEvent event) {
        if (event != null && event.getUsers() != null) {
            if (addPeople) {
                // A pick replaces the whole selection: both lists are rebuilt, starting from a
                // fresh add tile.
                participantBeans.clear();
                participantAllBeans.clear();
                ParticipantBean bean = new ParticipantBean();
                bean.setAdd(true);
                participantAllBeans.add(bean);
                for (MeetingUser user : event.getUsers()) {
                    ParticipantBean b = new ParticipantBean();
                    b.setUserId(user.getUserId());
                    b.setHeadUrl(user.getFaceUrl());
                    b.setUserName(user.getUserName());
                    participantBeans.add(b);
                    if (participantAllBeans.size() > 0) {
                        // Inserting at size-1 keeps the add tile last: [add] becomes [A, add],
                        // then [A, B, add].
                        participantAllBeans.add(participantAllBeans.size() - 1, b);
                    } else {
                        participantAllBeans.add(b);
                    }
                }
                participantsAdapter.notifyDataSetChanged();
                mParticipantsNumTv.setText(participantBeans.size() + "人");
                checkSaveEnable();
                // Resetting the flag makes later replies, such as those for requestUserInfo, count
                // as profile lookups.
                addPeople = false;
            } else {
                // Matches the reply's users to the current participants by userId and copies their
                // avatar and name. Users that are not already participants are ignored.
                for (ParticipantBean bean : participantBeans) {
                    for (MeetingUser user : event.getUsers()) {
                        if (StringUtils.equals(bean.getUserId(), user.getUserId())) {
                            bean.setHeadUrl(user.getFaceUrl());
                            bean.setUserName(user.getUserName());
                        }
                    }
                }
                participantsAdapter.notifyDataSetChanged();
            }
        }
    }


}
