/*
 * Keeps the conversation list filled and current. initDefault registers this view as a message
 * watcher and pages through the conversation manager, gathering every page into one list that is
 * sorted and handed to the provider the adapter reads from. The adapter reports taps and long
 * presses back here: a tap builds a ChatInfo and opens the chat, and a long press shows a
 * three-item menu that calls the pin, clear or delete methods. A pin change reloads every page,
 * while a delete removes only that row once the manager reports success.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzMessageWatcher;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationResult;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationLayout;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages tab: the user's conversations, refreshed whenever they change. A tap opens the
 * chat; holding a row offers pinning, clearing and deleting.
 */
public class ConversationLayout extends LinearLayout implements IConversationLayout, YzMessageWatcher {
    private final TitleBarLayout mTitleBar;
    private final ConversationListLayout mConversationList;
    private final ConversationProvider mProvider = new ConversationProvider();
    private final ConversationListAdapter mAdapter = new ConversationListAdapter();

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.conversation_layout, this);
        mTitleBar = findViewById(R.id.conversation_layout_title);
        mConversationList = findViewById(R.id.conversation_layout_list);
        mTitleBar.setTitle(getResources().getString(R.string.conversation_title), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getLeftGroup().setVisibility(GONE);
        // Linking the provider first also attaches this adapter to it, so the adapter's counts and
        // rows come from the provider's list once the list view gets the adapter.
        mAdapter.setDataProvider(mProvider);
        mConversationList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ConversationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, IMConversation conversation) {
                ChatInfo chatInfo = new ChatInfo();
                // Group conversations open as group chats, and every other conversation opens as a
                // one-to-one (C2C) chat.
                chatInfo.setType(conversation.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(conversation.getId());
                chatInfo.setChatName(conversation.getTitle());
                YzIMUIKit.startChat(chatInfo);
            }

            @Override
            public void onItemLongClick(View view, int position, IMConversation conversation) {
                showMenu(position, conversation);
            }
        });
    }

    /** Loads every page and starts following changes. */
    public void initDefault() {
        // updateConversion, one of the watcher callbacks, reloads the list. Each call of
        // initDefault, including the one after a pin change, registers again.
        ConversationManagerKit.getInstance().addMessageWatcher(this);
        load(0, new ArrayList<>());
    }

    /**
     * Pages are chained: seq 0 asks for the first page, and each success appends to the shared
     * list and asks again with nextSeq until nextSeq is -1. For example, seq 0 returns nextSeq 20
     * and seq 20 returns -1, so two requests are made and the provider is set once with both
     * pages.
     */
    private void load(long seq, final List<IMConversation> all) {
        ConversationManagerKit.getInstance().loadConversation(seq, YzChatType.ALL, new IConversationCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                all.addAll(result.getConversations());
                if (result.getNextSeq() != -1) {
                    load(result.getNextSeq(), all);
                } else {
                    // The provider is replaced only after the last page, so the list shows all
                    // pages together. An error on any page shows the toast, drops the pages
                    // gathered so far and leaves the previous list in place.
                    mProvider.setDataSource(BaseConversationManagerKit.sortConversations(all));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.error(getContext(), "加载会话失败：" + errMsg);
            }
        });
    }

    private void showMenu(final int position, final IMConversation conversation) {
        // The click handler maps choices by index (0 pin or unpin, 1 clear, 2 delete), so any
        // change to this order must be matched below. The first label follows the row's current
        // pin state.
        String[] items = {
                getContext().getString(conversation.isTop() ? R.string.im_unpin : R.string.im_pin),
                getContext().getString(R.string.im_clear_messages),
                getContext().getString(R.string.im_delete)};
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // A null callback is allowed because setConversationTop checks it before use.
                setConversationTop(conversation, null);
            } else if (which == 1) {
                clearConversationMessage(position, conversation);
            } else {
                deleteConversation(position, conversation);
            }
        }).show();
    }

    @Override
    public void deleteConversation(int position, final IMConversation conversation) {
        // The row leaves the provider only after the manager confirms. A failed delete keeps the
        // row and shows a toast.
        ConversationManagerKit.getInstance().deleteConversation(conversation.getConversationId(), new IConversationCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                mProvider.deleteConversations(Collections.singletonList(conversation));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.error(getContext(), "删除会话失败：" + errMsg);
            }
        });
    }

    @Override
    public void clearConversationMessage(int position, IMConversation conversation) {
        // Clearing is keyed by getId plus the group flag, unlike delete, which uses
        // getConversationId.
        com.talnelin.imkit.qcloud.tim.uikit.modules.chat.C2CChatManagerKit.getInstance().clearMessages(conversation.getId(), conversation.isGroup());
    }

    @Override
    public void setConversationTop(final IMConversation conversation, final IUIKitCallBack callBack) {
        // Sends the opposite of the current pin state. On success it reloads every page through
        // initDefault, so the row's new place comes from a fresh sort. The caller's callback, when
        // given, gets the same result or error.
        ConversationManagerKit.getInstance().setConversationTop(conversation.getId(), !conversation.isTop(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                initDefault();
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onError(module, errCode, errMsg);
                }
            }
        });
    }

    @Override
    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    public ConversationProvider getProvider() {
        return mProvider;
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setParentLayout(Object parent) {
    }

    @Override
    public void updateUnread(int count) {
    }

    @Override
    public void updateContacts() {
    }

    /**
     * The only watcher callback that acts here. It reloads every page from seq 0 into a new list,
     * like initDefault, but does not register the watcher again.
     */
    @Override
    public void updateConversion() {
        load(0, new ArrayList<>());
    }

    @Override
    public void updateJoinGroup() {
    }
}
