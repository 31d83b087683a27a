/*
 * Opens the forward confirmation dialog and sends forwarded messages. forwardMessages for one
 * conversation wraps it in a list. The resultCode/Activity variant supplies a listener that, on
 * confirm, records the chosen ids, puts ConversationBeans and the optional note into a result
 * Intent and finishes the activity. The listener variant builds the dialog's arguments and wires
 * its confirm button. For a single non-group chat it first fetches the user's position and card
 * through getUserInfoByBatch before showing it. The sendForwardedMessages overloads send a message
 * to each target through ChatManager's current kit, or the C2C kit when none is set. Both paths
 * can add ids to the shared ForwardConversationManager.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForwardMessageUtil {

    /**
     * Receives the dialog and the conversations the dialog was opened with, once confirm is
     * pressed.
     */
    public interface ForwardDialogListener {
        void onConfirm(ForwardMessageDialog dialog, List<IMConversation> data);
    }

    /**
     * Sends one already-built message to each conversation and passes every per-conversation
     * result on to callBack. Forwarding to three conversations therefore yields three callback
     * calls. A null or empty list returns at once without calling callBack.
     */
    public static void sendForwardedMessages(IMMessage message,
                                             List<ConversationBean> conversationBeans,
                                             boolean updateForwardedList,
                                             IUIKitCallBack callBack) {
        if (conversationBeans == null || conversationBeans.isEmpty()) {
            return;
        }
        // Ids are recorded before any send starts, so the forwarded list is updated whatever the
        // send results are.
        if (updateForwardedList) {
            List<String> forwardedIds = new ArrayList<>();
            for (ConversationBean conversationBean : conversationBeans) {
                forwardedIds.add(conversationBean.getConversationID());
            }
            ForwardConversationManager.getInstance().addForwardedConversations(forwardedIds);
        }

        // Read once; a target whose id equals the open chat's id is passed to sendMessage with
        // isCurrentChat set.
        ChatInfo currentChat = ChatManager.getInstance().getChatInfo();
        for (int i = 0; i < conversationBeans.size(); i++) {

            boolean isGroupChat = conversationBeans.get(i).isGroup();
            String chatId = conversationBeans.get(i).getConversationID();
            boolean isCurrentChat = false;
            if (chatId != null && currentChat != null && chatId.equals(currentChat.getId())) {
                isCurrentChat = true;
            }

            // The kit is looked up for each target, falling back to the C2C singleton when
            // ChatManager holds none; the group flag is passed separately.
            ChatManagerKit chatManagerKit = ChatManager.getInstance().getChatManagerKit();
            if (chatManagerKit == null) {
                chatManagerKit = C2CChatManagerKit.getInstance();
            }
            chatManagerKit.sendMessage(message,
                    isCurrentChat,
                    isGroupChat,
                    chatId,
                    false,
                    new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            YzLogger.e("send custom card message onSuccess:");
                            if (callBack != null) {
                                callBack.onSuccess(data);
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            YzLogger.e("send custom card message fail:" + errCode + "=" + errMsg);
                            if (callBack != null) {
                                callBack.onError(module, errCode, errMsg);
                            }
                        }
                    });

        }
    }

    /**
     * Same send loop without a caller callback, plus an optional note. A non-empty newMessage
     * becomes one text message that is sent to each conversation right after the forwarded
     * message; results of both sends are only logged.
     */
    public static void sendForwardedMessages(IMMessage message,
                                             String newMessage,
                                             List<ConversationBean> conversationBeans,
                                             boolean updateForwardedList) {
        // Built once before the list check and reused for every target.
        IMMessage newTextMessage = null;
        if (!TextUtils.isEmpty(newMessage)) {
            newTextMessage = IMMessageFactory.buildTextMessage(newMessage);
        }

        if (conversationBeans == null || conversationBeans.isEmpty()) {
            return;
        }
        if (updateForwardedList) {
            List<String> forwardedIds = new ArrayList<>();
            for (ConversationBean conversationBean : conversationBeans) {
                forwardedIds.add(conversationBean.getConversationID());
            }
            ForwardConversationManager.getInstance().addForwardedConversations(forwardedIds);
        }
        ChatInfo currentChat = ChatManager.getInstance().getChatInfo();
        for (int i = 0; i < conversationBeans.size(); i++) {

            boolean isGroupChat = conversationBeans.get(i).isGroup();
            String chatId = conversationBeans.get(i).getConversationID();
            boolean isCurrentChat = false;
            if (chatId != null && currentChat != null && chatId.equals(currentChat.getId())) {
                isCurrentChat = true;
            }

            ChatManagerKit chatManagerKit = ChatManager.getInstance().getChatManagerKit();
            if (chatManagerKit == null) {
                chatManagerKit = C2CChatManagerKit.getInstance();
            }
            chatManagerKit.sendMessage(message,
                    isCurrentChat,
                    isGroupChat,
                    chatId,
                    false,
                    new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            YzLogger.e("send custom card message onSuccess:");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            YzLogger.e("send custom card message fail:" + errCode + "=" + errMsg);
                        }
                    });
            // The note goes out only when newMessage was non-empty; null or "" skips this second
            // send.
            if (newTextMessage != null) {
                chatManagerKit.sendMessage(newTextMessage,
                        isCurrentChat,
                        isGroupChat,
                        chatId,
                        false,
                        new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                YzLogger.e("send with new message onSuccess:");
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                YzLogger.e("send with new message fail:" + errCode + "=" + errMsg);
                            }
                        });
            }


        }
    }

    /**
     * 转发给单个会话
     */
    public static void forwardMessages(IMConversation conversation,
                                       ForwardedMessageBean bean,
                                       int resultCode,
                                       Activity activity,
                                       FragmentManager fragmentManager) {
        // A null conversation opens no dialog.
        if (conversation == null) {
            return;
        }
        // Wrapped in a one-item list so both cases share the multi-conversation flow and dialog.
        ArrayList<IMConversation> conversationList = new ArrayList<>();
        conversationList.add(conversation);
        forwardMessages(conversationList, bean, resultCode, activity, fragmentManager);
    }

    /**
     * 转发给多个会话
     * 确认后将所选会话和附言作为结果返回给 activity
     */
    public static void forwardMessages(ArrayList<IMConversation> conversations,
                                       ForwardedMessageBean bean,
                                       int resultCode,
                                       Activity activity,
                                       FragmentManager fragmentManager) {
        // On confirm: each conversation becomes a ConversationBean of id, group flag and title,
        // and all ids go to ForwardConversationManager. The beans go into the result Intent, with
        // the note only when non-empty. Two targets and the note "hi" give an Intent with two
        // beans and "hi", set with resultCode before the activity finishes.
        ForwardDialogListener dialogListener = new ForwardDialogListener() {
            @Override
            public void onConfirm(ForwardMessageDialog dialog, List<IMConversation> data) {
                // With a null activity, confirm does nothing here beyond the dialog dismissing
                // itself.
                if (activity != null) {
                    List<String> forwardedIds = new ArrayList<>();
                    ArrayList<ConversationBean> forwardedConversationBeans = new ArrayList<>();
                    for (IMConversation conversation : data) {
                        forwardedIds.add(conversation.getId());
                        forwardedConversationBeans.add(
                                new ConversationBean(conversation.getId(),
                                        conversation.isGroup(),
                                        conversation.getTitle()));
                    }
                    ForwardConversationManager.getInstance().addForwardedConversations(forwardedIds);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("forward_select_conversation_key",
                            forwardedConversationBeans);
                    String newMessage = dialog.getNewMessage();
                    if (!TextUtils.isEmpty(newMessage)) {
                        intent.putExtra("forward_new_message_key", newMessage);
                    }
                    activity.setResult(resultCode, intent);
                    activity.finish();
                }
            }
        };
        forwardMessages(conversations, bean, fragmentManager, dialogListener);
    }

    /**
     * Builds the dialog whose onInitValue reads these two Bundle keys; the bean's type decides its
     * preview.
     */
    public static void forwardMessages(ArrayList<IMConversation> conversations,
                                       ForwardedMessageBean bean,
                                       FragmentManager fragmentManager,
                                       ForwardDialogListener dialogListener) {
        // A null or empty list opens no dialog, so the dialog always has at least one
        // conversation.
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        ForwardMessageDialog dialog = new ForwardMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("forward_conversations", conversations);
        bundle.putSerializable("forward_message", bean);
        dialog.setArguments(bundle);
        // The dialog's confirm passes this same list to dialogListener.onConfirm.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onConfirm(dialog, conversations);
                }
            }
        });
        // 单会话
        if (conversations.size() == 1 && !conversations.get(0).isGroup()) {
            IMConversation conversation = conversations.get(0);
            // 更新会话信息
            getUserInfoByBatch(Arrays.asList(conversation.getId()), new NetworkObserver<List<UserExtraInfo>>() {
                @Override
                public void success(List<UserExtraInfo> data) {
                    // Position and card are applied only when exactly one record comes back;
                    // otherwise the dialog shows the existing values.
                    if (data != null && data.size() == 1) {
                        conversation.setPosition(data.get(0).getPosition());
                        conversation.setCard(data.get(0).getCard());
                    }
                    dialog.show(fragmentManager, "forward_message");
                }

                @Override
                public void fail(Throwable e, boolean networkError) {
                    // A failed lookup still shows the dialog, just without refreshed card data.
                    dialog.show(fragmentManager, "forward_message");
                }
            });
        } else {
            dialog.show(fragmentManager, "forward_message");
        }
    }

    /**
     * 批量通过userId查询用户信息
     */
    public static void getUserInfoByBatch(List<String> userIds, NetworkObserver<List<UserExtraInfo>> observer) {
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // observers such as the one above can show a dialog directly.
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(userIds);
        ServiceManager.getInstance().getUserService()
                .getUserInfoByBatch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
