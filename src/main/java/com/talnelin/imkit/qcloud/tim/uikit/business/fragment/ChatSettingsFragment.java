/*
 * Shows the settings screen for a one-to-one chat and wires each of its controls to IM SDK or
 * backend calls. The ChatInfo travels in the fragment arguments and is read back in onViewCreated;
 * every later handler uses that mChatInfo. The avatar and name come from ChatInfo, and loadUser
 * fills them from the backend only when one is missing. The do-not-notify switch stays disabled
 * until its current value loads, and mNotNotify holds the last value the server confirmed.
 * Clearing history runs in order: first the SDK, then the local ChatManager cache, then the
 * backend.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.talnelin.api.open.model.im.BackendUser;
import com.talnelin.api.open.model.im.ClearMessageRequestBody;
import com.talnelin.api.open.model.im.GetUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzConversationConfig;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FeedbackActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.SearchMoreMsgListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.ToastUtil;

import java.util.Collections;
import java.util.List;

public class ChatSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Arguments key for the Serializable ChatInfo, written by the one-argument constructor and
     * read in onViewCreated.
     */
    public static final String KEY_CHAT_INFO = "CHAT_INFO";

    private ChatInfo mChatInfo;
    /**
     * Last do-not-notify value the server confirmed for this peer. It starts false, is set when
     * the options load, and changes only after a change request succeeds, so the switch can be
     * checked against it.
     */
    private boolean mNotNotify;
    private LineControllerView mChatRevOpt;
    private UserIconView mUserIcon;
    private AppCompatTextView mNameView;

    /** Used by the system when it re-creates the fragment; the ChatInfo comes from the arguments. */
    public ChatSettingsFragment() {
    }

    /**
     * Stores the ChatInfo in arguments instead of a field, so it survives when the system
     * re-creates the fragment through the no-arg constructor.
     */
    public ChatSettingsFragment(ChatInfo chatInfo) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_CHAT_INFO, chatInfo);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so a fragment
        // built with the no-arg constructor must be given a Bundle holding KEY_CHAT_INFO.
        mChatInfo = (ChatInfo) requireArguments().getSerializable(KEY_CHAT_INFO);
        View rootView = getView();

        mUserIcon = rootView.findViewById(R.id.avatar);
        mNameView = rootView.findViewById(R.id.bottom_name);

        // One backend fetch can fill both fields, so a single flag triggers it. For example, with
        // an avatar present but an empty name, loadUser still runs and sets the name; it replaces
        // the icon only if the backend's icon differs.
        boolean needLoadUser = false;
        if (!TextUtils.isEmpty(mChatInfo.getAvatar())) {
            mUserIcon.setRoundedIcon(mChatInfo.getAvatar());
        } else {
            needLoadUser = true;
        }
        if (!TextUtils.isEmpty(mChatInfo.getChatName())) {
            mNameView.setText(mChatInfo.getChatName());
        } else {
            needLoadUser = true;
        }
        if (needLoadUser) {
            loadUser();
        }

        // These three rows go through this fragment's onClick, which switches on the view id.
        rootView.<LineControllerView>findViewById(R.id.clear_message).setOnClickListener(this);
        rootView.<LineControllerView>findViewById(R.id.complaint).setOnClickListener(this);
        rootView.<LineControllerView>findViewById(R.id.search_message).setOnClickListener(this);

        mChatRevOpt = rootView.findViewById(R.id.chat_rev_opt);
        // Disabled until the current option arrives, so the user can't toggle a value that hasn't
        // loaded yet.
        mChatRevOpt.setEnabled(false);

        final String userId = mChatInfo.getId();
        YzIMManager.getInstance().getMessageService().getC2CReceiveMessageOpts(Collections.singletonList(userId), new YzDataCallback<List<YzConversationConfig>>() {
            @Override
            public void onSuccess(List<YzConversationConfig> list) {
                YzConversationConfig data = null;
                // Picks the entry for this peer. If none matches, mNotNotify keeps its current
                // value, which is false on first load.
                for (YzConversationConfig config : list) {
                    if (userId.equals(config.getId())) {
                        data = config;
                        break;
                    }
                }
                mChatRevOpt.setEnabled(true);
                if (data != null) {
                    mNotNotify = data.isNotNotify();
                }
                mChatRevOpt.setChecked(mNotNotify);
                // The listener is attached after setChecked, so setting the initial state doesn't
                // send a change request.
                mChatRevOpt.setCheckListener((buttonView, isChecked) -> {
                    // Keeps the rollback from looping. With mNotNotify false, checking the switch
                    // sends a request with true. If that fails, setChecked(false) fires the
                    // listener again with false, which equals mNotNotify, so it returns here.
                    if (isChecked == mNotNotify) {
                        return;
                    }
                    YzIMManager.getInstance().getMessageService().changeC2CReceiveMessageOpts(Collections.singletonList(userId), isChecked, new YzCallback() {
                        @Override
                        public void onSuccess() {
                            mNotNotify = isChecked;
                        }

                        @Override
                        public void onError(int code, String desc) {
                            YzLogger.e("failed to change c2c receive message opts: %d -- %s", code, desc);
                            // Puts the switch back to the value the server still holds.
                            buttonView.setChecked(!isChecked);
                        }
                    });
                });
            }

            // On failure the switch is left disabled.
            @Override
            public void onError(int errCode, String errMsg) {

            }
        });

        LineControllerView chatToTop = rootView.findViewById(R.id.chat_to_top);
        // The pinned state is read synchronously from ConversationManagerKit when the view is
        // built.
        chatToTop.setChecked(ConversationManagerKit.getInstance().isTopConversation(userId));
        chatToTop.setCheckListener((buttonView, isChecked) -> {
            ConversationManagerKit.getInstance().setConversationTop(userId, isChecked, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    YzLogger.e("failed to set conversation to top: %d -- %s", errCode, errMsg);
                    // Reverts the switch after a failed pin change, so it matches the
                    // conversation's actual state.
                    buttonView.setChecked(!isChecked);
                }
            });
        });

        rootView.findViewById(R.id.add_group_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this chat's ChatInfo, keyed by the activity's simple class name, together
                // with a "type" extra of 1.
                Intent intent = new Intent(getContext(), StartGroupChatActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra(StartGroupChatActivity.class.getSimpleName(), mChatInfo);
                ActivityUtil.setSlideExitTransition(intent);
                startActivity(intent, ActivityUtil.createSlideTransitionBundle(getContext()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored.
        if (v.getId() == R.id.clear_message) {
            clearMessage();
        } else if (v.getId() == R.id.search_message) {
            search();
        } else if (v.getId() == R.id.complaint) {
            complain();
        }
    }

    private void complain() {
        // Opens the complaint screen for the peer's id.
        FeedbackActivity.startComplain(getContext(), mChatInfo.getId(), false);
    }

    private void search() {
        // Limits the message search to this conversation, using the ChatInfo's id, group flag,
        // title and avatar.
        YzIMSearchedConversation conversation = new YzIMSearchedConversation();
        conversation.setGroup(mChatInfo.isGroup());
        conversation.setId(mChatInfo.getId());
        conversation.setTitle(mChatInfo.getChatName());
        conversation.setAvatar(mChatInfo.getAvatar());
        conversation.setCount(0);
        SearchMoreMsgListActivity.startSearch(getActivity(), conversation);
    }

    private void clearMessage() {
        // The later steps run only after the SDK clear succeeds, so an SDK failure leaves local
        // and backend history untouched.
        if (null != mChatInfo) {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(mChatInfo.getId(), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    YzLogger.e("failed to clear v2tim group message, code: " + code + ", message: " + desc);
                    // The SDK's error description is shown to the user as an error toast.
                    ToastUtil.error(getContext(), desc);
                }

                @Override
                public void onSuccess() {
                    // The local cache is cleared before the backend call. If the backend then
                    // fails, the chat already looks empty and only a warning toast appears.
                    ChatManager.getInstance().clearMessages(mChatInfo.getId(), false);
                    clearBackendMessages();
                }
            });
        }
    }

    private void clearBackendMessages() {
        // Asks the backend to clear the user-type conversation keyed by the peer id.
        ClearMessageRequestBody requestBody = new ClearMessageRequestBody();
        requestBody.setClearType(ClearMessageRequestBody.CLEAR_TYPE_USER);
        requestBody.setConversationId(mChatInfo.getId());
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // callbacks show toasts.
        ServiceManager.getInstance().getMessageService().clearMessages(requestBody)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new NetworkObserver<Boolean>() {
                @Override
                public void success(Boolean data) {
                    // The success toast appears only after the SDK, local and backend clears have
                    // all succeeded.
                    ToastUtil.info(getContext(), "成功清空聊天记录");
                }

                @Override
                public void fail(Throwable e, boolean isNetworkError) {
                    YzLogger.e(e, "failed to clear backend messages");
                    ToastUtil.warning(getContext(), e.getMessage());
                }
            });
    }

    private void loadUser() {
        ServiceManager.getInstance().getUserService().getUser(new GetUserRequest(mChatInfo.getId()))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new NetworkObserver<BackendUser>() {
                @Override
                public void success(BackendUser data) {
                    // Name precedence is remark, then nickname, then user id. For example, with an
                    // empty remark and nickname "Amy", the name shown is "Amy"; with both empty,
                    // it is the user id.
                    String name = data.getUserId();
                    if (!TextUtils.isEmpty(data.getRemark())) {
                        name = data.getRemark();
                    } else if (!TextUtils.isEmpty(data.getNickName())) {
                        name = data.getNickName();
                    }
                    mNameView.setText(name);

                    // Sets the icon only when the backend returns a non-empty icon that differs
                    // from the one already shown from ChatInfo.
                    if (!TextUtils.isEmpty(data.getUserIcon()) && !data.getUserIcon().equals(mChatInfo.getAvatar())) {
                        mUserIcon.setRoundedIcon(data.getUserIcon());
                    }
                }

                @Override
                public void fail(Throwable e, boolean isNetworkError) {
                    // Failure is only logged, so the views keep whatever ChatInfo supplied.
                    YzLogger.e(e, "failed to get user by user id");
                }
            });
    }
}
