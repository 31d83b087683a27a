/*
 * Inflates the chat layout, gives it the ChatInfo passed as a serializable argument, and wires the
 * layout's title bar. An optional ChatViewConfig can disable the input box, but only if it is set
 * before the view is created. The host reaches the layout through getChatLayout. When the view is
 * torn down, onDestroyView tells the layout to exit the chat.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.business.Constants;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatSettingsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.config.ChatViewConfig;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Hosts the ChatLayout of the chat named by the argument "chatInfo"; its title bar's more icon
 * opens the chat's settings.
 */
public class ChatFragment extends BaseFragment {
    private ChatLayout mChatLayout;
    /**
     * Read only in onCreateView, so setConfig takes effect only when called before the view is
     * created.
     */
    private ChatViewConfig mConfig;

    public void setConfig(ChatViewConfig config) {
        mConfig = config;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        mChatLayout = view.findViewById(R.id.chat_layout);
        Bundle args = getArguments();
        // A missing argument bundle or a missing chatInfo entry leaves the layout without chat
        // info instead of failing.
        ChatInfo chatInfo = args == null ? null : (ChatInfo) args.getSerializable(Constants.CHAT_INFO);
        if (chatInfo != null) {
            mChatLayout.setChatInfo(chatInfo);
        }
        // the title bar's more icon opens the chat's settings; its word stands beside the icon
        mChatLayout.getTitleBar().setOnRightClickListener(v -> ChatSettingsActivity.start(getActivity(), mChatLayout.getChatInfo()));
        mChatLayout.getTitleBar().setTitle(getString(R.string.im_more), ITitleBarLayout.POSITION.RIGHT);
        // Without a config the input keeps the layout's default state.
        if (mConfig != null) {
            mChatLayout.disableChatInput(mConfig.isDisableChatInput());
        }
        return view;
    }

    public ChatLayout getChatLayout() {
        return mChatLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers the case where onCreateView never assigned the layout.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }
}
