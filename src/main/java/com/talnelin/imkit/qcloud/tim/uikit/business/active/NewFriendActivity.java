/*
 * Lists the friend applications the IM SDK holds and lets the user accept one. onInitView builds
 * the list with an adapter whose action callback calls accept, and onInitValue then runs load,
 * which turns each application into a row. A successful accept refreshes the shared friend cache
 * and reloads this list. Errors from either SDK call are shown as a toast with the SDK's text.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.SimpleListAdapter;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests sent to the user, each with a button that accepts it.
 */
public class NewFriendActivity extends BaseActivity {
    /**
     * load writes to this from an SDK callback, so onInitView must have created it before load
     * runs.
     */
    private SimpleListAdapter mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void onInitView() throws Exception {
        setTitleName(R.string.new_friend);
        RecyclerView list = findViewById(R.id.im_simple_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The boolean marks a press on the row's action button rather than on the row itself, and
        // only that press accepts. The cast holds because load stores the application as each
        // row's payload.
        mAdapter = new SimpleListAdapter((row, action) -> {
            if (action) {
                accept((V2TIMFriendApplication) row.payload);
            }
        });
        list.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        load();
    }

    private void load() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<List<V2TIMFriendApplication>>() {
            @Override
            public void onSuccess(List<V2TIMFriendApplication> applications) {
                List<SimpleListAdapter.Row> rows = new ArrayList<>();
                for (V2TIMFriendApplication a : applications) {
                    // Only a null nickname falls back to the user id; an empty nickname is shown
                    // as an empty name.
                    String name = a.getNickname() == null ? a.getUserID() : a.getNickname();
                    // The application goes in as the payload so the click handler can hand the
                    // same object back to accept.
                    rows.add(new SimpleListAdapter.Row(a.getUserID(), name, a.getFaceUrl(), getString(R.string.im_accept), a));
                }
                mAdapter.setRows(rows);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(NewFriendActivity.this, desc);
            }
        });
    }

    private void accept(V2TIMFriendApplication application) {
        // AGREE_AND_ADD accepts the request and adds the requester back as a friend.
        V2TIMManager.getFriendshipManager().acceptFriendApplication(application,
                V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // The friend cache is reloaded with no callback, then this list is fetched
                        // again so the accepted request drops out.
                        IMFriendManager.getInstance().loadFriends(null);
                        load();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.error(NewFriendActivity.this, desc);
                    }
                });
    }
}
