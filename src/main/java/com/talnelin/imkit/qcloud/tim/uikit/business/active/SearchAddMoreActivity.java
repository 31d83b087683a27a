/*
 * Runs one of two searches from a text box, chosen by the type extra. For TYPE_TOOL, search
 * requests the user's whole tool list and onResult filters the answer by the text then in the box.
 * For any other type, the text is taken as a user id, looked up through the IM SDK, and a hit's
 * button sends a friend request. Both paths fill the same SimpleListAdapter, and the click handler
 * tells them apart by the type of the row payload. The tool listener is a static field that
 * startSearchMore sets before launch.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.GetToolListByUserIdResp;
import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.api.open.model.client.OpenWork;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.adapter.WorkAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.component.SimpleListAdapter;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Search screen. Type 2 searches the workbench tools by name (a hit goes to the listener);
 * any other type looks a user up by id and sends a friend request.
 */
public class SearchAddMoreActivity extends BaseActivity {
    public static final String KEY_TYPE = "type";
    public static final int TYPE_TOOL = 2;
    /**
     * Static because an intent cannot carry a callback. Every startSearchMore call overwrites it,
     * and the two-argument overload sets it to null.
     */
    private static WorkAdapter.WorkItemClickListener sToolListener;
    private SimpleListAdapter mAdapter;
    private EditText mInput;
    /**
     * Read once in onInitView; a missing extra gives 0, which selects the user search.
     */
    private int mType;

    public static void startSearchMore(Context context, int type) {
        startSearchMore(context, type, null);
    }

    public static void startSearchMore(Context context, int type, WorkAdapter.WorkItemClickListener listener) {
        sToolListener = listener;
        Intent intent = new Intent(context, SearchAddMoreActivity.class);
        intent.putExtra(KEY_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_search_add_more;
    }

    @Override
    public void onInitView() throws Exception {
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        setTitleName(R.string.search);
        mInput = findViewById(R.id.im_search_input);
        Button go = findViewById(R.id.im_search_go);
        RecyclerView list = findViewById(R.id.im_simple_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Tool rows carry OpenData and react to any tap, reporting the tool to the listener if one
        // is set and closing the screen. User rows only react to the action button.
        mAdapter = new SimpleListAdapter((row, action) -> {
            if (row.payload instanceof OpenData) {
                if (sToolListener != null) {
                    sToolListener.onClick((OpenData) row.payload);
                }
                finish();
            } else if (action) {
                addFriend(row.id);
            }
        });
        list.setAdapter(mAdapter);
        // Surrounding spaces are trimmed, and search returns at once when nothing is left.
        go.setOnClickListener(v -> search(mInput.getText().toString().trim()));
    }

    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (mType == TYPE_TOOL) {
            // No keyword goes with this request; the filtering happens in onResult below.
            Yz.getSession().getToolListByUserId(this);
            return;
        }
        // The keyword is sent as one whole user id, so a partial id or a nickname finds nothing.
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(keyword), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> users) {
                List<SimpleListAdapter.Row> rows = new ArrayList<>();
                for (V2TIMUserFullInfo u : users) {
                    // An empty nickname falls back to the user id, as a null one does.
                    String name = TextUtils.isEmpty(u.getNickName()) ? u.getUserID() : u.getNickName();
                    rows.add(new SimpleListAdapter.Row(u.getUserID(), name, u.getFaceUrl(), getString(R.string.im_add_friend), u));
                }
                mAdapter.setRows(rows);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(SearchAddMoreActivity.this, desc);
            }
        });
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // Other responses and failed tool-list answers leave the list unchanged.
        if (!(resp instanceof GetToolListByUserIdResp) || !resp.isSuccess()) {
            return;
        }
        // The box is read again here, not the keyword search received, so text edited before the
        // answer arrives decides the filter. String.contains is case-sensitive: "rep" keeps
        // "Report" out but "Weekly report" in.
        String keyword = mInput.getText().toString().trim();
        List<SimpleListAdapter.Row> rows = new ArrayList<>();
        List<OpenWork> works = ((GetToolListByUserIdResp) resp).getData();
        if (works != null) {
            for (OpenWork w : works) {
                // A category without a tool list is skipped, and a tool without a name is never
                // matched, instead of either throwing.
                if (w.getToolDataList() == null) {
                    continue;
                }
                for (OpenData d : w.getToolDataList()) {
                    if (d.getToolName() != null && d.getToolName().contains(keyword)) {
                        // Tool rows have no avatar and no button text, and their OpenData payload
                        // is what marks them as tool rows for the click handler.
                        rows.add(new SimpleListAdapter.Row(d.getToolCode(), d.getToolName(), null, null, d));
                    }
                }
            }
        }
        mAdapter.setRows(rows);
    }

    private void addFriend(String userId) {
        // The request goes out with an empty message, and success only shows a confirmation toast;
        // the list is not changed.
        V2TIMManager.getFriendshipManager().addFriend(userId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.success(SearchAddMoreActivity.this, R.string.im_friend_request_sent);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(SearchAddMoreActivity.this, desc);
            }
        });
    }
}
