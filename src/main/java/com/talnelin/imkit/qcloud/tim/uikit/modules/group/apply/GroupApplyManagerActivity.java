/*
 * Shows the join requests of one group and lets an admin accept them. onInitValue reads the group
 * from the Intent and gives it to the provider; load then builds one row per application, and each
 * row carries its GroupApplyInfo as payload. Accepting a request calls the SDK and reloads the
 * list when that succeeds. Load and accept errors are shown as toasts.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.apply;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.component.SimpleListAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests to join the group of extra "groupInfo", each with a button that lets the person in.
 */
public class GroupApplyManagerActivity extends BaseActivity {
    /**
     * Holds the group whose applications are listed; loadGroupApplies filters by it, so it must be
     * set before load runs.
     */
    private final GroupInfoProvider mProvider = new GroupInfoProvider();
    private SimpleListAdapter mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void onInitView() throws Exception {
        setTitleName(R.string.im_group_apply_title);
        RecyclerView list = findViewById(R.id.im_simple_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Only a true action flag, meaning the row's button, starts an accept; any other tap does
        // nothing here.
        mAdapter = new SimpleListAdapter((row, action) -> {
            if (action) {
                // The cast holds because load puts a GroupApplyInfo into every row it builds.
                accept(((GroupApplyInfo) row.payload).getTimGroupApplication());
            }
        });
        list.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        GroupInfo info = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        // Without a group there is nothing to list, so the screen closes.
        if (info == null) {
            finish();
            return;
        }
        // This must run before load; with no group set, the provider keeps no applications and the
        // list stays empty.
        mProvider.loadGroupInfo(info);
        load();
    }

    private void load() {
        mProvider.loadGroupApplies(new IUIKitCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                List<SimpleListAdapter.Row> rows = new ArrayList<>();
                for (GroupApplyInfo a : (List<GroupApplyInfo>) data) {
                    V2TIMGroupApplication app = a.getTimGroupApplication();
                    // The user id is used when the nickname is null; an empty nickname is still
                    // shown as it is.
                    String name = app.getFromUserNickName() == null ? app.getFromUser() : app.getFromUserNickName();
                    // The same GroupApplyInfo goes in as payload so the accept handler can get the
                    // application back from the row.
                    rows.add(new SimpleListAdapter.Row(app.getFromUser(), name, app.getFromUserFaceUrl(), getString(R.string.im_accept), a));
                }
                mAdapter.setRows(rows);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.error(GroupApplyManagerActivity.this, errMsg);
            }
        });
    }

    private void accept(V2TIMGroupApplication application) {
        // Accepts with an empty reason, then calls load again on success so the list matches the
        // server's current pending requests.
        V2TIMManager.getGroupManager().acceptGroupApplication(application, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                load();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(GroupApplyManagerActivity.this, desc);
            }
        });
    }
}
