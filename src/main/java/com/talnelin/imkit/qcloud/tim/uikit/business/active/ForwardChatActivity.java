/*
 * Reads a serialized IMMessage from the intent and closes right away unless its element is a
 * merged-forward element. Otherwise it sets the title and asks the element for its bundled
 * messages asynchronously. Each message returned becomes one SimpleListAdapter row, so the adapter
 * built in onInitView stays empty until that callback succeeds.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementCallback;
import com.talnelin.imkit.model.element.IMMergerElement;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.SimpleListAdapter;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages bundled in a merged-forward message (extra "forward_merge_message_key"), one row
 * each: sender and content.
 */
public class ForwardChatActivity extends BaseActivity {
    private SimpleListAdapter mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void onInitView() throws Exception {
        RecyclerView list = findViewById(R.id.im_simple_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Row clicks do nothing on this screen.
        mAdapter = new SimpleListAdapter((row, action) -> {
        });
        list.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        IMMessage message = (IMMessage) getIntent().getSerializableExtra("forward_merge_message_key");
        if (message == null || !(message.getElement() instanceof IMMergerElement)) {
            finish();
            return;
        }
        IMMergerElement element = (IMMergerElement) message.getElement();
        // A null title is shown as an empty string.
        setTitleName(element.getTitle() == null ? "" : element.getTitle());
        element.getMessages(new IMElementCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> result) {
                List<SimpleListAdapter.Row> rows = new ArrayList<>();
                for (IMMessage m : result) {
                    Object extra = m.getExtra();
                    // Row text is the sender name (group style when the message is a group
                    // message), a full-width colon, then the message's extra, with a null extra
                    // shown as empty. For example, sender name X and extra "hi" give "X：hi".
                    rows.add(new SimpleListAdapter.Row(m.getId(), m.getShowName(m.isGroup()) + "：" + (extra == null ? "" : extra),
                            m.getFaceUrl(), null, m));
                }
                mAdapter.setRows(rows);
            }

            @Override
            public void onError(int code, String desc) {
                // A load failure shows the SDK description in an error toast, and the list stays
                // empty.
                ToastUtil.error(ForwardChatActivity.this, desc);
            }
        });
    }
}
