/*
 * Shows and edits the participants of a backlog item. Loading depends on the backlogId extra: with
 * an id the list comes from the backlog service through getParticipantStatus, and without one
 * (default -1) it is built from the USER_LIST contact beans. Editing depends on the isSetting
 * extra: when set, picks and deletions change only the local list; otherwise they go to the
 * backlog service and each success reloads the list from the server. participantList is the single
 * list shared by the adapter, the click handlers and every loader, so each change is followed by
 * notifyDataSetChanged. Pressing back converts the list to contact beans and hands them to the
 * static listener that startSelection registered, then finishes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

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
import com.talnelin.api.open.model.BacklogAddParticipantRequest;
import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.model.BacklogParticipant;
import com.talnelin.api.open.model.BacklogParticipantResp;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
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
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BacklogParticipantListActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the serializable List of ContactItemBean used as the starting
     * participants when no backlogId is given.
     */
    public static final String USER_LIST = "USER_LIST";
    private RecyclerView mRv;
    private BacklogParticipantListAdapter mAdapter;
    private View mBaseView;
    /**
     * 待办的id
     **/
    private Integer backlogId;
    /**
     * Handed to the adapter at creation and afterwards only cleared and refilled in place, so the
     * adapter and the position-based handlers keep reading the same list.
     */
    private List<BacklogParticipant> participantList = new ArrayList<>();
    /**
     * Read from the "isSetting" extra; true means adds and deletes stay local to this screen (see
     * isAddBacklog).
     */
    private boolean isSetting;
    /**
     * Actions listed in the long-press popup; final and refilled in place so the popup adapter and
     * the click handler index the same entries.
     */
    private final List<PopMenuAction> mActions = new ArrayList<>();
    private PopupWindow mPopWindow;
    private ImageView mAddPraticipantImageView;
    /**
     * Optional "backlog" extra; when present it decides whether the add button and the delete
     * popup are offered, and it supplies the participant and owner ids that addParticipants
     * filters against.
     */
    private BacklogDetail backlogDetail;
    private List<ContactItemBean> participantBeans;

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
        mBaseView = findViewById(R.id.rv_calander_layout);
        mRv = findViewById(R.id.rv_calander);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        // The adapter wraps participantList itself, so the notifyDataSetChanged calls elsewhere
        // are what refresh the rows.
        mAdapter = new BacklogParticipantListAdapter(R.layout.schedule_part_list, participantList);

        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.data_empty_view);

        // The empty layout exists only after setEmptyView, so its text can be set only after that
        // call.
        TextView textView = mAdapter.getEmptyLayout().findViewById(R.id.empty_text);
        textView.setText("暂无参与人");

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes participantList directly because the adapter shows that same
                // list.
                BacklogParticipant info = participantList.get(position);

                ContactItemBean bean = new ContactItemBean();
                bean.setId(info.getUserId());
                bean.setNickname(info.getUsername());
                bean.setExternalFriendFlag(false);

                Intent intent = new Intent(BacklogParticipantListActivity.this, FriendProfileActivity.class);
                // The profile screen is started from the application context, which Android allows
                // only with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", bean);
                TUIKit.getAppContext().startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //如果是发起人，可以进行删除参与人的操作
                if (backlogDetail != null) {
                    // The popup opens when backlogDetail has an initFlag that is non-null and not
                    // 1, or when there is no backlogDetail at all; returning true consumes the
                    // long press, false lets it pass on.
                    if (backlogDetail.getInitFlag() != null && backlogDetail.getInitFlag() != 1) {
                        BacklogParticipantListActivity.this.startPopShow(view, position, participantList.get(position));
                        return true;
                    }
                } else {
                    BacklogParticipantListActivity.this.startPopShow(view, position, participantList.get(position));
                    return true;
                }
                return false;
            }
        });
        initPopMenuAction();

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sOnResultReturnListener != null) {
                    // Each participant becomes a ContactItemBean with id, nickname and a
                    // one-element icon list, the same shape setParticipantByContactItemBean reads
                    // back with get(0).
                    List<ContactItemBean> list = new ArrayList<>();
                    for (BacklogParticipant backlogParticipant : participantList) {
                        ContactItemBean bean = new ContactItemBean();
                        bean.setId(backlogParticipant.getUserId());
                        bean.setNickname(backlogParticipant.getUsername());
                        bean.setIconUrlList(new ArrayList<Object>() {
                            {
                                add(backlogParticipant.getUserIcon());
                            }
                        });
                        list.add(bean);
                    }
                    // The title argument is always empty here.
                    sOnResultReturnListener.onReturn(list, "");
                }
                // Finishes whether or not a listener was registered.
                finish();
            }
        });

        if (getIntent() != null) {
            // Any failure while reading the extras, such as a failed cast, is printed and the
            // fields not yet read keep their defaults.
            try {
                // -1 when the extra is absent, which selects the local USER_LIST path further
                // down.
                backlogId = getIntent().getIntExtra("backlogId", -1);
                participantBeans = (List<ContactItemBean>) getIntent().getSerializableExtra(USER_LIST);
                isSetting = getIntent().getBooleanExtra("isSetting", false);
                backlogDetail = (BacklogDetail) getIntent().getSerializableExtra("backlog");
                if (backlogDetail != null) {
                    // The add button is hidden when initFlag is 1 or when status is non-null and
                    // non-zero.
                    if (backlogDetail.getInitFlag() == 1) {
                        mAddPraticipantImageView.setVisibility(View.GONE);
                    }
                    if (backlogDetail.getStatus() != null
                            && backlogDetail.getStatus() != 0) {
                        mAddPraticipantImageView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.backlogId == -1) {
            this.participantList.clear();
            setParticipantByContactItemBean(participantBeans);
        } else {
            getParticipantStatus(this.backlogId);
        }
    }

    private boolean isAddBacklog() {//是不是新建待办界面而进入的参与人界面
        return isSetting;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
        }
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        // Kept in a field so onInitView can hide it based on the backlog extra.
        mAddPraticipantImageView = new ImageView(this);
        mAddPraticipantImageView.setImageResource(R.mipmap.icon_add_schedule_user);
        mAddPraticipantImageView.setContentDescription(getString(R.string.title_bar_add_participant));
        return mAddPraticipantImageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // isSetting picks the local edit path; otherwise the picks are sent to the server.
        if (isAddBacklog()) {
            toAddParticipantForNew();
        } else {
            toAddParticipant();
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

    private void toAddParticipantForNew() {//如果是新建待办界面进入参与人页面的话，点击添加参与人响应的操作
        // The ids already listed are passed to the picker together with mode 5.
        List<String> participantIds = new ArrayList<>();
        for (BacklogParticipant participant : participantList) {
            participantIds.add(participant.getUserId());
        }

        // The picker depends on whether the user has departments; both paths return a List of
        // ContactItemBean that replaces the whole local list.
        if (UserApi.instance().isHasDepart()) {
            Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
            intent.putExtra("type", 1);
            StartGroupChatHasDeptActivity.startSelection(this,
                    5, participantIds, intent, new StartGroupChatHasDeptActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object res, String name) {
                            List<ContactItemBean> list = (List<ContactItemBean>) res;
                            setParticipantByContactItemBean(list);
                        }
                    });
        } else {
            ContactListActivity.startScheduleSelectUsers(this, participantIds,
                    new ContactListActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object res, String title) {
                            List<ContactItemBean> list = (List<ContactItemBean>) res;
                            setParticipantByContactItemBean(list);
                        }
                    });
        }

    }

    /**
     * 设置参与人
     */
    private void setParticipantByContactItemBean(List<ContactItemBean> contactItemBeanList) {
        // Clearing first makes the picked list the complete participant set; null or empty input
        // leaves the list empty.
        participantList.clear();
        if (contactItemBeanList != null && contactItemBeanList.size() > 0) {
            for (ContactItemBean bean : contactItemBeanList) {
                BacklogParticipant participant = new BacklogParticipant();
                // Every locally built participant gets initFlag 1, so none of these rows shows the
                // creator tip, which fillData shows only for 0.
                participant.setInitFlag(1);
                participant.setUserId(bean.getId());
                participant.setUsername(bean.getNickname());
                try {
                    // A bean whose icon list is null or empty throws here; the exception is
                    // swallowed and the icon stays unset.
                    participant.setUserIcon((String) bean.getIconUrlList().get(0));
                } catch (Exception e) {

                }

                // Duplicates are skipped as far as BacklogParticipant equality recognises them.
                if (!this.participantList.contains(participant)) {
                    this.participantList.add(participant);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // The title counts the local list: three picked contacts give "参与人 3".
        setTitleName("参与人 " + participantList.size());
    }

    /**
     * 如果是修改待办界面的话，去请求修改待办参与人接口
     */
    private void toAddParticipant() {
        List<String> participantIds = new ArrayList<>();
        for (BacklogParticipant participant : participantList) {
            participantIds.add(participant.getUserId());
        }

        if (UserApi.instance().isHasDepart()) {
            Intent intent = new Intent(this, StartGroupChatHasDeptActivity.class);
            intent.putExtra("type", 1);
            // Mode 6 here; only the picked ids go to addParticipants, and the shown list is
            // refreshed from the server after a successful add.
            StartGroupChatHasDeptActivity.startSelection(this,
                    6, participantIds, intent, new StartGroupChatHasDeptActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object res, String name) {
                            ArrayList<ContactItemBean> list = (ArrayList) res;
                            // An empty or null selection sends nothing.
                            if (list == null || list.size() == 0) return;
                            List<String> ids = new ArrayList<>();
                            for (ContactItemBean bean : list) {
                                ids.add(bean.getId());
                            }
                            addParticipants(ids);
                        }
                    });
        } else {
            ContactListActivity.startScheduleSelectUsers(this, participantIds,
                    new ContactListActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object res, String title) {
                            List<ContactItemBean> list = (List<ContactItemBean>) res;
                            if (list == null || list.size() == 0) return;
                            List<String> ids = new ArrayList<>();
                            for (ContactItemBean bean : list) {
                                ids.add(bean.getId());
                            }
                            addParticipants(ids);
                        }
                    });
        }
    }

    private void startPopShow(View view, int position, BacklogParticipant info) {
        // Anchors the popup at the row's x and its vertical middle: a row at y 200 with height 80
        // gives y 240.
        showItemPopMenu(position, info, view.getX(), view.getY() + view.getHeight() / 2);
    }


    private void initPopMenuAction() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        // The listener receives the row index and participant that showItemPopMenu passes through.
        action.setActionClickListener((index, data) -> {
            deleteParticipant((BacklogParticipant) data, index);
        });
        action.setActionName(getResources().getString(R.string.delete_action));
        actions.add(action);
        // Clearing before adding means repeated calls still leave one delete action.
        mActions.clear();
        mActions.addAll(actions);
    }

    private void showItemPopMenu(int index, BacklogParticipant info, final float x, final float y) {
        if (mActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(this).inflate(R.layout.pop_menu_schedule, null);
        ListView popList = itemPop.findViewById(R.id.pop_menu_list);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup list's position maps onto mActions because popAdapter shows that same
                // list.
                PopMenuAction action = mActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, info);
                }
                // The popup closes after any action click.
                mPopWindow.dismiss();
            }
        });
        final PopDialogAdapter popAdapter = new PopDialogAdapter();
        popList.setAdapter(popAdapter);
        popAdapter.setDataSource(mActions);
        mPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) x, (int) y, false);
        // Closes the popup after 10000 ms if nothing was picked.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * 获取参与人状态
     */
    private void getParticipantStatus(Integer id) {
        ServiceManager.getInstance().getBacklogService()
                .getParticipantStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<BacklogParticipantResp>() {
                    @Override
                    public void success(BacklogParticipantResp resp) {
                        // This local name shadows the field, hence the qualified this on the next
                        // lines.
                        List<BacklogParticipant> participantList = resp.getParticipantList();
                        // The list is replaced wholesale; a null server list leaves it empty.
                        BacklogParticipantListActivity.this.participantList.clear();
                        if (participantList != null) {
                            BacklogParticipantListActivity.this.participantList.addAll(participantList);
                        }
                        BacklogParticipantListActivity.this.mAdapter.notifyDataSetChanged();
                        // The title uses the count from the response rather than the list size.
                        setTitleName("参与人 " + resp.getCount());

                    }

                    @Override
                    public void fail(Throwable e, boolean connectError) {
                        // Failures are only logged, so the list keeps its previous contents.
                        SLog.e(e.toString());
                    }
                });
    }

    /**
     * 添加参与人
     */
    private void addParticipants(List<String> userList) {
        if (userList == null || userList.size() == 0) return;
        List<String> ids = new ArrayList<>();
        // Needs backlogDetail and its participant list to be non-null. Ids already in the
        // backlog's participant list and the backlog owner's userId are skipped: picking [a, b, c]
        // with participants [a] and owner c sends [b].
        List<String> originalList = backlogDetail.getParticipant();
        for (int i = 0; i < userList.size(); i++) {
            if (originalList.contains(userList.get(i))) {
                continue;
            }
            if (backlogDetail.getUserId().equals(userList.get(i))) {
                continue;
            }
            ids.add(userList.get(i));
        }
        // The request carries the filtered ids, which can be empty once filtering removes
        // everything.
        BacklogAddParticipantRequest request = new BacklogAddParticipantRequest();
        request.setId(backlogId);
        request.setParticipant(ids);
        ServiceManager.getInstance().getBacklogService()
                .addParticipants(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        // After a successful add the list is reloaded, then the unfiltered
                        // userList is invited to the backlog's group; an exception there is
                        // printed and does not undo the reload.
                        getParticipantStatus(backlogId);
                        try {
                            inviteGroupMembers(userList, backlogDetail.getGroupId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean connectError) {
                        ToastUtil.error(BacklogParticipantListActivity.this, e.getMessage());
                        SLog.e(e.toString());
                    }
                });
    }

    public void inviteGroupMembers(List<String> ids, String groupId) {
        // Nothing happens without a group id or without ids.
        if (TextUtils.isEmpty(groupId)) return;
        if (ids == null || ids.size() == 0) {
            return;
        }
        GroupInfoProvider groupInfoProvider = new GroupInfoProvider();
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(groupId);
        // A GroupInfo holding only the id and an empty member list is loaded into the provider
        // before inviteGroupMembers is called on that same provider.
        groupInfo.setMemberDetails(new ArrayList<>());
        groupInfoProvider.loadGroupInfo(groupInfo);
        // Both callbacks are empty, so the invite outcome is not reported.
        groupInfoProvider.inviteGroupMembers(ids, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 删除参与人
     */
    private void deleteParticipant(BacklogParticipant backlogParticipant, int position) {
        // The server id is taken before the dialog opens; nothing changes until the user confirms.
        Integer id = backlogParticipant.getId();
        new ConfirmDialog().setContent("您确认要删除吗?").setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In local mode the row is removed by position with no server call; otherwise the
                // participant is deleted by id, the list is reloaded on success, and a failure
                // shows an error toast.
                if (isAddBacklog()) {
                    participantList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ServiceManager.getInstance().getBacklogService()
                            .deleteParticipant(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetworkObserver<Boolean>() {
                                @Override
                                public void success(Boolean result) {
                                    getParticipantStatus(backlogId);
                                }

                                @Override
                                public void fail(Throwable e, boolean connectError) {
                                    ToastUtil.error(BacklogParticipantListActivity.this, e.getMessage());
                                    SLog.e(e.toString());
                                }
                            });
                }
            }
        }).show(getSupportFragmentManager(), "deleteBacklogParticipant");
    }

    /**
     * Callback type for startSelection; it receives the participant list as ContactItemBean
     * objects when the back view is pressed.
     */
    public interface OnResultReturnListener {
        void onReturn(Object res, String title);
    }

    /**
     * 打开参与人页面并记录结果回调
     */
    public static void startSelection(Context context, Intent intent, OnResultReturnListener listener) {
        // The listener is stored in a static field after the activity starts, so a later call
        // replaces it and any instance's back press reports to the latest one.
        ActivityUtil.setSlideExitTransition(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = listener;
    }

    private static OnResultReturnListener sOnResultReturnListener;
}
