/*
 * Drives a form that creates a new calendar schedule or edits an existing one, then sends it to
 * the calendar service through RxJava on an IO thread and handles the result on the main thread. A
 * serialized ScheduleDetail in the "schedule" extra selects edit mode and pre-fills the form.
 * Without it, the form starts in create mode with default values. Each picker dialog writes its
 * choice into one shared ScheduleAddRequest as soon as it is picked. Title, remark and address are
 * read only on submit. The caller's listener is handed over through a static field set by
 * startSelection, and it is told the outcome before the screen finishes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.api.open.model.ScheduleAddRequest;
import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.api.open.model.ScheduleParticipant;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.CalendarViewPopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.RemindTimePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleSettingActivity extends IMBaseActivity implements View.OnClickListener {
    private EditText mTitle;
    private ImageView mClearImgV;
    private LineControllerView mBeginTime;
    private LineControllerView mEndTime;
    private LineControllerView mDuration;
    private RecyclerView mParticipantsRv;
    private LineControllerView mMeetingType;
    private LineControllerView mRemind;
    private LineControllerView mRepeat;
    private EditText mRemarksEt;
    private EditText mAddress;
    private View mSaveTv;
    private AlertDialog mBeginTimeDialog;
    private AlertDialog mMeetingTypeDialog;
    private AlertDialog mDurationDialog;
    private AlertDialog mRemindDialog;
    private AlertDialog mRepeatDialog;
    /**
     * Built in onInitView before any set*Value call. Every picker writes its code or formatted
     * time straight into it, and submit sends this same object.
     */
    private ScheduleAddRequest scheduleAddRequest = null;
    private ScheduleDetail mScheduleDetail;
    /**
     * Basis for deriving the end time from a duration and for checking a picked end time. It is
     * set only by the create-mode default and by setBeginTimeValue.
     */
    private Date beginDate;
    // The end time last written to the request
    private Date mEndDate;
    /**
     * Last fixed duration picked, or the create-mode default. Null means the end time was chosen
     * directly, so submit does not recompute it and a new begin time is checked against mEndDate.
     */
    private SetBean duration;
    /**
     * Backs the participant grid. The add tile sits at the end, after the selected contacts.
     */
    private List<ContactItemBean> participantAllBeans;
    /**
     * Selected contacts only, without the add tile. Its size is the count shown in the
     * participants row.
     */
    private List<ContactItemBean> participantBeans;
    private AddParticipantsAdapter participantsAdapter;
    private LineControllerView mParticipantsNum;
    // The time dialog is reused, so the mode of the latest request is kept here
    private boolean mIsBeginSelecting;
    /**
     * Static, so it is shared by every instance, and each call to startSelection replaces it. The
     * next screen to open takes it over and tells it "add" or "moidfy" after a successful save.
     */
    private static OnResultReturnListener sOnResultReturnListener;
    private OnResultReturnListener mOnResultReturnListener;
    /**
     * True from the start of an add request until it fails. On success the screen finishes
     * instead.
     */
    private boolean mSaving;
    /**
     * type is "add" or "moidfy" depending on which request succeeded, and res is the Boolean the
     * service returned.
     */
    public interface OnResultReturnListener{
        void onReturn(Object res, String type);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_calander_setting;
    }

    @Override
    protected void onDestroy(){
        // A screen recreated after a configuration change takes the listener over again.
        if (isChangingConfigurations()) {
            sOnResultReturnListener = mOnResultReturnListener;
        }
        super.onDestroy();
    }

    /**
     * Binds the views, builds the participant grid and fills the form from the loaded schedule or
     * from defaults. The listener handover below relies on startSelection having set the static
     * field before this runs.
     */
    @Override
    public void onInitView() throws Exception{
        super.onInitView();
        mTitle = findViewById(R.id.title);
        mClearImgV= findViewById(R.id.title_clear);
        mBeginTime= findViewById(R.id.begin_time);
        mEndTime= findViewById(R.id.end_time);
        mDuration= findViewById(R.id.duration);
        mParticipantsNum= findViewById(R.id.participants_num);
        mParticipantsRv= findViewById(R.id.rv_participants);
        mMeetingType= findViewById(R.id.meeting_type);
        mRemind= findViewById(R.id.remind);
        mRepeat= findViewById(R.id.repeat);
        mRepeat.setVisibility(View.GONE);
        mRemarksEt= findViewById(R.id.remarks);
        mAddress= findViewById(R.id.address);
        mSaveTv= findViewById(R.id.submit);
        mClearImgV.setOnClickListener(this);
        mBeginTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mDuration.setOnClickListener(this);
        mMeetingType.setOnClickListener(this);
        mRemind.setOnClickListener(this);
        mRepeat.setOnClickListener(this);
        mRemarksEt.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mParticipantsNum.setOnClickListener(this);
        // The grid starts with only the add tile; tapping it reaches addParticipant through the
        // adapter callback.
        participantAllBeans =new ArrayList<>();
        participantBeans =new ArrayList<>();
        ContactItemBean addContactItemBean = new ContactItemBean();
        addContactItemBean.setAdd(true);
        participantAllBeans.add(addContactItemBean);

        // Five tiles per row.
        GridLayoutManager manager = new GridLayoutManager(this,5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mParticipantsRv.setLayoutManager(manager);
        participantsAdapter = new AddParticipantsAdapter(R.layout.schedule_item_participants_add,participantAllBeans);
        mParticipantsRv.setAdapter(participantsAdapter);
        participantsAdapter.setCallBack(new AddParticipantsAdapter.AddParticipantsAdapterCallBack() {
            @Override
            public void detail(int position) {
                addParticipant(position);
            }
        });
        // Must exist before the set*Value calls below, since each of them writes into it.
        scheduleAddRequest = new ScheduleAddRequest();
        // Takes the listener over and clears the static field, so a later screen opened without
        // startSelection does not inherit it.
        mOnResultReturnListener = sOnResultReturnListener;
        sOnResultReturnListener = null;
        mScheduleDetail = (ScheduleDetail)getIntent().getSerializableExtra("schedule");
        if(mScheduleDetail != null){
            setTitleName("编辑日程");
            mTitle.setText(mScheduleDetail.getTitle());
            mRemarksEt.setText(mScheduleDetail.getRemark());
            mAddress.setText(mScheduleDetail.getAddress());
            // Carrying the id over lets modify target the same schedule; onlyFlag and the meeting
            // id are copied unchanged.
            scheduleAddRequest.setId(mScheduleDetail.getId());
            scheduleAddRequest.setTitle(mScheduleDetail.getTitle());
            scheduleAddRequest.setAudioMeetingId(mScheduleDetail.getAudioMeetingId());
            scheduleAddRequest.setAddress(mScheduleDetail.getAddress());
            scheduleAddRequest.setRemark(mScheduleDetail.getRemark());
            scheduleAddRequest.setOnlyFlag(mScheduleDetail.getOnlyFlag());
            // In edit mode begin and end come from the server strings and duration stays null.
            // Moving the begin time is therefore checked against the stored end.
            setBeginTimeValue(mScheduleDetail.getBeginTime());
            setEndTimeValue(mScheduleDetail.getEndTime());
            setRemindValue(new SetBean(mScheduleDetail.getRemindTimeDesc(),mScheduleDetail.getRemindTime() ));
            setRepeatValue(new SetBean(mScheduleDetail.getRepeatDesc(),mScheduleDetail.getRepeat() ));
            if(mScheduleDetail.getAudioMeetingId() != null){
                scheduleAddRequest.setAudioMeetingId(mScheduleDetail.getAudioMeetingId());
                mMeetingType.setContent(mScheduleDetail.getAudioTitle());
            }else{
                mMeetingType.setContent("请选择");
            }
            // Participants arrive asynchronously; until then the grid shows only the add tile.
            getParticipantStatus(mScheduleDetail.getId());

        }else {
            setTitleName("新建日程");
            // Create mode starts ten minutes from now; for example, opened at 09:00, the begin
            // time is 09:10.
            beginDate = DateTimeUtil.addMinutes(new Date(),10);
            mMeetingType.setContent("请选择");
            setBeginTimeValue(DateTimeUtil.formaTime(beginDate));
            // Has to follow setBeginTimeValue, because the end time is derived from beginDate.
            setDurationValue(DataUtil.getDurations().get(1));
            setRemindValue(DataUtil.getRemind().get(2));
            setRepeatValue(DataUtil.getRepeat().get(0));
            mParticipantsNum.setContent("0人");
        }

    }

    /**
     * Loads the schedule's participants and hands them to selectParticipant. A failure is logged
     * and shown to the user, and the grid keeps just the add tile.
     */
    private void getParticipantStatus(Integer id){
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().getParticipantStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<ScheduleParticipant>>() {
                    @Override
                    public void success(List<ScheduleParticipant> dataList) {
                        List<ContactItemBean> list = new ArrayList<>();
                        for(ScheduleParticipant scheduleParticipant: dataList){
                            // The creator (creatorFlag 1) is left out of the editable list; a null
                            // flag counts as a normal participant.
                            if(scheduleParticipant.getCreatorFlag() != null && scheduleParticipant.getCreatorFlag() == 1){
                                continue;
                            }
                            ContactItemBean addContactItemBean = new ContactItemBean();
                            list.add(addContactItemBean);
                            addContactItemBean.setId(scheduleParticipant.getUserId());
                            addContactItemBean.setNickname(scheduleParticipant.getUserName());
                            // Each contact gets a one-element icon list holding the user's icon.
                            addContactItemBean.setIconUrlList(new ArrayList<Object>() {{
                                add(scheduleParticipant.getUserIcon());
                            }});
                        }
                        selectParticipant(list);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e(e.toString());
                        ToastUtil.error(ScheduleSettingActivity.this,"获取参与人失败");
                    }
                });
    }

    /**
     * Replaces the whole selection with the given list and rebuilds the grid with the add tile
     * last. It also replaces the participant ids in the request and updates the count row.
     */
    private void selectParticipant(List<ContactItemBean> list){
        participantBeans.clear();
        participantAllBeans.clear();
        ContactItemBean addContactItemBean = new ContactItemBean();
        addContactItemBean.setAdd(true);
        participantAllBeans.add(addContactItemBean);
        List<String> participantIds = new ArrayList<>();
        for(ContactItemBean contactItemBean:list){
            // Duplicates are skipped according to ContactItemBean.equals, so the first occurrence
            // wins.
            if(participantBeans.contains(contactItemBean)){
                continue;
            }
            participantBeans.add(contactItemBean);
            participantIds.add(contactItemBean.getId());
            // Inserts just before the last element, the add tile; for example, [add] becomes [A,
            // add] and then [A, B, add].
            if(participantAllBeans.size() > 0){
                participantAllBeans.add(participantAllBeans.size()-1,contactItemBean);
            }else{
                participantAllBeans.add(contactItemBean);
            }
        }
        scheduleAddRequest.setParticipant(participantIds);
        participantsAdapter.notifyDataSetChanged();
        mParticipantsNum.setContent(participantBeans.size()+"人");
        checkSaveEnable();

    }

    private void checkSaveEnable(){
        // Saving is enabled unless an add request is pending; the title check happens on submit.
        mSaveTv.setEnabled(!mSaving);
    }

    /**
     * Routes clicks from the rows registered in onInitView. Begin and end share one time dialog
     * and differ only in the flag passed.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.title_clear) {
            mTitle.setText("");
        } else if (viewId == R.id.begin_time) { //开始时间
            createBeginEndTimeDialog(true);
        } else if (viewId == R.id.end_time) { //结束时间
            createBeginEndTimeDialog(false);
        } else if (viewId == R.id.duration) { //时长
            createDurationDialog();
        } else if (viewId == R.id.meeting_type) {
            createMeetingType();
        } else if (viewId == R.id.remind) {
            createRemindDialog();
        } else if (viewId == R.id.repeat) {
            createRepeatDialog();
        } else if (viewId == R.id.submit) {
            if(mTitle.getText().toString().length() == 0){
                ToastUtil.info(mContext,"必须输入标题");
                return;
            }
            // Begin time may have changed after the duration was picked, and setBeginTimeValue
            // never touches the end. Reapplying the duration recomputes the end from the current
            // beginDate.
            if(mDuration.getVisibility() == View.VISIBLE){
                try {
                    if(duration!=null) {
                        setDurationValue(duration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The loaded detail decides between add and modify.
            if(mScheduleDetail == null){
                toAddSchedule();
            }else {
                toModifySchedule();
            }

        }else if (viewId == R.id.participants_num){
            // In edit mode the list screen gets the schedule itself. In create mode it gets the
            // current selection and returns a list that replaces it.
            if(mScheduleDetail != null) {
                Intent intent = new Intent(this, ScheduleParticipantListActivity.class);
                intent.putExtra("scheduleId", mScheduleDetail.getId());
                intent.putExtra("schedule", mScheduleDetail);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, ScheduleParticipantListActivity.class);
                intent.putExtra("USER_LIST", (Serializable) participantBeans);
                // A null result keeps the current selection.
                ScheduleParticipantListActivity.startSelection(this, intent, new ScheduleParticipantListActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String type) {
                        if (res != null) {
                            selectParticipant((List<ContactItemBean>) res);
                        }
                    }
                });
            }
        }
    }

   /**
    * Built once and kept; later clicks re-show the same dialog, so its selection state persists
    * between openings.
    */
   private void createMeetingType(){
        if (mMeetingTypeDialog == null) {
            mMeetingTypeDialog = PopWindowUtil.buildFullScreenDialog(this);
            RemindTimePopupLayout popupLayout = new RemindTimePopupLayout(this, DataUtil.getMeetingType());
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMeetingTypeDialog.dismiss();
                }
            });
            popupLayout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface(){
                @Override
                public void selectRemindTime(SetBean setBean) {
                    // A pick with code 3 only closes the dialog, leaving the row and the request's
                    // meeting id unchanged.
                    if(setBean.getCode() !=3){
                        mMeetingType.setContent(setBean.getTitle());
                        scheduleAddRequest.setAudioMeetingId(setBean.getCode());
                    }
                    mMeetingTypeDialog.dismiss();
                }
            });
            mMeetingTypeDialog.setContentView(popupLayout);
        }else{
            mMeetingTypeDialog.show();
        }
   }

    /**
     * Same build-once pattern; a pick updates the row and the request through setRepeatValue.
     */
    private void createRepeatDialog(){
        if (mRepeatDialog == null) {
            mRepeatDialog = PopWindowUtil.buildFullScreenDialog(this);
            List<SetBean> repeats = DataUtil.getRepeat();
            RemindTimePopupLayout popupLayout = new RemindTimePopupLayout(this, repeats);
            // Preselects index 0, matching the create-mode default set in onInitView.
            repeats.get(0).setSelect(true);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRepeatDialog.dismiss();
                }
            });
            popupLayout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface(){
                @Override
                public void selectRemindTime(SetBean setBean) {

                    mRepeatDialog.dismiss();
                    setRepeatValue(setBean);
                }
            });
            mRepeatDialog.setContentView(popupLayout);
        }else{
            mRepeatDialog.show();
        }
    }

    /**
     * Shows the title and stores the code in the request; callers from edit mode build the SetBean
     * from the server's description and code.
     */
    private void setRepeatValue(SetBean setBean) {
        mRepeat.setContent(setBean.getTitle());
        scheduleAddRequest.setRepeat(setBean.getCode());
    }

    private void setRemindValue(SetBean setBean) {
        mRemind.setContent(setBean.getTitle());
        scheduleAddRequest.setRemindTime(setBean.getCode());
    }

    private void createRemindDialog(){
        if (mRemindDialog == null) {
            mRemindDialog = PopWindowUtil.buildFullScreenDialog(this);
            List<SetBean> reminds = DataUtil.getRemind();
            RemindTimePopupLayout popupLayout = new RemindTimePopupLayout(this, reminds);
            // Index 2 is preselected to match the create-mode default remind value.
            reminds.get(2).setSelect(true);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemindDialog.dismiss();
                }
            });
            popupLayout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface(){
                @Override
                public void selectRemindTime(SetBean setBean) {
                    setRemindValue(setBean);
                    mRemindDialog.dismiss();
                }
            });
            mRemindDialog.setContentView(popupLayout);
        }else{
            mRemindDialog.show();
        }
    }

    /**
     * Remembers the duration so submit can reapply it, then shows it and derives the end time.
     */
    private void setDurationValue(SetBean setBean){
        duration = setBean;
        mDuration.setContent(setBean.getTitle());
        setEndTimeByDuration(setBean);
    }
    /**
     * Maps the four known titles to minutes added to beginDate; for example, a begin of 09:10 with
     * "2小时" gives an end of 11:10.
     */
    private void setEndTimeByDuration(SetBean setBean){
        Date endTime = null;
        if("30分钟".equals(setBean.getTitle())){
            endTime = DateTimeUtil.addMinutes(beginDate,30);
        }else if("1小时".equals(setBean.getTitle())){
            endTime = DateTimeUtil.addMinutes(beginDate,60);
        }else if("2小时".equals(setBean.getTitle())){
            endTime = DateTimeUtil.addMinutes(beginDate,60*2);
        }else if("3小时".equals(setBean.getTitle())){
            endTime = DateTimeUtil.addMinutes(beginDate,60*3);
        }
        // Any other title leaves the request's end time and mEndDate unchanged.
        if(endTime != null) {
            scheduleAddRequest.setEndTime(DateTimeUtil.formaTime(endTime));
            mEndDate = endTime;
        }
    }
    private void createDurationDialog(){
        if (mDurationDialog == null) {
            mDurationDialog = PopWindowUtil.buildFullScreenDialog(this);
            List<SetBean> durations = DataUtil.getDurations();
            RemindTimePopupLayout popupLayout = new RemindTimePopupLayout(this, durations);
            // The default index 1 is marked only in create mode, where it was applied in
            // onInitView.
            if(mScheduleDetail ==null) {
                durations.get(1).setSelect(true);
            }
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDurationDialog.dismiss();
                }
            });
            popupLayout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface(){
                @Override
                public void selectRemindTime(SetBean setBean) {

                    mDurationDialog.dismiss();
                    // Code 4 clears duration, so submit keeps the directly chosen end and begin
                    // changes are checked against it.
                    if(setBean.getCode() !=4){
                        setDurationValue(setBean);
                    }else {
                        duration = null;
                    }
                    // Without a begin date no end can be derived, so nothing further happens.
                    if(beginDate == null){
                        return ;
                    }
                    // "自定义" opens the shared time dialog in end mode instead of computing an end.
                    if("自定义".equals(setBean.getTitle())){
                        createBeginEndTimeDialog(false);
                    }else {
                        setEndTimeByDuration(setBean);
                    }
                }
            });
            mDurationDialog.setContentView(popupLayout);
        }else{
            mDurationDialog.show();
        }
    }

    /**
     * Parses the picked string, stores the reformatted value in the request and shows a friendly
     * label. A parse failure is printed and leaves the previous values in place.
     */
    private void setBeginTimeValue(String dateTime) {
        try {

            beginDate = DateTimeUtil.parseDateNewFormat(dateTime);
            scheduleAddRequest.setBeginTime(DateTimeUtil.formaTime(beginDate));
            String timeShowValue = getTimeShowValue(scheduleAddRequest.getBeginTime());
            mBeginTime.setContent(timeShowValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the end in the request and mEndDate. Its friendly label is written to the duration
     * row's content.
     */
    private void setEndTimeValue(String dateTime) {
        try {

            Date endTimeDate = DateTimeUtil.parseDateNewFormat(dateTime);
            scheduleAddRequest.setEndTime(DateTimeUtil.formaTime(endTimeDate));
            mEndDate = endTimeDate;
            String timeShowValue = getTimeShowValue(dateTime);
            mDuration.setContent(timeShowValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One calendar dialog serves both begin and end. Its callback reads mIsBeginSelecting at pick
     * time, so the flag is set before the dialog is built or shown.
     */
    private void createBeginEndTimeDialog(boolean isBegin) {
        mIsBeginSelecting = isBegin;
        if (mBeginTimeDialog == null) {
            mBeginTimeDialog = PopWindowUtil.buildFullScreenDialog(this);
            CalendarViewPopupLayout calendarView = new CalendarViewPopupLayout(this);
            calendarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBeginTimeDialog.dismiss();
                }
            });
            mBeginTimeDialog.setContentView(calendarView);
            // Forwards every dismissal to the calendar view, whether it closed by selection or by
            // a click on the layout.
            mBeginTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    calendarView.onDismiss();
                }
            });
            calendarView.setCallBack(new CalendarViewPopupLayout.CalendarViewPopupViewCallBack() {
                @Override
                public void selectTime(String date) {
                    if(mIsBeginSelecting) {
                        try {
                            Date newBegin = DateTimeUtil.parseDateNoTime(date,"yyyy-MM-dd HH:mm:ss");
                            // The new begin is refused only when no duration is set and the end
                            // already chosen would fall before it. With a duration set, submit
                            // recomputes the end anyway.
                            if(duration == null && mEndDate != null
                                    && DateTimeUtil.getDiffMilliseconds(mEndDate,newBegin) < 0) {
                                ToastUtil.info(ScheduleSettingActivity.this,"结束时间必须晚于开始时间");
                            }else {
                                setBeginTimeValue(date);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            Date endDate = DateTimeUtil.parseDateNoTime(date,"yyyy-MM-dd HH:mm:ss");
                            // An end that the difference to beginDate shows is earlier is refused
                            // with a toast; an equal time passes since only a negative difference
                            // is rejected.
                            long diffTime = DateTimeUtil.getDiffMilliseconds(endDate,beginDate);
                            if(diffTime < 0) {
                                ToastUtil.info(ScheduleSettingActivity.this,"结束时间必须晚于开始时间");
                            }else {
                                setEndTimeValue(date);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            mBeginTimeDialog.show();
        }
    }

    /**
     * Turns a stored time string into "今天" or the Chinese date, then the weekday and the hour and
     * minute, separated by two spaces. An empty or null string is returned unchanged.
     */
    private String getTimeShowValue(String timeStr){
        if(!TextUtils.isEmpty(timeStr)){
            Date dateValue = DateTimeUtil.parseDateNewFormat(timeStr);
            String dayStr=DateTimeUtil.getChineseDateString2(dateValue);
            String todayStr = DateTimeUtil.formaTime(dateValue);
            String weekStr = DateTimeUtil.getWeek(todayStr);
            String hourMinuteStr = DateTimeUtil.getTime3String(dateValue);
            if(DateTimeUtil.isToday(todayStr)){
                timeStr = "今天  "+weekStr+"  "+hourMinuteStr;
            }else{
                timeStr = dayStr+"  "+weekStr+"  "+hourMinuteStr;
            }
        }
        return timeStr;
    }

    /**
     * Title, remark and address are read from the inputs at save time; the other fields were
     * written to the request as they were picked. On failure an error toast is shown and the
     * screen stays open.
     */
    private void toAddSchedule(){
        scheduleAddRequest.setTitle(mTitle.getText().toString());
        scheduleAddRequest.setRemark(mRemarksEt.getText().toString());
        scheduleAddRequest.setAddress(mAddress.getText().toString());
        mSaving = true;
        checkSaveEnable();
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().add(scheduleAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        SLog.e("success       " + data);
                        ToastUtil.success(ScheduleSettingActivity.this, getResources().getString(R.string.toast_save_success));
                        if(mOnResultReturnListener != null) {
                            mOnResultReturnListener.onReturn(data,"add");
                        }
                        finish();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e("fail       " + e.getMessage());
                        mSaving = false;
                        checkSaveEnable();
                        ToastUtil.error(ScheduleSettingActivity.this,"保存失败");
                    }
                });
    }

    /**
     * Mirrors toAddSchedule with the type "moidfy". On failure a toast is shown and the screen
     * stays open.
     */
    private void toModifySchedule(){
        scheduleAddRequest.setTitle(mTitle.getText().toString());
        scheduleAddRequest.setRemark(mRemarksEt.getText().toString());
        scheduleAddRequest.setAddress(mAddress.getText().toString());
        ServiceManager.getInstance();
        ServiceManager.getCalanderService().modify(scheduleAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        SLog.e("success       " + data);
                        ToastUtil.success(ScheduleSettingActivity.this, getResources().getString(R.string.toast_save_success));
                        if(mOnResultReturnListener != null) {
                            mOnResultReturnListener.onReturn(data,"moidfy");
                        }
                        finish();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        SLog.e("fail       " + e.getMessage());
                        ToastUtil.error(ScheduleSettingActivity.this,"编辑报错");

                    }
                });
    }

    /**
     * The add tile opens a contact picker whose result replaces the whole selection. Any other
     * tile opens that contact's profile.
     */
    private void addParticipant(int position){
        ContactItemBean contactItemBean = participantAllBeans.get(position);
        if (contactItemBean.isAdd()) {
                // Ids of every tile, the add tile included, are passed to the picker.
                List<String> idList = new ArrayList<>();
                for (ContactItemBean m:participantAllBeans){
                    idList.add(m.getId());
                }
                // Users with an organization structure get the department picker, with 5 passed as
                // its argument; others get the contact list picker.
                if(UserApi.instance().isHasDepart()) {//有组织架构的
                    Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
                    intent.putExtra("type", 1);
                    StartGroupChatHasDeptActivity.startSelection(this, 5, idList,intent, new StartGroupChatHasDeptActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object data, String type) {
                            List<ContactItemBean> dataList =(List<ContactItemBean>)data;
                            selectParticipant(dataList);
                        }
                    });
                }else {//无组织架构的

                    ContactListActivity.startScheduleSelectUsers(this, idList,new ContactListActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object res, String type) {
                            List<ContactItemBean> dataList =(List<ContactItemBean>)res;
                            selectParticipant(dataList);
                        }
                    });
                }

        } else {
            Intent intent = new Intent(this, FriendProfileActivity.class);
            // Started from the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content", contactItemBean);
            TUIKit.getAppContext().startActivity(intent);
        }
        checkSaveEnable();
    }

    /**
     * Launches this screen with a slide transition and leaves the listener in the static field for
     * the new instance to take in onInitView.
     */
    public static void startSelection(Context context, Intent intent, OnResultReturnListener listener){
        ActivityUtil.setSlideExitTransition(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = listener;
    }
}
