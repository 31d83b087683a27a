/*
 * Chat screen layout that extends the shared chat layout for both one-to-one and group
 * conversations, and registers itself with the chat manager for group and one-to-one events.
 * setChatInfo drives all setup: for a group it records the id, starts the talking-member banner
 * query, loads messages and requests the full group info, and the arrival of that info starts the
 * announcement and group task requests. Group tasks move through backend calls to set, cancel and
 * finish them, and their success handlers update the message's task flag and the banners, then
 * post a custom group task message into the chat. Nearly every group method reads mGroupInfo and
 * mGroupId, so setChatInfo must run before any of them.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.BaseBooleanResponse;
import com.talnelin.api.open.model.GroupAnnounceReq;
import com.talnelin.api.open.model.GroupAnnounceResp;
import com.talnelin.api.open.model.GroupInfoResp;
import com.talnelin.api.open.model.GroupTask;
import com.talnelin.api.open.model.GroupTaskRequest;
import com.talnelin.api.open.model.TalkMemberQueryRequest;
import com.talnelin.api.open.model.client.OpenGroupAnnounce;
import com.talnelin.api.open.model.client.TalkQueryMember;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.impl.IMGroupTaskElement;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.GroupNoticeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.GroupTaskBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.apply.GroupApplyManagerActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.SharedUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * This instance serves as both the group notify handler and the one-to-one handler, which is why
 * setChatInfo passes it to ChatManager twice.
 */
public class ChatLayout extends AbsChatLayout implements GroupChatManagerKit.GroupNotifyHandler, C2CChatManagerKit.Chat2C2Handler {
    /**
     * Starts as a stub from setChatInfo that holds only the id and chat name. loadGroupInfo
     * replaces it with the full object, and owner, role and member details are read from that.
     */
    private GroupInfo mGroupInfo;
    /**
     * Set once in setChatInfo and not changed when mGroupInfo is replaced. It keys the task and
     * talking-member requests.
     */
    private String mGroupId;
    /**
     * Derived from the chat type in setChatInfo. doRecvNewMessage checks it before sending read
     * receipts.
     */
    private boolean isGroup = false;
    /**
     * Rebuilt by createSetDialog on every tap. It is kept in a field so the listeners inside the
     * dialog can dismiss it.
     */
    private AlertDialog mSetDialog;
    /**
     * Rebuilt by createCancelDialog on every tap, for the same reason as mSetDialog.
     */
    private AlertDialog mCancelDialog;
    /**
     * Latest announcement stored by initGroupNotice, possibly null. clickNoticeMore opens the
     * notice screen only while this is set.
     */
    private OpenGroupAnnounce mOpenGroupAnnounce;

    /**
     * The constructors only delegate to the base layout, and nothing chat-specific is ready until
     * setChatInfo is called.
     */
    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        // The base class receives the info first, even when it is null, before the early return
        // below.
        super.setChatInfo(chatInfo);
        if (chatInfo == null) {
            return;
        }

        // type 1 is a one-to-one chat, anything else is a group
        isGroup = chatInfo.getType() != V2TIMConversation.V2TIM_C2C;
        // Both handler roles are filled by this layout, so group events and one-to-one events
        // arrive at the overrides below.
        ChatManager.getInstance().setChatInfo(chatInfo, this, this);
        final TitleBarLayout titleBar = getTitleBar();

