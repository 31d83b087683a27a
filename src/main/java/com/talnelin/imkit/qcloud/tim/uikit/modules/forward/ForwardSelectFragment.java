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
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the conversations to forward to (argument "forward_message"): a tap picks one, or the title
 * bar's multi-select lets several be ticked and confirmed together; after the confirm dialog the
 * picks go back to the host screen as result 101.
 */
public class ForwardSelectFragment extends BaseFragment {
    private ForwardSelectLayout mForwardLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forward_fragment, container, false);
        mForwardLayout = view.findViewById(R.id.forward_layout);
        mForwardLayout.initDefault();
        final TitleBarLayout titleBar = mForwardLayout.getTitleBar();
        titleBar.getLeftGroup().setVisibility(View.VISIBLE);
        titleBar.setOnLeftClickListener(v -> backward());
        final ForwardedMessageBean bean = getArguments() == null ? null
                : (ForwardedMessageBean) getArguments().getSerializable("forward_message");
        final ForwardSelectListAdapter adapter = mForwardLayout.getConversationList().getAdapter();
        adapter.setOnItemClickListener((position, conversation) ->
                forward(new ArrayList<>(Collections.singletonList(conversation)), bean));
        // multi-select, then confirm what is ticked
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.setTitle(getString(R.string.titlebar_mutiselect), ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnRightClickListener(v -> {
            if (!adapter.isShowMultiSelectCheckBox()) {
                adapter.setShowMultiSelectCheckBox(true);
                titleBar.setTitle(getString(R.string.im_confirm), ITitleBarLayout.POSITION.RIGHT);
            } else if (!adapter.getSelectedItem().isEmpty()) {
                forward(adapter.getSelectedItem(), bean);
            }
        });
        return view;
    }

    private void forward(ArrayList<IMConversation> conversations, ForwardedMessageBean bean) {
        ForwardMessageUtil.forwardMessages(conversations, bean, getParentFragmentManager(), (dialog, data) -> {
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
        });
    }
}
