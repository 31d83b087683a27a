/*
 * Full-screen pager that shows the image messages of one conversation and opens on the image that
 * was tapped. The static launcher puts the conversation id, group flag and message id into the
 * intent. onInitView reads them back and starts a message search limited to image messages. The
 * search callback sorts the results by timestamp, finds the index of the launching message, and
 * only then builds the adapter and selects that page, so the pager stays empty until the search
 * succeeds.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.BaseMQRCodeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;
import com.talnelin.workstation.view.MaterialMenuDrawable;
import com.talnelin.workstation.view.MaterialMenuView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoViewMultiActivity extends BaseMQRCodeActivity {
    private static final String KEY_ORIGIN_IMAGE = "KEY_ORIGIN_IMAGE";
    private static final String KEY_LARGE_IMAGE = "KEY_LARGE_IMAGE";
    private static final String KEY_THUMB_IMAGE = "KEY_THUMB_IMAGE";

    private static final String CONVERSATION_ID = "CONVERSATION_ID";
    private static final String IS_GROUP = "IS_GROUP";
    private static final String MESSAGE_ID = "MESSAGE_ID";
    private PhotoViewMultiAdapter mAdapter;
    ViewPager mViewPager;


    private boolean isGroup;
    private String conversationId;
    private String msgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so both window calls
        // come before super.onCreate, which may inflate the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterNavigation() {

    }

    @Override
    public boolean isShowTitleBar() {
        // Returning false hides the base title bar; the layout's own back button takes its place.
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        MaterialMenuView materialBack = findViewById(R.id.photo_view_pager_back);
        // The back button shows the X icon and simply finishes the activity.
        materialBack.setState(MaterialMenuDrawable.IconState.X);
        materialBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewPager = findViewById(R.id.photo_view_pager);
        Intent intent = getIntent();
        // A missing IS_GROUP extra defaults to false, so the conversation is then treated as
        // one-to-one.
        isGroup = intent.getBooleanExtra(IS_GROUP, false);
        conversationId = intent.getStringExtra(CONVERSATION_ID);
        // MESSAGE_ID has to be present, because the search callback calls equals on msgId.
        msgId = intent.getStringExtra(MESSAGE_ID);

        searchImageMessage(conversationId, isGroup, msgId);


    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_photo_view_multi;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. The conversation id,
     * group flag and message id all come from message, so it must be non-null.
     */
    public static void showMessageImage(Context context, boolean isSelf, IMImage originImage, IMImage largeImage, IMImage thumbImage, IMMessage message) {
        Intent intent = new Intent(context, PhotoViewMultiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("self_message", isSelf);
        intent.putExtra(KEY_ORIGIN_IMAGE, originImage);
        intent.putExtra(KEY_LARGE_IMAGE, largeImage);
        intent.putExtra(KEY_THUMB_IMAGE, thumbImage);
        intent.putExtra(CONVERSATION_ID, message.getConversationId());
        intent.putExtra(IS_GROUP, message.isGroup());
        intent.putExtra(MESSAGE_ID, message.getId());
        context.startActivity(intent);
    }

    @Override
    public void handleQrCode(String code) {
        super.handleQrCode(code);
    }

    private void searchImageMessage(String conversationId, boolean isGroup, String msgId) {
        SearchParam param = new SearchParam();
        // The search asks for at most 200 results, so the located position is counted only within
        // that page.
        param.setPageSize(200);
        param.setMessageTypeList(Arrays.asList(IMElementType.Image.getType()));
        // The raw id and the group flag are combined into the conversation id format that the
        // search expects.
        String cid = ConversationUtil.buildConversationId(conversationId, isGroup);
        param.setConversationId(cid);
        YzIMManager.getInstance().getMessageService().searchMessage(param, new YzIMSearchCallback() {
            @Override
            public void onSuccess(final List<YzIMSearchedConversation> conversationList) {
                SLog.e("list>>" + conversationList.size());
                // The comparator sorts by ascending timestamp, so older images sit to the left.
                // For example, timestamps 30, 10 and 20 become 10, 20, 30. Equal timestamps
                // compare as 0.
                Collections.sort(conversationList, new Comparator<YzIMSearchedConversation>() {
                    @Override
                    public int compare(YzIMSearchedConversation em1, YzIMSearchedConversation em2) {
                        IMMessage m1 = em1.getLocateMessage();
                        IMMessage m2 = em2.getLocateMessage();
                        if (m1.getTimestamp() > m2.getTimestamp()) {
                            return 1;
                        }
                        if (m1.getTimestamp() < m2.getTimestamp()) {
                            return -1;
                        }
                        return 0;
                    }
                });
                // If no result matches msgId, position stays 0 and the pager opens on the oldest
                // image. If several results match, the last one found wins.
                int position = 0;
                for (int i = 0; i < conversationList.size(); i++) {
                    IMMessage message = conversationList.get(i).getLocateMessage();
                    SLog.e("list.getTimestamp>>" + message.getTimestamp());
                    SLog.e("list.getMsgTime>>" + message.getMsgTime());
                    if (msgId.equals(message.getId())) {
                        position = i;
                    }
                }
                // The adapter is created only after sorting, so the pager indices match the sorted
                // list and the computed position.
                mAdapter = new PhotoViewMultiAdapter(PhotoViewMultiActivity.this, conversationList);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure, a toast shows the error code and description, and no adapter is set.
                ToastUtil.error(PhotoViewMultiActivity.this, code + ">" + desc);
            }
        });
    }
}
