/*
 * Lists the members who have read a group message. getReadedList asks the chat manager for the
 * message's member list with the flag false. It replaces the contents of the fragment's list with
 * the answer, reports the count to the first tab of the host activity and refreshes the adapter.
 * The activity starts the query when it builds the fragment, and it runs again on every onResume,
 * so the list reflects the latest state each time the page is shown.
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

public class ReadedFragment extends BaseFragment {

    private View mBaseView;

    private RecyclerView mRv;
    /**
     * The same list instance is handed to the adapter in onCreateView, so it is only ever changed
     * in place; reassigning it would leave the adapter showing the old list.
     */
    private List<V2TIMGroupMemberInfo> list = new ArrayList<>();
    private UnreadListAdapter mAdapter;

    private IMMessage imMessage;

    /**
     * Set by the activity; a fragment restored by the system lacks it until the query callback
     * recovers it from getActivity.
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
        // The layout id is passed on, but the adapter's onCreateDefViewHolder inflates its own
        // fixed row layout instead.
        mAdapter = new UnreadListAdapter(R.layout.backlog_adapter_list, list);
        mRv.setAdapter(mAdapter);
        // The empty view appears while the list has no items, labelled with the read-specific
        // blank text.
        mAdapter.setEmptyView(R.layout.backlog_empty_view);
        TextView noItemText = mAdapter.getEmptyLayout().findViewById(R.id.no_item_text);
        noItemText.setText(R.string.blank_readed);
        init();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries each time the page resumes, which under the pager's behaviour means each time
        // it becomes the current tab.
        getReadedList();
    }

    public ChatManagerKit getChatManager() {
        return ChatManager.getInstance().getChatManagerKit();
    }

    public void getReadedList() {
        // A fragment restored by the system has no message set: it takes the one its activity was
        // opened with.
        if (imMessage == null && getActivity() != null) {
            imMessage = (IMMessage) getActivity().getIntent().getSerializableExtra("content");
        }
        if (imMessage == null) {
            return;
        }
        // This fragment passes false and UnreadFragment passes true to the same call to choose
        // which member list comes back.
        getChatManager().getGroupMessageReadMemberList(imMessage, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success data is cast to V2TIMGroupMessageReadMemberList, so the callback
                // assumes the chat manager delivers that type.
                List<V2TIMGroupMemberInfo> dataList = ((V2TIMGroupMessageReadMemberList) data).getMemberInfoList();
                // Clearing before adding makes repeated queries replace the rows rather than
                // append to them; a null member list leaves the list empty, so the tab shows a
                // count of 0.
                list.clear();
                if (dataList != null) {
                    list.addAll(dataList);
                }
                if (groupUnreadListActivity == null && getActivity() instanceof GroupUnreadListActivity) {
                    groupUnreadListActivity = (GroupUnreadListActivity) getActivity();
                }
                if (groupUnreadListActivity != null) {
                    groupUnreadListActivity.setReadedTitle(list.size());
                }
                // An answer before onCreateView finds no adapter yet; the one made there shows this list.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                SLog.e(list.toString());
            }

            // Errors are only logged; the list and the tab title keep whatever the last successful
            // answer set.
            @Override
            public void onError(String module, int errCode, String errMsg) {
                SLog.e(module + "  " + errCode + "   " + errMsg);
            }
        });
    }

    private void init() {
    }


}