        if (isGroup) {
            // At this point only the id and name are known. The rest of the group data arrives
            // asynchronously through loadGroupInfo.
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setId(chatInfo.getId());
            groupInfo.setChatName(chatInfo.getChatName());
            mGroupInfo = groupInfo;
            mGroupId = groupInfo.getId();
            // initAVPop reads mGroupId, so it must run after the assignment above. Called earlier,
            // its empty-id check would return without a request.
            initAVPop();
            // The second argument is 2 when a message to locate is set and 0 otherwise, the same
            // rule the one-to-one branch uses.
            loadChatMessages(chatInfo.getLocateMessage(), chatInfo.getLocateMessage() != null ? 2 : 0);
            //拉取最后一条消息
            getConversationLastMessage("group_" + chatInfo.getId());

            titleBar.getRightIcon().setImageResource(R.mipmap.bar_icon_more);
            // The full group info, the announcement banner and the task banner all follow from
            // this request's callback.
            loadGroupInfo(mGroupInfo.getId());
            // The listener reads mGroupInfo when it is tapped, so it passes the full object if
            // loading has finished by then, and the stub otherwise.
            mGroupApplyLayout.setOnNoticeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GroupApplyManagerActivity.class);
                    intent.putExtra("groupInfo", mGroupInfo);
                    ActivityUtil.setSlideExitTransition(intent); // slide exit transition
                    getContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(getContext()));
                }
            });
            // 清除消息
            SharedUtils.removeData(groupInfo.getId());
        } else {
            titleBar.getRightIcon().setImageResource(R.mipmap.bar_icon_more);
            // Uses the same locate rule as the group branch. One-to-one chats make no group info,
            // task or banner requests.
            loadChatMessages(chatInfo.getLocateMessage(), chatInfo.getLocateMessage() != null ? 2 : 0);

            //拉取最后一条消息
            getConversationLastMessage("c2c_" + chatInfo.getId());
        }
    }

    @Override
    public ChatManagerKit getChatManager() {
        // Delegates to the ChatManager singleton, so every chat manager call in this layout goes
        // to the kit chosen by the last setChatInfo.
        return ChatManager.getInstance().getChatManagerKit();
    }

    /**
     * Asks the manager for pending join requests. It shows the apply banner with their count, or
     * hides it when the list is null or empty, and an error leaves the banner as it was.
     */
    public void loadApplyList() {
        ChatManager.getInstance().loadApplyList(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                List applyList = (List) data;
                if (applyList != null && applyList.size() > 0) {
                    mGroupApplyLayout.getContent().setText(getContext().getString(R.string.group_apply_tips, applyList.size()));
                    mGroupApplyLayout.setVisibility(View.VISIBLE);
                } else {
                    mGroupApplyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void onGroupForceExit() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onGroupNameChanged(final String newName) {
        // Both the chat info and the title are updated, so later reads of the chat name see the
        // new value.
        getChatInfo().setChatName(newName);
        getTitleBar().setTitle(newName, ITitleBarLayout.POSITION.MIDDLE);
    }

    @Override
    public void onApplied(int size) {
        // A count of 0 hides the apply banner. A count of 3, for example, shows the apply tips
        // text formatted with 3.
        if (size == 0) {
            mGroupApplyLayout.setVisibility(GONE);
        } else {
            mGroupApplyLayout.getContent().setText(getContext().getString(R.string.group_apply_tips, size));
            mGroupApplyLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onChatRemarkChange(String remark) {
        // The remark replaces the chat name, and the title is then read back from the chat info.
        getChatInfo().setChatName(remark);
        getTitleBar().setTitle(getChatInfo().getChatName(), ITitleBarLayout.POSITION.MIDDLE);
    }

    public void updateMessage(IMMessage message) {
        // Skipped while the adapter has not been created.
        if (mAdapter != null) {
            mAdapter.updateMessage(message);
        }
    }

    private void loadGroupInfo(String groupId) {
        // Loads the full group through the provider. On non-null data it replaces the stub
        // mGroupInfo and then starts the announcement and task requests, and errors are dropped,
        // leaving the stub in place.
        final GroupInfoProvider groupInfoProvider = new GroupInfoProvider();
        groupInfoProvider.loadGroupInfo(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    mGroupInfo = (GroupInfo) data;
                    initGroupNotice();
                    initGroupTask();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        // The read-receipt request is issued right away, outside the callback, so it does not wait
        // for the group info to load.
        getChatManager().getMessageReadReceipts(groupId, 20);
    }

    @Override
    protected void processMessageWithGroupTask(IChatProvider data) {
        if (data != null && mGroupInfo != null) {
            // An empty group name means mGroupInfo is still the stub from setChatInfo, which never
            // sets a name. Owner and role are therefore fetched from the group service first.
            if (TextUtils.isEmpty(mGroupInfo.getGroupName())) {
                loadGroupInfo(mGroupId, new YzDataCallback<List<GroupInfo>>() {
                    @Override
                    public void onSuccess(List<GroupInfo> groupInfoList) {
                        // A null or empty result leaves the messages untagged, while an error tags
                        // them all as non-admin.
                        if (groupInfoList != null && groupInfoList.size() > 0) {
                            GroupInfo groupInfo = groupInfoList.get(0);
                            boolean isAdmin = groupInfo.isOwner() || groupInfo.isRole();
                            initGroupTaskBeanForMsg(data, isAdmin);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        initGroupTaskBeanForMsg(data, false);
                    }
                });

            } else {
                // The full info is already loaded, so the admin flag is read straight from it.
                initGroupTaskBeanForMsg(data, mGroupInfo.isOwner() || mGroupInfo.isRole());
            }
        }
    }

    private void initGroupTaskBeanForMsg(IChatProvider data, boolean admin) {
        // Assumes the provider is a ChatProvider and scans every message in its data source.
        List<IMMessage>  messages = ((ChatProvider) data).getDataSource();
        for (IMMessage msg : messages) {
            MessageInfo messageInfo = (MessageInfo) msg.getMessage();
            // Messages without a task parse to null and keep their current bean.
            GroupTaskBean task = MessageInfoUtil.parseGroupTask(messageInfo.getTimMessage());
            if (task != null) {
                task.setAdmin(admin);
                msg.setGroupTaskBean(task);
            }
        }
    }

    private void loadGroupInfo(String groupId, YzDataCallback<List<GroupInfo>> callback) {
        // Wraps the single id in a one-element list for the batch group-info call.
        YzIMManager.getInstance().getGroupService().getGroupInfos(new ArrayList<String>() {{
            add(groupId);
        }}, callback);
    }

    /**
     * Queries the backend for the group's current task and shows the finish-task banner for it
     * unless the task's operation flag is 2. Failures are only logged and leave the banner as it
     * was.
     */
    public void initGroupTask() {
        GroupTaskRequest request = new GroupTaskRequest();
        request.setGroupId(mGroupId);
        ServiceManager.getInstance().getGroupTaskService()
                .getGroupInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<GroupInfoResp>() {
                    @Override
                    public void success(GroupInfoResp groupInfoResp) {
                        GroupTask groupTask = groupInfoResp.getGroupTask();
                        // A null task, or a flag of 2, hides the banner. A flag of 1, which
                        // finishGroupTask sets after a read operation, keeps the banner shown.
                        if (groupTask != null && groupTask.getOperationFlag() != 2) {
                            mGroupFinishTaskPopLayout.setVisibility(VISIBLE);
                            mGroupFinishTaskPopLayout.setGroupTask(groupTask);
                        } else {
                            mGroupFinishTaskPopLayout.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        SLog.e(throwable.toString());
                    }
                });
    }

    @Override
    protected void groupTaskReadOnClick() {
        // Does nothing when no announcement is loaded, but the finish call below still runs.
        clickNoticeMore();
        mGroupNoticePopLayout.setVisibility(GONE);
        finishGroupTask(mGroupFinishTaskPopLayout.getGroupTask(), 1);
    }

    @Override
    protected void groupTaskFinishOnClick() {
        // Operation 2 finishes the task. On success the banner hides and a completion message is
        // posted.
        finishGroupTask(mGroupFinishTaskPopLayout.getGroupTask(), 2);
    }

    @Override
    protected void processOnClickExtraInfo(int position, IMMessage msg) {
        super.processOnClickExtraInfo(position, msg);

        GroupTaskBean groupTaskBean = msg.getGroupTaskBean();

        if (groupTaskBean.getTaskFlag() == 0) {
            setGroupTaskWithDialog(msg, groupTaskBean);
        } else if (groupTaskBean.getTaskFlag() == 1) {
            cancelGroupTaskWithDialog(msg, groupTaskBean);
        }
    }

    /**
     * Posts a custom group task message with status 1 saying the current user withdrew the task,
     * with the founder fields taken from the original message's sender. The extra text is set only
     * on the local outgoing message, separately from the text built for others.
     */
    public void sendGroupTaskMessage(IMMessage msg, final GroupTaskBean groupTaskBean) {
        IMGroupTaskElement recallMsg = new IMGroupTaskElement();
        recallMsg.setFounderId(msg.getFromUser());
        recallMsg.setFounderName(msg.getShowName(false));
        recallMsg.setOperatorId(UserApi.instance().getUserId());
        recallMsg.setOperatorName(UserApi.instance().getNickName());
        recallMsg.setStatus(1);
        // Arguments are the custom type key, the serialized element as JSON, and a text formatted
        // with the current user's nickname.
        IMMessage newMessage = IMMessageFactory.buildCustomMessage("custom_grouptask_message", JsonUtil.model2Json(recallMsg), String.format("%s撤回了群待办", UserApi.instance().getNickName()), null);
        ((MessageInfo) newMessage.getMessage()).setExtra("你撤回了一个群待办");

        // Sent without retry. On success the scroll to the end is posted to the UI thread through
        // BackgroundTasks, and failures are only logged.
        getChatManager().sendMessage(newMessage, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //forward with new message success
                SLog.v("forward with new message onSuccess:");
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToEnd();
                    }
                });

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                //forward with new message fail
                SLog.v("forward with new message fail:" + errCode + "=" + errMsg);

            }
        });
    }

    /**
     * Posts a status-2 message saying the current user finished the task, and names the group
     * owner as founder.
     */
    public void sendGroupTaskMessage() {
        List<GroupMemberInfo> memberDetails = mGroupInfo.getMemberDetails();
        GroupMemberInfo founder = null;
        // A null member list skips the loop, so founder stays null.
        for (int i = 0; memberDetails != null && i < memberDetails.size(); ++i) {
            GroupMemberInfo member = memberDetails.get(i);
            // Finds the owner's member entry to get a nickname. If the owner is not in the list,
            // the founder name is sent as null.
            if (mGroupInfo.getOwner().equals(member.getAccount())) {
                founder = member;
                break;
            }
        }

        IMGroupTaskElement completeMsg = new IMGroupTaskElement();
        completeMsg.setFounderId(mGroupInfo.getOwner());
        completeMsg.setFounderName(founder != null ? founder.getNickName() : null);
        completeMsg.setOperatorId(UserApi.instance().getUserId());
        completeMsg.setOperatorName(UserApi.instance().getNickName());
        // Status 2 here, against 1 in the withdraw message, tells the two kinds of task message
        // apart.
        completeMsg.setStatus(2);

        IMMessage newMessage = IMMessageFactory.buildCustomMessage("custom_grouptask_message", JsonUtil.model2Json(completeMsg), String.format("%s完成了群待办", UserApi.instance().getNickName()), null);
        ((MessageInfo) newMessage.getMessage()).setExtra("你完成了自己发布的群待办");

        // Uses the same send and scroll handling as the withdraw message above.
        getChatManager().sendMessage(newMessage, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                //forward with new message success
                SLog.v("forward with new message onSuccess:");
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToEnd();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                //forward with new message fail
                SLog.v("forward with new message fail:" + errCode + "=" + errMsg);

            }
        });
    }

    private void setGroupTaskWithDialog(final IMMessage msg, final GroupTaskBean groupTaskBean) {
        // Builds a fresh dialog on each tap and replaces the field, so its confirm button acts on
        // this message and bean.
        createSetDialog(msg, groupTaskBean);
        mSetDialog.show();
    }

    private void setGroupTask(final IMMessage msg, final GroupTaskBean groupTaskBean) {
        GroupTaskRequest request = new GroupTaskRequest();
        // The task is identified by the message's group id and its sequence number as a string. A
        // seq of 57, for example, becomes msgId "57".
        V2TIMMessage tiMMessage = ((MessageInfo) msg.getMessage()).getTimMessage();
        request.setGroupId(tiMMessage.getGroupID());
        request.setMsgId("" + tiMMessage.getSeq());
        ServiceManager.getInstance().getGroupTaskService()
                .setGroupTask(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Void>() {
                    @Override
                    public void success(Void unused) {
                        // On success the bean's flag becomes 1, so the next tap on this message
                        // opens the cancel dialog. The list is then redrawn and the banner queried
                        // again.
                        groupTaskBean.setTaskFlag(1);
                        mAdapter.notifyDataSetChanged();
                        initGroupTask();
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        SLog.e(throwable.toString());
                    }
                });
    }

    private void cancelGroupTaskWithDialog(final IMMessage msg, final GroupTaskBean groupTaskBean) {
        // Same pattern as setGroupTaskWithDialog, using the cancel dialog.
        createCancelDialog(msg, groupTaskBean);
        mCancelDialog.show();
    }

    private void cancelGroupTask(final IMMessage msg, final GroupTaskBean groupTaskBean) {
        GroupTaskRequest request = new GroupTaskRequest();
        V2TIMMessage tiMMessage = ((MessageInfo) msg.getMessage()).getTimMessage();
        request.setGroupId(tiMMessage.getGroupID());
        request.setMsgId("" + tiMMessage.getSeq());
        // Uses the same request shape as setGroupTask, so the same message and sequence number
        // identify the task.
        ServiceManager.getInstance().getGroupTaskService()
                .cancelGroupTask(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Void>() {
                    @Override
                    public void success(Void unused) {
                        // Returns the flag to 0 so a later tap offers setting again. The banner is
                        // hidden without a new query, and a withdraw message is posted.
                        groupTaskBean.setTaskFlag(0);
                        mAdapter.notifyDataSetChanged();
                        mGroupFinishTaskPopLayout.setVisibility(GONE);
                        sendGroupTaskMessage(msg, groupTaskBean);
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        SLog.e(throwable.toString());
                    }
                });
    }

    private AlertDialog createSetDialog(final IMMessage msg, final GroupTaskBean groupTaskBean) {
        // The dialog is built on the adapter's activity, while the sheet layout is inflated from
        // the app context.
        mSetDialog = PopWindowUtil.buildFullScreenDialog(mAdapter.getActivity());
        View actionSheetLayout = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.action_sheet_layout, null);
        // A tap on the sheet background or on the cancel button only dismisses the dialog.
        actionSheetLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetDialog.dismiss();
            }
        });
        Button cancelAction = actionSheetLayout.findViewById(R.id.cancel_action);
        cancelAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetDialog.dismiss();
            }
        });

        // The first action button is used as a grey 12sp notice line and has no click listener.
        Button actionOne = actionSheetLayout.findViewById(R.id.action_one);
        actionOne.setText("设为群待办后，将通知全部群成员。");
        actionOne.setTextSize(12);
        actionOne.setTextColor(0xFF8F959E);

        Button actionTwo = actionSheetLayout.findViewById(R.id.action_two);
        actionTwo.setText("设为群待办");
        // Dismisses the dialog before the request, so it closes whatever the result is.
        actionTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetDialog.dismiss();
                setGroupTask(msg, groupTaskBean);
            }
        });
        mSetDialog.setContentView(actionSheetLayout);
        return mSetDialog;
    }

    private AlertDialog createCancelDialog(final IMMessage msg, final GroupTaskBean groupTaskBean) {
        // Same action sheet as createSetDialog, but the confirm button is red and calls
        // cancelGroupTask.
        mCancelDialog = PopWindowUtil.buildFullScreenDialog(mAdapter.getActivity());
        View actionSheetLayout = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.action_sheet_layout, null);
        actionSheetLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelDialog.dismiss();
            }
        });
        Button cancelAction = actionSheetLayout.findViewById(R.id.cancel_action);
        cancelAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelDialog.dismiss();
            }
        });

        Button actionOne = actionSheetLayout.findViewById(R.id.action_one);
        actionOne.setText("撤回后，其他成员的群待办也将消失。");
        actionOne.setTextSize(12);
        actionOne.setTextColor(0xFF8F959E);

        Button actionTwo = actionSheetLayout.findViewById(R.id.action_two);
        actionTwo.setText("撤回群待办");
        actionTwo.setTextColor(0xFFF54A45);
        actionTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelDialog.dismiss();
                cancelGroupTask(msg, groupTaskBean);
            }
        });
        mCancelDialog.setContentView(actionSheetLayout);
        return mCancelDialog;
    }

    /**
     * Reports an operation on the banner's task, keyed by the task's own message and group ids. On
     * success, operation 2 hides the banner and posts the completion message, operation 1 sets the
     * flag to 1 and refreshes the banner, and any other value changes nothing.
     */
    private void finishGroupTask(GroupTask groupTask, Integer operation) {
        GroupTaskRequest request = new GroupTaskRequest();
        request.setMsgId(groupTask.getMsgId());
        request.setGroupId(groupTask.getGroupId());
        request.setOperation(operation);
        ServiceManager.getInstance().getGroupTaskService()
                .finishGroupTask(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Void>() {
                    @Override
                    public void success(Void unused) {
                        if (operation == 2) {
                            mGroupFinishTaskPopLayout.setVisibility(GONE);
                            sendGroupTaskMessage();
                        } else if (operation == 1) {
                            groupTask.setOperationFlag(1);
                            // Passing the updated task back lets the banner redraw in its read
                            // state without querying again.
                            mGroupFinishTaskPopLayout.setGroupTask(groupTask);
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        SLog.e(throwable.toString());
                    }
                });
    }

    /**
     * Fetches the group's announcement through the session. On success the result is stored even
     * when it is null, which clears what clickNoticeMore uses, and a non-null result goes on to
     * the read check.
     */
    public void initGroupNotice() {
        GroupAnnounceReq groupAnnounceReq = new GroupAnnounceReq();
        groupAnnounceReq.setGroupId(mGroupInfo.getId());
        Yz.getSession().getGroupAnnounce(groupAnnounceReq, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) {
                // Both the success flag and the response type are checked before the cast.
                if (resp.isSuccess() && resp instanceof GroupAnnounceResp) {
                    mOpenGroupAnnounce = ((GroupAnnounceResp) resp).getData();
                    if (((GroupAnnounceResp) resp).getData() != null) {
                        Long announceId = ((GroupAnnounceResp) resp).getData().getId();
                        checkGroupAnnounceRead(((GroupAnnounceResp) resp).getData());
                    }
                }
            }
        });
    }

    /**
     * Asks the backend whether the announcement has been read. Only a false answer marks it read
     * and shows the banner, so an announcement already marked read does not pop up again.
     */
    private void checkGroupAnnounceRead(final OpenGroupAnnounce openGroupAnnounce) {
        if (openGroupAnnounce == null) {
            return;
        }
        final Long announceId = openGroupAnnounce.getId();
        GroupAnnounceReq groupAnnounceReq = new GroupAnnounceReq();
        groupAnnounceReq.setAnnounceId("" + announceId);
        Yz.getSession().checkGroupAnnounceRead(groupAnnounceReq, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) {
                if (resp.isSuccess() && resp instanceof BaseBooleanResponse && !((BaseBooleanResponse) resp).isData()) {
                    // Marks the announcement read before the banner is shown, and ignores the
                    // result of that call.
                    addGroupAnnounceRead("" + announceId);

                    // Empty content keeps the banner hidden, but the stored notice and banner text
                    // are still updated.
                    if (!TextUtils.isEmpty(openGroupAnnounce.getContent())) {
                        mGroupNoticePopLayout.setVisibility(VISIBLE);
                        // The notice banner takes over from the talking-member banner, so this
                        // path never leaves both visible.
                        mGroupAVPopLayout.setVisibility(GONE);
                    }
                    mGroupInfo.setNotice(openGroupAnnounce.getContent());
                    mGroupNoticePopLayout.getContent().setText(openGroupAnnounce.getContent());
                }
            }
        });
    }

    private void addGroupAnnounceRead(String announceId) {
        GroupAnnounceReq groupAnnounceReq = new GroupAnnounceReq();
        groupAnnounceReq.setAnnounceId(announceId);
        Yz.getSession().addGroupAnnounceRead(groupAnnounceReq, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) {

            }
        });
    }

    @Override
    protected void clickNoticeMore() {
        // Both the group info and an announcement must be present, otherwise the tap does nothing.
        if (mGroupInfo != null && mOpenGroupAnnounce != null) {
            GroupNoticeActivity.startSelection(getContext(), mOpenGroupAnnounce.getContent(), mGroupInfo.getId(), false, new GroupNoticeActivity.OnResultReturnListener() {
                @Override
                public void onReturn(String text) {
                    // Whatever text comes back, the task banner is queried again when the notice
                    // screen returns.
                    initGroupTask();
                }
            });
        }
    }

    @Override
    public void initAVPop() {
        // The start time is taken before the empty-id check, and the success handler uses it to
        // log the elapsed milliseconds.
        long start = System.currentTimeMillis();
        SLog.i("initAVPopRunTime.start          :" + start);

        // Without a group id no request is made, and one-to-one chats never set mGroupId.
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        TalkMemberQueryRequest request = new TalkMemberQueryRequest();
        request.setGroupId(mGroupId);
        ServiceManager.getInstance().getTalkingGroupService()
                .queryMember(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<TalkQueryMember>() {
                    @Override
                    public void success(TalkQueryMember talkQueryMember) {
                        long end = System.currentTimeMillis();
                        SLog.i("initAVPopRunTime.end          :" + (end - start) + ",     " + talkQueryMember);

                        if (talkQueryMember != null && talkQueryMember.getUserInfoList() != null && talkQueryMember.getUserInfoList().size() >= 1) {
                            mGroupAVPopLayout.setVisibility(VISIBLE);
                            mGroupAVPopLayout.setUserList(talkQueryMember);
                        } else {
                            mGroupAVPopLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(Throwable throwable, boolean isNetworkError) {
                        YzLogger.e(throwable, "failed to get user by user id");
                    }
                });
    }

    @Override
    protected void doRecvNewMessage(V2TIMMessage nextMessage) {
        // read receipts are only sent for messages of the current group
        if (isGroup) {
            String groupID = nextMessage.getGroupID();

            // The open group's id is the receiver of equals, so a message with a null group id
            // just fails to match.
            if (mGroupInfo.getId().equals(groupID)) {
                getChatManager().sendMessageReadReceipts(nextMessage);
            }
        }
    }
}
