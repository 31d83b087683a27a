package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the conversation to forward to (argument "forward_message"); after the confirm dialog the
 * pick goes back to the host screen as result 101.
 */
public class ForwardSelectFragment extends BaseFragment {
    private ForwardSelectLayout mForwardLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forward_fragment, container, false);
        mForwardLayout = view.findViewById(R.id.forward_layout);
        mForwardLayout.initDefault();
        mForwardLayout.getTitleBar().getLeftGroup().setVisibility(View.VISIBLE);
        mForwardLayout.getTitleBar().setOnLeftClickListener(v -> backward());
        final ForwardedMessageBean bean = getArguments() == null ? null
                : (ForwardedMessageBean) getArguments().getSerializable("forward_message");
        mForwardLayout.getConversationList().getAdapter().setOnItemClickListener((position, conversation) ->
                ForwardMessageUtil.forwardMessages(new ArrayList<>(Collections.singletonList(conversation)), bean,
                        getParentFragmentManager(), (dialog, data) -> {
                            dialog.dismiss();
                            ArrayList<String> ids = new ArrayList<>();
                            ArrayList<ConversationBean> beans = new ArrayList<>();
                            for (IMConversation c : data) {
                                ids.add(c.getId());
                                beans.add(new ConversationBean(c.getId(), c.isGroup(), c.getTitle()));
                            }
                            ForwardConversationManager.getInstance().addForwardedConversations(ids);
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("forward_select_conversation_key", beans);
                            if (!TextUtils.isEmpty(dialog.getNewMessage())) {
                                intent.putExtra("forward_new_message_key", dialog.getNewMessage());
                            }
                            if (getActivity() instanceof ForwardSelectActivity) {
                                ((ForwardSelectActivity) getActivity()).onActivityResult(101, 101, intent);
                            }
                        }));
        return view;
    }
}
