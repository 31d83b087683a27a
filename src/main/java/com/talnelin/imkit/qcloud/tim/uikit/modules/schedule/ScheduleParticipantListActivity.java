/*
 * Shows and edits the participant list of a calendar schedule. The schedule id comes from the
 * launching intent, and -1 (the default) marks a schedule that is not saved yet. For an unsaved
 * schedule the list is built from contacts passed in the intent, changed only in memory, and
 * handed back through the static listener from startSelection when the back button is pressed. For
 * a saved schedule the list is loaded from the calendar service, and adds and deletes go to the
 * server with the scope in modifyFlag, followed by a reload. Long presses open either a scope
 * dialog or a popup menu, and only the schedule's creator gets them.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.talnelin.api.open.model.ScheduleAddParticipantRequest;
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
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.RemindTimePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.ScheduleModifyPopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleParticipantListActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Backing list handed to the adapter in onInitView. Every update mutates this same instance
     * and then notifies the adapter, so it must never be reassigned.
     */
    private List<ScheduleParticipant> scheduleList = new ArrayList<>();
    /**
     * Read from the "scheduleId" extra, with -1 when absent. isAddSchedule unboxes it, so
     * onInitView must set it before any add or delete path runs.
     */
    private Integer scheduleId;
    /**
     * Optional "schedule" extra. When it is null, the creator and repeat checks on long press are
     * skipped, and createAddDialog takes the scope-dialog path.
     */
    private ScheduleDetail scheduleDetail;
    /**
     * Contacts from the USER_LIST extra. Used only to seed the list of an unsaved schedule.
     */
    private List<ContactItemBean> participantBeans;
    private RecyclerView mRv;
    private ScheduleParticipantListAdapter mAdapter;

    /**
     * Title-bar add button created in onCustomTitleRight. It is hidden when the current user is
     * not the schedule's creator.
     */
    private ImageView mImageView;

    private AlertDialog mScheduleDeleteDialog;

    // Participant chosen by the latest long press, used by the reusable delete dialog
    private ScheduleParticipant mDeleteParticipant;

    private AlertDialog mAddDialog;

    /**
     * Scope sent with add and delete requests: 0 means this occurrence only and 1 means all
     * repeats, matching the codes from getAddList and DataUtil.getDeleteType. It keeps the last
     * choice until it is set again.
     */
    private int modifyFlag = 0;

    public static final String USER_LIST = "USER_LIST";

    /**
     * Popup from the most recent long press. Each showItemPopMenu call overwrites it.
     */
    private PopupWindow mPopWindow;
    private View mBaseView;

    /**
     * Entries of the long-press popup menu. The index of a clicked list row selects the entry at
     * the same index.
     */
    private final List<PopMenuAction> mActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_calander_participant_list;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName("参与人");
        // Anchor view that showItemPopMenu positions the popup against.
        mBaseView = findViewById(R.id.rv_calander_layout);
        mRv = findViewById(R.id.rv_calander);

        // 适配器
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        mAdapter = new ScheduleParticipantListAdapter(R.layout.schedule_part_list, scheduleList);
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.data_empty_view);
        TextView emptyText = mAdapter.getEmptyLayout().findViewById(R.id.empty_text);
        emptyText.setText("暂无参与人");

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping a row opens that user's profile, built from the participant's id and
                // name and always marked as not an external friend.
                ScheduleParticipant scheduleParticipant = scheduleList.get(position);
                ContactItemBean contactItemBean = new ContactItemBean();
                contactItemBean.setId(scheduleParticipant.getUserId());
                contactItemBean.setNickname(scheduleParticipant.getUserName());
                contactItemBean.setExternalFriendFlag(false);

                Intent intent = new Intent(ScheduleParticipantListActivity.this, FriendProfileActivity.class);
                // The profile is started from the application context rather than this activity,
                // which is why the new-task flag is needed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", contactItemBean);
                TUIKit.getAppContext().startActivity(intent);

            }
        });

        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Non-creators get no long-press action, and false lets the event pass on.
                // Repeating schedules (repeat non-null and not 0) get the scope dialog, and
                // everything else, including an absent scheduleDetail, gets the popup menu.
                if (scheduleDetail != null) {
                    if(!scheduleDetail.getUserId().equals(UserApi.instance().getUserId())){
                        return false;
                    }
                    if (scheduleDetail.getRepeat() != null && scheduleDetail.getRepeat() != 0) {
                        createScheduleDeleteDialog(scheduleList.get(position));
                        return true;
                    }
                }

                startPopShow(view, position, scheduleList.get(position));
                return true;
            }
        });
        initPopMenuAction();

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On back, the current list is converted to ContactItemBeans for the caller. A
                // participant with an empty job number is flagged as an external friend, and its
                // single icon becomes a one-element icon list.
                if (sOnResultReturnListener != null) {
                    List<ContactItemBean> rest = new ArrayList<>();
                    for (ScheduleParticipant item : scheduleList) {
                        ContactItemBean contactItemBean = new ContactItemBean();
                        contactItemBean.setId(item.getUserId());
                        contactItemBean.setNickname(item.getUserName());
                        contactItemBean.setExternalFriendFlag(TextUtils.isEmpty(item.getJobNo()));
                        contactItemBean.setIconUrlList(new ArrayList<Object>() {{
                            add(item.getUserIcon());
                        }});

                        rest.add(contactItemBean);

                    }
                    sOnResultReturnListener.onReturn(rest, "");
                }
                // Finishes whether or not a listener was registered.
                ScheduleParticipantListActivity.this.finish();
            }
        });

        if (getIntent() != null) {
            try {
                scheduleId = getIntent().getIntExtra("scheduleId", -1);
                // Unchecked casts of the extras. Any exception here is only printed, so later code
                // must cope with null participantBeans and scheduleDetail.
                participantBeans = (List<ContactItemBean>) getIntent().getSerializableExtra(USER_LIST);
                scheduleDetail = (ScheduleDetail) getIntent().getSerializableExtra("schedule");
                if(scheduleDetail != null && !scheduleDetail.getUserId().equals(UserApi.instance().getUserId())){
                    mImageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The list source depends on the mode: intent contacts for a new schedule, a server load
        // for a saved one.
        if (isAddSchedule()) {
            scheduleList.clear();
            setParticipantByContactItemBean(participantBeans);
        } else {
            getParticipantStatus(scheduleId);
        }
    }

    private boolean isAddSchedule() {
        return scheduleId == -1;
    }

    /**
     * Stores the pressed participant before anything else, so the dialog, which is built once and
     * reused, always deletes the participant from the latest press. The first call builds and
     * configures the dialog, and later calls only show it again.
     */
    private void createScheduleDeleteDialog(ScheduleParticipant schedule) {
        mDeleteParticipant = schedule;
        if (mScheduleDeleteDialog == null) {
            List<SetBean> addList = DataUtil.getDeleteType();
            mScheduleDeleteDialog = PopWindowUtil.buildFullScreenDialog(this);
            ScheduleModifyPopupLayout layout = new ScheduleModifyPopupLayout(this, addList);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScheduleDeleteDialog.dismiss();
                }
            });

            layout.setAnInterface(new ScheduleModifyPopupLayout.ScheduleModifyPopupViewInterface() {
                @Override
                public void scheduleModify(int position) {
                    // Item 0 and item 1 set the scope the delete request carries. Any other item
                    // just dismisses.
                    if (position == 0) {
                        modifyFlag = 0;
                        deleteParticipant(mDeleteParticipant.getUserId(), 0);
                    } else if (position == 1) {
                        modifyFlag = 1;
                        deleteParticipant(mDeleteParticipant.getUserId(), 1);
                    }
                    mScheduleDeleteDialog.dismiss();
                }
            });

            mScheduleDeleteDialog.setContentView(layout);
        } else {
            mScheduleDeleteDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            return;
        }

    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        // Builds the title-bar add button that onInitView may hide.
        mImageView = new ImageView(this);
        mImageView.setImageResource(R.mipmap.icon_add_schedule_user);
        mImageView.setContentDescription(getString(R.string.title_bar_add_participant));
        return mImageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // A new schedule goes straight to the contact picker. A saved schedule may first ask for
        // the add scope.
        if (isAddSchedule()) {
            toAddParticipantForNewSchedule();
        } else {
            createAddDialog();
        }

    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the add-scope options, whose codes equal their index: 0 for this occurrence, 1 for
     * all repeats, and 2 for the third entry, which createAddDialog only dismisses.
     */
    public static List<SetBean> getAddList() {
        List<String> stringList = Arrays.asList("仅在此日程添加", "在所有重复日程添加", "取消");
        List<SetBean> beans = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            String name = stringList.get(i);
            SetBean bean = new SetBean();
            bean.setCode(i);
            bean.setTitle(name);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Opens a contact picker with the current participant ids preselected. Its result replaces the
     * whole local list, and nothing is sent to the server.
     */
    private void toAddParticipantForNewSchedule() {

        List<String> contactItemBeanList = new ArrayList<>();
        for (ScheduleParticipant item : scheduleList) {
            contactItemBeanList.add(item.getUserId());
        }

        // Users with a department get the department-aware picker, and everyone else gets the
        // plain contact list.
        if(UserApi.instance().isHasDepart()){
            Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
            intent.putExtra("type", 1);
            StartGroupChatHasDeptActivity.startSelection(this, 5, contactItemBeanList, intent, new StartGroupChatHasDeptActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String type) {
                    List<ContactItemBean> list = (List<ContactItemBean>)res;
                    setParticipantByContactItemBean(list);
                }
            });
        }else{
            ContactListActivity.startScheduleSelectUsers(this, contactItemBeanList, new ContactListActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String type) {
                    List<ContactItemBean> list = (List<ContactItemBean>) res;
                    setParticipantByContactItemBean(list);
                }
            });
        }
    }

    /**
     * Rebuilds scheduleList from picked contacts. Every entry gets creator flag 0, and its job
     * number comes from the contact's card. A null or empty input leaves the list empty but still
     * refreshes the view and title.
     */
    private void setParticipantByContactItemBean(List<ContactItemBean> contactItemBeanList){
        scheduleList.clear();
        if (contactItemBeanList != null && contactItemBeanList.size() > 0) {
            for (ContactItemBean item : contactItemBeanList) {
                ScheduleParticipant participant = new ScheduleParticipant();
                participant.setCreatorFlag(0);
                participant.setUserId(item.getId());
                participant.setUserName(item.getNickname());
                try {
                    // The first icon URL becomes the avatar. A null or empty icon list throws, and
                    // the empty catch swallows it, leaving the icon unset.
                    participant.setUserIcon((String) item.getIconUrlList().get(0));
                }catch (Exception e){

                }

                participant.setJobNo(item.getCard());

                // Skips duplicates as judged by ScheduleParticipant.equals, so picking the same
                // contact twice adds it once.
                if (!scheduleList.contains(participant)) {
                    scheduleList.add(participant);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Shows the count in the title. For example, three picked contacts give "参与人 3".
        setTitleName("参与人 " + scheduleList.size());
    }

    /**
     * Only a schedule whose repeat is exactly 0 skips the dialog. That branch never assigns
     * mAddDialog, so every tap comes back here and opens the picker directly.
     */
    private void createAddDialog() {
        if (mAddDialog == null) {
            if (scheduleDetail != null && scheduleDetail.getRepeat() != null && scheduleDetail.getRepeat() == 0) {
                //不重复日程，不会弹窗选择,弹窗是重复日程修改
                modifyFlag = 0;
                toAddParticipant();
            } else {
                //重复日程会询问需要添加是单个日程参与人，还是重复日程参与人
                mAddDialog = PopWindowUtil.buildFullScreenDialog(this);
                List<SetBean> addList = getAddList();
                RemindTimePopupLayout layout = new RemindTimePopupLayout(this, addList);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAddDialog.dismiss();
                    }
                });

                layout.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface() {
                    @Override
                    public void selectRemindTime(SetBean setBean) {
                        mAddDialog.dismiss();
                        // The code is the index from getAddList. Codes 0 and 1 set the scope
                        // before picking, and code 2 only dismisses.
                        if (setBean.getCode() == 0) {
                            modifyFlag = 0;
                            toAddParticipant();
                        } else if (setBean.getCode() == 1) {
                            modifyFlag = 1;
                            toAddParticipant();
                        }
                    }
                });

                mAddDialog.setContentView(layout);
            }
        } else {
            mAddDialog.show();
        }
    }

    /**
     * Opens a contact picker with the current participant ids preselected, and sends the ids it
     * returns to the server as additions using the current modifyFlag.
     */
    private void toAddParticipant() {

        List<String> contactItemBeanList = new ArrayList<>();
        for (ScheduleParticipant item : scheduleList) {
            contactItemBeanList.add(item.getUserId());
        }

        if(UserApi.instance().isHasDepart()){
            Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
            intent.putExtra("type", 1);
            StartGroupChatHasDeptActivity.startSelection(this, 6, contactItemBeanList, intent, new StartGroupChatHasDeptActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String type) {
                    ArrayList<ContactItemBean> list = (ArrayList<ContactItemBean>)res;
                    // An empty or null selection sends no request.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    List<String> rest = new ArrayList<>();
                    for (ContactItemBean item : list) {
                        rest.add(item.getId());
                    }

                    addParticipants(rest);
                }
            });
        }else{
            ContactListActivity.startScheduleSelectUsers(this, contactItemBeanList, new ContactListActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String type) {
                    List<ContactItemBean> list = (List<ContactItemBean>) res;
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    List<String> rest = new ArrayList<>();
                    for (ContactItemBean item : list) {
                        rest.add(item.getId());
                    }

                    addParticipants(rest);
                }
            });
        }
    }

    /**
     * 显示操作面板
     *
     * @param view
     */
    private void startPopShow(View view, int pos, ScheduleParticipant info) {
        // Anchors the popup at the row's left edge and its vertical middle. For example, a row at
        // y 200 with height 120 gives y 260.
        showItemPopMenu(pos, info, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * 初始化操作面板功能
     */
    private void initPopMenuAction() {
        // The delete action receives the row position that showItemPopMenu passes through, which
        // deleteParticipant needs to remove the row locally for an unsaved schedule.
        List<PopMenuAction> pop = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionClickListener((position, data) -> {
            ScheduleParticipant scheduleParticipant = (ScheduleParticipant) data;
            deleteParticipant(scheduleParticipant.getUserId(), position);
        });
        action.setActionName(getResources().getString(R.string.delete_action));
        pop.add(action);

        mActions.clear();
        mActions.addAll(pop);
    }

    /**
     * 显示pop
     *
     * @param pos
     * @param locationX
     * @param y
     */
    private void showItemPopMenu(int pos, ScheduleParticipant info, float locationX, float y) {
        // With no actions there is nothing to show, so no popup is created.
        if (mActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(this).inflate(R.layout.pop_menu_schedule, null);
        ListView pop = itemPop.findViewById(R.id.pop_menu_list);
        pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PopMenuAction action = mActions.get(i);
                if (action.getActionClickListener() != null) {
                    // Passes the long-pressed row's position and participant, not the menu index
                    // i.
                    action.getActionClickListener().onActionClick(pos, info);
                }
                mPopWindow.dismiss();
            }
        });
        PopDialogAdapter popDialogAdapter = new PopDialogAdapter();
        pop.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(mActions);
        // The float coordinates are truncated to whole pixels.
        mPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) locationX, (int) y, false);
        // Auto-dismisses after 10 × 1000 ms, which is 10 seconds. The runnable reads mPopWindow
        // when it runs, so it closes whichever popup is current at that moment.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopWindow.dismiss();
            }
        }, 10 * 1000);
    }

    /**
     * Fetches the participants on an IO thread and delivers them on the main thread, then replaces
     * the list contents and sets the title count. Add and delete both call it after they succeed.
     */
    private void getParticipantStatus(Integer scheduleId) {
        ServiceManager.getInstance().getCalanderService().getParticipantStatus(scheduleId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<List<ScheduleParticipant>>() {
                    @Override
                    public void success(List<ScheduleParticipant> dataList) {
                        scheduleList.clear();
                        setTitleName("参与人 " + dataList.size());
                        scheduleList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        // A failed load is only logged, and the displayed list stays as it was.
                        SLog.e(e.toString());
                    }
                });
    }

    /**
     * Sends the selected user ids with the current scheduleId and modifyFlag, and reloads from the
     * server on success. A failure shows the error message in a toast.
     */
    private void addParticipants(List<String> userList) {
        ScheduleAddParticipantRequest addParticipantRequest = new ScheduleAddParticipantRequest();
        addParticipantRequest.setScheduleId(scheduleId);
        addParticipantRequest.setModifyFlag(modifyFlag);
        addParticipantRequest.setParticipants(userList);

        ServiceManager.getInstance().getCalanderService().addParticipants(addParticipantRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Void>() {
                    @Override
                    public void success(Void dataList) {
                        getParticipantStatus(scheduleId);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        ToastUtil.error(ScheduleParticipantListActivity.this, e.getMessage());
                        SLog.e(e.toString());
                    }
                });
    }

    /**
     * Asks for confirmation first. A new schedule removes the item at position locally. An
     * existing schedule sends a single-user request with the current modifyFlag, ignores position,
     * and reloads on success.
     */
    private void deleteParticipant(String userId, int position) {

        // Nothing is removed until the user confirms in this dialog.
        new ConfirmDialog().setContent("您确认要删除吗?").setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddSchedule()) {
                    // Removes the row by index, with no server call.
                    scheduleList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {

                    // The delete request reuses the add-request type and carries exactly one user
                    // id.
                    List<String> users = new ArrayList<String>() {{
                        add(userId);
                    }};
                    ScheduleAddParticipantRequest deleteParticipantRequest = new ScheduleAddParticipantRequest();
                    deleteParticipantRequest.setScheduleId(scheduleId);
                    deleteParticipantRequest.setModifyFlag(modifyFlag);
                    deleteParticipantRequest.setParticipants(users);

                    ServiceManager.getInstance().getCalanderService().deleteParticipant(deleteParticipantRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetworkObserver<Void>() {
                                @Override
                                public void success(Void dataList) {
                                    getParticipantStatus(scheduleId);
                                }

                                @Override
                                public void fail(Throwable e, boolean isNetworkError) {
                                    ToastUtil.error(ScheduleParticipantListActivity.this, e.getMessage());
                                    SLog.e(e.toString());
                                }
                            });
                }
            }
        }).show(getSupportFragmentManager(), "deleteParticipant");
    }

    /**
     * Callback used by the back button to hand the edited participants back to the launcher, with
     * an empty string as the type.
     */
    public interface OnResultReturnListener {
        void onReturn(Object res, String type);
    }

    /**
     * Static, so the listener set by startSelection is still available to the activity instance
     * created by that launch.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * Starts the activity with a slide transition and the new-task flag, then stores the listener.
     * Because onInitView runs later, the listener is in place before the back button can use it.
     */
    public static void startSelection(Context context, Intent intent, OnResultReturnListener resultReturnListener) {
        ActivityUtil.setSlideExitTransition(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = resultReturnListener;
    }

}
