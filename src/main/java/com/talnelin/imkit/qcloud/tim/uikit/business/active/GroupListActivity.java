/*
 * Lists the groups the user has joined in a SimpleListAdapter. onInitView builds an empty list
 * whose row clicks open a chat, and onInitValue fills it once the SDK returns the joined groups.
 * Each row keeps the group id and name, and the click handler builds a GroupInfo from just those
 * two fields.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.SimpleListAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user is in; a tap opens the group's chat.
 */
public class GroupListActivity extends BaseActivity {
    private SimpleListAdapter mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void onInitView() throws Exception {
        setTitleName(R.string.im_group_list_title);
        RecyclerView list = findViewById(R.id.im_simple_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The action argument is ignored, so any click on a row opens the chat.
        mAdapter = new SimpleListAdapter((row, action) -> {
            GroupInfo info = new GroupInfo();
            info.setId(row.id);
            // row.title holds the group name from the SDK and becomes the chat name.
            info.setChatName(row.title);
            YzIMUIKit.startChat(this, info);
        });
        list.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        // The list is loaded once per onInitValue call, and the rows are replaced as a whole when
        // the result arrives.
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                List<SimpleListAdapter.Row> rows = new ArrayList<>();
                for (V2TIMGroupInfo g : groups) {
                    // Each row holds the id, the name, the face URL, a null fourth value and the
                    // SDK group info object itself.
                    rows.add(new SimpleListAdapter.Row(g.getGroupID(), g.getGroupName(), g.getFaceUrl(), null, g));
                }
                mAdapter.setRows(rows);
            }

            @Override
            public void onError(int code, String desc) {
                // A failure leaves the list empty and shows the SDK description in an error toast.
                ToastUtil.error(GroupListActivity.this, desc);
            }
        });
    }
}
