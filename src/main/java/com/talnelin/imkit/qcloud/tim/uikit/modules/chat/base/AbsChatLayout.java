/*
 * Builds a chat screen from one inflated layout and wires it to the ChatManagerKit a subclass
 * returns. Messages flow from the manager's loadChatMessages into the MessageListAdapter, whose
 * data source is replaced each time the chat provider changes. Taps on rows open menus or
 * profiles, start calls or refill the input, and the send button turns the input text into a text
 * message. Group-only behaviour sits in empty protected hooks that subclasses override, and
 * exitChat ends the manager's chat.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;
import com.talnelin.imkit.liteav.trtcvideocall.ui.TRTCVideoCallActivity;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.ILayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.component.GroupAVPopLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.GroupFinishTaskPopLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.GroupNoticePopLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.NoticeLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;

import java.util.Collections;

/**
 * A chat: title bar, the group bars (join requests, notice, task, ongoing talk), the message list
 * and an input box with a send button. Subclasses give the chat manager and the group features.
 */
public abstract class AbsChatLayout extends LinearLayout implements ILayout {
    protected MessageListAdapter mAdapter;
    protected NoticeLayout mGroupApplyLayout;
    protected GroupNoticePopLayout mGroupNoticePopLayout;
    protected GroupFinishTaskPopLayout mGroupFinishTaskPopLayout;
    protected GroupAVPopLayout mGroupAVPopLayout;
    protected TitleBarLayout mTitleBar;
    protected MessageLayout mMessageLayout;
    protected EditText mInputText;
    protected Button mSendButton;
    protected View mInputLayout;
    /**
     * Set only by setChatInfo; the call-message tap reads its id and name, so it must be non-null
     * before such a tap.
     */
    private ChatInfo mChatInfo;

