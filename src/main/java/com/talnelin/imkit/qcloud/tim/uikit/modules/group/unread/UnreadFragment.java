/*
 * Lists the members who have not yet read a group message. getUnreadList makes the same
 * member-list call as ReadedFragment but with the flag true. It swaps the answer into the list the
 * adapter shows and writes the count onto the second tab of the host activity. The query starts
 * when the activity creates the fragment and repeats on every onResume. A result that arrives
 * before onCreateView still shows once the view is built, because the adapter is created over that
 * same list.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.unread;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMessageReadMemberList;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.util.SLog;

import java.util.ArrayList;
import java.util.List;

public class UnreadFragment extends BaseFragment {
    private View mBaseView;

    private RecyclerView mRv;
    /**
     * Shared with the adapter from onCreateView onward; it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing current rows.
     */
    private List<V2TIMGroupMemberInfo> list = new ArrayList<>();
    private UnreadListAdapter mAdapter;

    private IMMessage imMessage;

    /**
     * Missing when the system restores the fragment; the callback then takes it from getActivity
     * if that is the list activity.
     */
    private GroupUnreadListActivity groupUnreadListActivity;

    private Integer order = 1;

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public void setGroupUnreadListActivity(GroupUnreadListActivity groupUnreadListActivity) {
        this.groupUnreadListActivity = groupUnreadListActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.backlog_list_todo, container, false);

        mRv = mBaseView.findViewById(R.id.rv_todo);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        // The adapter ignores this id for its rows, since its onCreateDefViewHolder always
        // inflates its own row layout.
        mAdapter = new UnreadListAdapter(R.layout.schedule_part_list, list);
        mRv.setAdapter(mAdapter);
        // Shown whenever the list is empty, for example when every member has read the message,
        // with the unread-specific blank text.
        mAdapter.setEmptyView(R.layout.backlog_empty_view);
        TextView noItemText = mAdapter.getEmptyLayout().findViewById(R.id.no_item_text);
        noItemText.setText(R.string.blank_unread);
        init();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to this tab refreshes both the rows and the count in
        // the tab title.
        getUnreadList();
    }

    public ChatManagerKit getChatManager() {
        return ChatManager.getInstance().getChatManagerKit();
    }

    public void getUnreadList() {
        // A fragment restored by the system has no message set: it takes the one its activity was
        // opened with.
        if (imMessage == null && getActivity() != null) {
            imMessage = (IMMessage) getActivity().getIntent().getSerializableExtra("content");
        }
        if (imMessage == null) {
            return;
        }
        // Passing true here, where ReadedFragment passes false, selects the other side of the
        // message's member list.
        getChatManager().getGroupMessageReadMemberList(imMessage, true, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast relies on the chat manager reporting success with a
                // V2TIMGroupMessageReadMemberList.
                List<V2TIMGroupMemberInfo> dataList = ((V2TIMGroupMessageReadMemberList) data).getMemberInfoList();
                // Replacing rather than appending keeps repeated resumes from duplicating rows;
                // with a null answer the list ends empty and the tab reads 未读(0).
                list.clear();
                if (dataList != null) {
                    list.addAll(dataList);
                }
                if (groupUnreadListActivity == null && getActivity() instanceof GroupUnreadListActivity) {
                    groupUnreadListActivity = (GroupUnreadListActivity) getActivity();
                }
                if (groupUnreadListActivity != null) {
                    groupUnreadListActivity.setUnReadTitle(list.size());
                }
                // An answer before onCreateView finds no adapter yet; the one made there shows this list.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                SLog.e(list.toString());
            }

            // Failures are only logged, so the previous rows and tab count stay on screen.
            @Override
            public void onError(String module, int errCode, String errMsg) {
                SLog.e(module + "  " + errCode + "   " + errMsg);
            }
        });
    }

    private void init() {
    }


}
