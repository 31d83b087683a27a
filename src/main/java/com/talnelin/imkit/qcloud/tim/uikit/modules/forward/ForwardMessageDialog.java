/*
 * Shows a confirmation dialog before a message is forwarded. onInitView binds the views and sets
 * up a horizontal recipient list. onInitValue then reads the "forward_conversations" list and the
 * "forward_message" bean from the arguments Bundle. It fills in either a single recipient row
 * (title, card, avatar) or a row of icon lists for several recipients, plus a preview chosen by
 * the bean's type. Image and video previews go through setImage, which downloads the file first
 * when it is not on disk and sizes the ImageView with getImageParams. Cancel only dismisses;
 * confirm first calls the listener given to setOnClickListener, where the caller can read the
 * typed note through getNewMessage, and then dismisses.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.BaseDialog;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.MeetingCoreInfoView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面 转发/合并转发 消息
 */
public class ForwardMessageDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = ForwardMessageDialog.class.getSimpleName();
    /**
     * Corner radius handed to GlideEngine for every image or video preview.
     */
    private static final int DEFAULT_RADIUS = 10;
    /**
     * Upper bound, from ScreenUtil.getPxByDp(160), for each side of a preview image;
     * getImageParams scales larger images so neither side exceeds it.
     */
    private static final int DEFAULT_MAX_SIZE = ScreenUtil.getPxByDp(160);

    // 顶部 【发送给】
    private AppCompatTextView mSendToTextView;
    // 自定义消息内容
    private FrameLayout mCustomLayout;
    // 普通消息内容
    private View mDefinedLayout;
    // 单会话
    private View mSingleConversationView;
    private UserIconView mConversationIconView;
    private AppCompatTextView mConversationTitle;
    // 消息预览
    private AppCompatTextView mTextMessage;
    private ImageView mImageView;
    private ImageView mPlayIcon;
    // 会话列表 - 多会话
    private RecyclerView mConversationList;
    /**
     * Filled by onInitValue only when there is more than one recipient, with one icon URL list per
     * conversation.
     */
    private ForwardConversationSelectorAdapter mAdapter;
    // 输入框 - 编辑附言
    private AppCompatEditText mMessageInput;

    /**
     * Stays null unless setOnClickListener is called; onClick invokes it only for the confirm
     * button, so without it confirm just dismisses.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public int onCustomContentId() {
        // This layout must contain every id looked up in onInitView, or the later setVisibility
        // and setText calls have no view to act on.
        return R.layout.forward_message_dialog;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mSendToTextView = findViewById(R.id.send_to_txt);
        mConversationIconView = findViewById(R.id.conversation_icon);
        mConversationTitle = findViewById(R.id.conversation_title);
        mTextMessage = findViewById(R.id.text_message);
        mImageView = findViewById(R.id.content_image);
        mPlayIcon = findViewById(R.id.video_play);
        mMessageInput = findViewById(R.id.new_message_input);
        mCustomLayout = findViewById(R.id.custom_content);
        mDefinedLayout = findViewById(R.id.message_content);

        // 取消/确认
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        mSingleConversationView = findViewById(R.id.conversation);
        mConversationList = findViewById(R.id.conversation_list);
        // Horizontal so that several recipients' icons sit side by side in one scrolling row.
        mConversationList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new ForwardConversationSelectorAdapter(getContext());
        mConversationList.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // ForwardMessageUtil.forwardMessages puts both entries under these exact keys; without
        // arguments nothing is filled in and the layout's defaults show.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<IMConversation> conversations = (ArrayList<IMConversation>) bundle.getSerializable(
                "forward_conversations");
            ForwardedMessageBean message = (ForwardedMessageBean) bundle.getSerializable("forward_message");
            // With one recipient the name row is used. The card, which ForwardMessageUtil may fill
            // in beforehand for a single non-group chat, is appended in full-width parentheses
            // when non-empty.
            if (conversations.size() == 1) {
                mSingleConversationView.setVisibility(View.VISIBLE);
                mConversationList.setVisibility(View.GONE);
                IMConversation conversation = conversations.get(0);
                if (!TextUtils.isEmpty(conversation.getCard())) {
                    mConversationTitle.setText(conversation.getTitle() + "（" + conversation.getCard() + "）");
                } else {
                    mConversationTitle.setText(conversation.getTitle());
                }
                mConversationIconView.setRoundedIcon(conversation.getAvatar());
            } else {
                // With several recipients the heading text changes and only the icon row is shown,
                // with no titles.
                mSendToTextView.setText("分别发送给：");
                mSingleConversationView.setVisibility(View.GONE);
                mConversationList.setVisibility(View.VISIBLE);
                List<List<Object>> dataSource = new ArrayList<>();
                for (IMConversation conversation : conversations) {
                    dataSource.add(conversation.getIconUrlList());
                }
                mAdapter.setDataSource(dataSource);
            }
            // Resets to the standard preview area first; only type 3 swaps it for the custom
            // container.
            mCustomLayout.setVisibility(View.GONE);
            mDefinedLayout.setVisibility(View.VISIBLE);
            // 可转发消息类型 - 转发消息
            switch (message.getType()) {
                // Type 0 shows the message text alone.
                case 0:
                    mTextMessage.setText(message.getText());
                    mTextMessage.setVisibility(View.VISIBLE);
                    mPlayIcon.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    break;
                // Type 1 shows only the image; type 2 below uses the same image path with the play
                // icon drawn over it.
                case 1:
                    mTextMessage.setVisibility(View.GONE);
                    mPlayIcon.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    setImage(message.getImagePath(), message.getImageUrl());
                    break;
                case 2:
                    mTextMessage.setVisibility(View.GONE);
                    mPlayIcon.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.VISIBLE);
                    setImage(message.getImagePath(), message.getImageUrl());
                    break;
                // Type 3 builds a MeetingCoreInfoView from the bean's notification and places it
                // in the gray rounded custom container instead of the standard preview.
                case 3:
                    mCustomLayout.setVisibility(View.VISIBLE);
                    mDefinedLayout.setVisibility(View.GONE);
                    MeetingCoreInfoView meetingInfoView = new MeetingCoreInfoView(getContext());
                    mCustomLayout.setBackgroundResource(R.drawable.shape_bg_gray_radius_8);
                    meetingInfoView.fillData(message.getNotification());
                    mCustomLayout.addView(meetingInfoView);
                    break;
                case 4:
                    List<DriverFile> driverFiles = message.getDriverFiles();
                    String title;
                    // The title depends on the count. A single entry named a.pdf gives "[文件]
                    // a.pdf", or the folder prefix when isFile is false. Three entries give the
                    // total-count form with 3.
                    if (driverFiles.size() == 1) {
                        DriverFile driverFile = driverFiles.get(0);
                        if (driverFile.isFile()) {
                            title = String.format("[文件] %s", driverFile.getName());
                        } else {
                            title = String.format("[文件夹] %s", driverFile.getName());
                        }
                    } else {
                        title = String.format("[转发文件]共%d个文件", driverFiles.size());
                    }
                    mTextMessage.setText(title);
                    mTextMessage.setVisibility(View.VISIBLE);
                    mPlayIcon.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    break;
                case 5:
                    // Types 5 and 6 show only a prefixed title taken from the schedule or backlog
                    // notification.
                    String schedule = String.format("[日程]%s", message.getScheduleNotification().getScheduleTitle());
                    mTextMessage.setText(schedule);
                    mTextMessage.setVisibility(View.VISIBLE);
                    mPlayIcon.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    break;
                case 6:
                    String backlog = String.format("[待办]%s", message.getBacklogNotification().getBacklogTitle());
                    mTextMessage.setText(backlog);
                    mTextMessage.setVisibility(View.VISIBLE);
                    mPlayIcon.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    break;
                // Any other type leaves the text, image and play views as they are in the layout.
                default:
                    break;
            }
        }
    }

    /*
     * 根据宽高 设置布局参数
     * 预览图片
     * 最大宽高不超过 DEFAULT_MAX_SIZE ，
     * 若在范围内 取图片宽高
     * 若大于范围 缩放宽高至 不超过
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams origin, int width, int height) {
        // A zero side, as when the image size is unknown, leaves the original params untouched.
        if (width == 0 || height == 0) {
            return origin;
        }
        // Images that fit within DEFAULT_MAX_SIZE on both sides are shown at their own pixel size.
        if (width <= DEFAULT_MAX_SIZE && height <= DEFAULT_MAX_SIZE) {
            origin.width = width;
            origin.height = height;
            return origin;
        }
        // The longer side is clamped to DEFAULT_MAX_SIZE and the other is scaled by the same
        // ratio. Multiplying before dividing keeps the integer result close: 1200x600 gives width
        // DEFAULT_MAX_SIZE and height DEFAULT_MAX_SIZE*600/1200, half of it. Square oversized
        // images take the else branch and get both sides at the maximum.
        if (width > height) {
            origin.width = DEFAULT_MAX_SIZE;
            origin.height = DEFAULT_MAX_SIZE * height / width;
        } else {
            origin.width = DEFAULT_MAX_SIZE * width / height;
            origin.height = DEFAULT_MAX_SIZE;
        }
        return origin;
    }

    private void setImage(final String imagePath, final String imageUrl) {
        // With no local copy, any earlier image is cleared from the view and the file is
        // downloaded to imagePath. The callback then reads its size from there.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            GlideEngine.clear(mImageView);
            IMDownloader.download(imageUrl, imagePath, true, new IMDownloadCallback() {
                @Override
                public void onSuccess() {
                    // Runs the same sizing and loading as the local-file branch, but only after
                    // the download has written the file.
                    int[] size = ImageUtil.getImageSize(imagePath);
                    int width = size[0];
                    int height = size[1];
                    mImageView.setLayoutParams(getImageParams(mImageView.getLayoutParams(), width, height));
                    GlideEngine.loadCornerImageWithoutPlaceHolder(mImageView, imagePath, null, DEFAULT_RADIUS);
                }

                @Override
                public void onProgress(int currentSize) {

                }

                @Override
                public void onError(int code, String msg) {
                    // Failure is only logged, so the view stays cleared with no preview.
                    Log.i(TAG, "failed to download image, code:" + code + ", desc:" + msg);
                }
            });
            // Returns so the local-file branch does not try to measure a file that is not there
            // yet.
            return;
        }
        int[] size = ImageUtil.getImageSize(imagePath);// 单位px
        int width = size[0];
        int height = size[1];
        // 修改 LayoutParams
        mImageView.setLayoutParams(getImageParams(mImageView.getLayoutParams(), width, height));
        GlideEngine.loadCornerImageWithoutPlaceHolder(mImageView, imagePath, null, DEFAULT_RADIUS);
    }

    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public String getNewMessage() {
        // ForwardMessageUtil reads this in the confirm listener, which onClick runs before
        // dismiss; an empty string means no note was typed.
        return mMessageInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel) {
            dismiss();
        } else if (i == R.id.confirm) {
            // The listener runs before dismiss, so it sees the dialog and its input while still
            // shown.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
            dismiss();
        }
    }
}