    public AbsChatLayout(Context context) {
        super(context);
        initViews();
    }

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AbsChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Children are looked up only after the layout is inflated into this view; each
        // constructor runs this once.
        inflate(getContext(), R.layout.chat_layout, this);
        mTitleBar = findViewById(R.id.chat_title_bar);
        mGroupApplyLayout = findViewById(R.id.chat_group_apply_layout);
        mGroupNoticePopLayout = findViewById(R.id.chat_group_notice_pop_layout);
        mGroupFinishTaskPopLayout = findViewById(R.id.chat_group_finish_task_pop_layout);
        mGroupAVPopLayout = findViewById(R.id.chat_group_av_pop_layout);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mInputLayout = findViewById(R.id.chat_input_layout);
        mInputText = findViewById(R.id.chat_message_input);
        mSendButton = findViewById(R.id.chat_send_btn);
        // The group bars start hidden, and nothing in this class shows them again; that is left to
        // subclasses.
        mGroupApplyLayout.setVisibility(GONE);
        mGroupNoticePopLayout.setVisibility(GONE);
        mGroupFinishTaskPopLayout.setVisibility(GONE);
        mGroupAVPopLayout.setVisibility(GONE);
        // The adapter and the message list are linked both ways: the adapter knows its layout and
        // the layout uses the adapter.
        mAdapter = new MessageListAdapter();
        mAdapter.setLayout(mMessageLayout);
        mMessageLayout.setAdapter(mAdapter);
        mAdapter.setOnExtraInfoClickListener(this::processOnClickExtraInfo);
        mMessageLayout.setLoadMoreMessageHandler(() -> {
            // Pages back from the item at position 1, skipping position 0; with one item or none
            // no request is made. Type 0 is the paging-back mode of loadChatMessages.
            if (mAdapter.getItemCount() > 1) {
                loadChatMessages(mAdapter.getItem(1), 0);
            }
        });
        mMessageLayout.setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, IMMessage messageInfo) {
                showMessageMenu(messageInfo);
            }

            @Override
            public void onUserIconClick(View view, int position, IMMessage messageInfo) {
                // Opens the profile with the sender id under the content extra.
                FriendProfileActivity.startSelection(getContext(),
                        new android.content.Intent().putExtra("content", messageInfo.getFromUser()), null);
            }

            /** A call's message (MessageCallHolder) calls the peer again, the same way. */
            @Override
            public void onMessageClick(View view, int position, IMMessage messageInfo) {
                UserModel peer = new UserModel();
                peer.userId = mChatInfo.getId();
                peer.userName = mChatInfo.getChatName();
                // Only the video call type starts a video call; any other call type value starts
                // an audio call to the same peer.
                if (messageInfo.getCallType() == ITRTCAVCall.TYPE_VIDEO_CALL) {
                    TRTCVideoCallActivity.startCallSomePeople(getContext(), Collections.singletonList(peer), null);
                } else {
                    TRTCAudioCallActivity.startCallSomeone(getContext(), Collections.singletonList(peer));
                }
            }

            @Override
            public void onMessageReeditClick(View view, int position, IMMessage messageInfo) {
                // Only a MessageInfo wrapper exposes the SDK message; any other wrapper yields
                // null and the input is left unchanged.
                Object extra = messageInfo.getMessage() instanceof com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo
                        ? ((com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo) messageInfo.getMessage()).getTimMessage() : null;
                if (extra instanceof V2TIMMessage && ((V2TIMMessage) extra).getTextElem() != null) {
                    // The text is restored into the input box but not sent; messages without a
                    // text element are ignored.
                    mInputText.setText(((V2TIMMessage) extra).getTextElem().getText());
                }
            }

            @Override
            public void onConvertAudio(View view, int position, IMMessage messageInfo) {
                IMMessageHelper.convertAudioToText(messageInfo, new YzCallback() {
                    @Override
                    public void onSuccess() {
                        // The row is redrawn on success and on error alike, so its state updates
                        // either way.
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        mAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onUserClick(View view, String userId) {
                FriendProfileActivity.startSelection(getContext(), new android.content.Intent().putExtra("content", userId), null);
            }
        });
        mGroupFinishTaskPopLayout.setReadOnClickListener(v -> groupTaskReadOnClick());
        mGroupFinishTaskPopLayout.setFinishOnClickListener(v -> groupTaskFinishOnClick());
        mGroupNoticePopLayout.setOnNoticeClickListener(v -> clickNoticeMore());
        mSendButton.setOnClickListener(v -> sendText());
    }

    private void sendText() {
        String text = mInputText.getText().toString();
        // Whitespace-only input or a missing manager sends nothing and leaves the input as it is;
        // otherwise the untrimmed text is sent, so "  hi " keeps its spaces.
        if (TextUtils.isEmpty(text.trim()) || getChatManager() == null) {
            return;
        }
        // The box is cleared before the send result is known, so a failed send does not restore
        // the text; the error shows only as a toast.
        mInputText.setText("");
        getChatManager().sendMessage(IMMessageFactory.buildTextMessage(text), false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                scrollToEnd();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                com.talnelin.util.ToastUtil.error(getContext(), errMsg);
            }
        });
        // Scrolls at once so the pending message is visible, and again on success.
        scrollToEnd();
    }

    /** Copy, delete and (own messages) revoke. */
    private void showMessageMenu(final IMMessage message) {
        final boolean self = message.isSelf();
        // Index 2, revoke, exists only for the user's own messages, so the else branch below is
        // reached only then.
        String[] items = self
                ? new String[]{getContext().getString(R.string.im_copy), getContext().getString(R.string.im_delete), getContext().getString(R.string.im_revoke)}
                : new String[]{getContext().getString(R.string.im_copy), getContext().getString(R.string.im_delete)};
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> {
            if (which == 0) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                Object extra = message.getExtra();
                // Copies the message's extra as text, or an empty string when it is null.
                cm.setPrimaryClip(ClipData.newPlainText("message", extra == null ? "" : extra.toString()));
            } else if (which == 1) {
                getChatManager().deleteMessageInfos(Collections.singletonList(message));
            } else {
                // Revoke runs with no callback, so its outcome is not reported here.
                getChatManager().revokeMessage(message, null);
            }
        }).show();
    }

    /**
     * May return null; sendText, loadChatMessages and exitChat check for that before use.
     */
    public abstract ChatManagerKit getChatManager();

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        // A null chat info clears the stored one but leaves the title as it was.
        if (chatInfo != null) {
            mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        }
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setParentLayout(Object parent) {
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    /** Hides the input box (service accounts that cannot be written to). */
    public void disableChatInput(boolean disable) {
        // Hides the whole input row view rather than disabling the EditText.
        mInputLayout.setVisibility(disable ? GONE : VISIBLE);
    }

    /**
     * Loads one page of history; type 0 pages back from lastMessage. The list follows the
     * provider from then on.
     */
    public void loadChatMessages(IMMessage lastMessage, final int type) {
        final ChatManagerKit manager = getChatManager();
        if (manager == null) {
            return;
        }
        if (manager.getChatProvider() != null) {
            // The change listener is set on every call; each provider change swaps the adapter's
            // data source and lets the subclass scan it for group tasks.
            manager.getChatProvider().setOnChangeListener(provider -> {
                mAdapter.setDataSource(provider);
                processMessageWithGroupTask(provider);
            });
        }
        // New messages from the manager are routed to doRecvNewMessage on every load.
        manager.setOnNewMessageListener(this::doRecvNewMessage);
        // The loading indicator stays on until either callback fires.
        mAdapter.showLoading(true);
        manager.loadChatMessages(lastMessage, type, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mAdapter.showLoading(false);
                // The list is rebound only when the callback data is a ChatProvider; other data
                // leaves the adapter's source as it was.
                if (data instanceof ChatProvider) {
                    mAdapter.setDataSource((ChatProvider) data);
                }
                // Only the first load, with no anchor message, scrolls to the end; paging back
                // keeps the user's place.
                if (lastMessage == null) {
                    scrollToEnd();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mAdapter.showLoading(false);
            }
        });
    }

    /** Marks the conversation read once it is open. */
    public void getConversationLastMessage(String conversationId) {
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                // Scrolls to the end only when the conversation has a last message and at least
                // one unread one; a failed lookup does nothing.
                if (conversation.getLastMessage() != null && conversation.getUnreadCount() > 0) {
                    scrollToEnd();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void scrollToEnd() {
        mMessageLayout.scrollToEnd();
    }

    /**
     * Runs on each provider change; the default does nothing.
     */
    protected void processMessageWithGroupTask(IChatProvider data) {
    }

    protected void groupTaskReadOnClick() {
    }

    protected void groupTaskFinishOnClick() {
    }

    protected void processOnClickExtraInfo(int position, IMMessage msg) {
    }

    protected void clickNoticeMore() {
    }

    public void initAVPop() {
    }

    /**
     * Receives every new message the manager reports after loadChatMessages; the default ignores
     * it.
     */
    protected void doRecvNewMessage(V2TIMMessage message) {
    }

    /** Leaves the chat: its manager stops listening. */
    public void exitChat() {
        if (getChatManager() != null) {
            // destroyChat in the C2C and group kits clears their chat info and handler, so their
            // events stop reaching this screen.
            getChatManager().destroyChat();
        }
    }
}
