/*
 * Base screen that shows a QR code built from subclass-supplied content and lets the user save or
 * share it as an image. onInitView binds views and wires the save and share buttons; onInitValue
 * renders the code into mQRCodeImageView. Both buttons call saveImage, which snapshots
 * mQRCodeLayout to a bitmap, writes it to the cache dir on a worker thread, media-scans it and
 * posts the result back to the main thread. Sharing then opens a conversation picker, and
 * onActivityResult sends the image, plus any typed text, to each picked conversation using
 * mSelectedUri.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.barcodescanner.QRCodeUtils;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.FileUtils;
import com.talnelin.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseQrCodeActivity extends BaseActivity {

    protected ImageView mQRCodeImageView;
    protected LinearLayout mQRCodeLayout;
    protected UserIconView mIconView;
    protected TextView mNameView;
    protected TextView mGrougNumberView;
    protected TextView mNoticeView;
    protected TextView mTipView;
    /**
     * Set by the share flow from the media scan result and read in onActivityResult to build the
     * image message.
     */
    protected Uri mSelectedUri;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_groupqrcode;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mIconView = findViewById(R.id.conversation_icon);
        mNameView = findViewById(R.id.name);
        mGrougNumberView = findViewById(R.id.groug_number);
        mNoticeView = findViewById(R.id.notice);
        mTipView = findViewById(R.id.qr_code_tip);

        mQRCodeImageView = findViewById(R.id.qr_code_image);
        mQRCodeLayout = findViewById(R.id.qr_code_layout);
        final Button mSaveQrCode = findViewById(R.id.save);
        mSaveQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The layout is drawn when saveImage is called, so any change made by
                    // beforeSaveQrCode shows in the saved image. afterQrCodeSaved runs once the
                    // media scan completes or the save fails. Sharing skips both hooks.
                    beforeSaveQrCode();
                    // Disabled until the callback fires so repeated taps cannot start overlapping
                    // saves.
                    mSaveQrCode.setEnabled(false);
                    saveImage(new ImageUtil.ImageCallback() {
                        @Override
                        public void onSave(String path, Uri uri) {
                            afterQrCodeSaved();
                            mSaveQrCode.setEnabled(true);
                            // A null path means the save failed and onSaveImageFailed has already
                            // shown the error toast.
                            if (path == null) {
                                return;
                            }
                            ToastUtil.success(BaseQrCodeActivity.this, getString(R.string.toast_save_success));
                        }
                    });
                } catch (Exception e) {
                    YzLogger.e(e, "failed to save qr image");
                    ToastUtil.error(BaseQrCodeActivity.this, R.string.toast_save_fail);
                }
            }
        });
        final Button share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share goes through the same save path, so the image is also written to the cache
                // dir before forwarding.
                share.setEnabled(false);
                saveImage(new ImageUtil.ImageCallback() {
                    @Override
                    public void onSave(String path, Uri uri) {
                        share.setEnabled(true);
                        if (path == null) {
                            return;
                        }
                        // Kept for onActivityResult, which runs after the picker returns; the uri
                        // may be null if the media scan produced none, and then nothing is sent.
                        mSelectedUri = uri;
                        //转发二维码图片
                        ForwardedMessageBean forwardNewMessage = new ForwardedMessageBean();
                        forwardNewMessage.setType(1);
                        forwardNewMessage.setImagePath(path);
                        Activity ctx = BaseQrCodeActivity.this;
                        // Users with a department get the department-aware picker; others get the
                        // plain one. Both use REQUEST_CODE 101 and pass 0 as the last argument.
                        if (UserApi.instance().isHasDepart()) {
                            StartGroupChatHasDeptActivity.startForward(ctx, forwardNewMessage, REQUEST_CODE, 0);
                        } else {
                            ForwardSelectActivity.startForward(ctx, forwardNewMessage, REQUEST_CODE, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Draws mQRCodeLayout on the calling thread, then on a worker thread writes it to the cache
     * dir, runs a media scan, then posts the callback to the main thread. A null callback is
     * skipped. On failure an error toast is shown and the callback gets a null path.
     */
    private void saveImage(final ImageUtil.ImageCallback callback) {
        final Bitmap viewBitmap;
        try {
            // Drawing happens before the thread starts so the worker only touches the finished
            // bitmap, not the view.
            viewBitmap = createViewBitmap(mQRCodeLayout);
        } catch (Exception e) {
            onSaveImageFailed(e, callback);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = BaseQrCodeActivity.this.generateQrCodeImageFileName();
                    // Files go to the app cache dir under a subclass-chosen name; saveBitmap
                    // returning null is turned into an IOException so the catch reports it.
                    FileUtils fileUtils = new FileUtils(BaseQrCodeActivity.this.getCacheDir().getPath());
                    final String path = fileUtils.saveBitmap(fileName, viewBitmap);
                    if (path == null) {
                        throw new IOException("failed to write " + fileName);
                    }
                    MediaScannerConnection.scanFile(BaseQrCodeActivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(final String path, Uri uri) {
                            // 切回主线程执行回调
                            mQRCodeImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSave(path, uri);
                                    }
                                }
                            });
                        }
                    });
                } catch (final Exception e) {
                    // Errors are posted too, because onSaveImageFailed shows a toast and calls the
                    // callback, both expected on the main thread.
                    mQRCodeImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            onSaveImageFailed(e, callback);
                        }
                    });
                }
            }
        }).start();
    }

    private void onSaveImageFailed(Exception e, ImageUtil.ImageCallback callback) {
        YzLogger.e(e, "failed to save qr image");
        ToastUtil.error(this, R.string.toast_save_fail);
        if (callback != null) {
            callback.onSave(null, null);
        }
    }

    /**
     * Uses the view's current size, so it must be laid out: a zero width or height makes
     * createBitmap throw, which saveImage reports as a failure. ARGB_8888 takes 4 bytes per pixel,
     * e.g. a 600 by 800 view needs 1,920,000 bytes.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the text encoded in the QR image; onInitValue passes true for share.
     */
    protected abstract String generateQrCodeContent(boolean share);

    /**
     * Called on the worker thread inside saveImage, so implementations must not touch views.
     */
    protected abstract String generateQrCodeImageFileName();

    protected abstract void beforeSaveQrCode();

    protected abstract void afterQrCodeSaved();

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        generateQrCode(true);
    }

    private void generateQrCode(boolean share) {
        String content = generateQrCodeContent(share);

        // R.drawable.logo must be a bitmap drawable or this cast fails; its bitmap is passed to
        // the generator along with the content.
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.logo)).getBitmap();
        // The view's layout width and height are used as the pixel size, so the layout must give
        // fixed sizes; wrap_content or match_parent would pass negative values.
        Bitmap image = QRCodeUtils.generateImage(content,
                mQRCodeImageView.getLayoutParams().width,
                mQRCodeImageView.getLayoutParams().height, bitmap);
        mQRCodeImageView.setImageBitmap(image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request and the result code must be 101, so the picker has to return
        // REQUEST_CODE as its result code. Any other pair goes to super, while a matching pair
        // with no data or no uri does nothing.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            if (data != null && mSelectedUri != null) {
                // 1、分享图片
                IMMessage imageMessage = IMMessageFactory.buildImageMessage(mSelectedUri, true);
                // 2、分享新消息
                // 3、转发选择的会话列表
                String newMessage = data.getStringExtra("forward_new_message_key");
                IMMessage textMessage = null;
                if (!TextUtils.isEmpty(newMessage)) {
                    textMessage = IMMessageFactory.buildTextMessage(newMessage);
                }
                ArrayList<ConversationBean> forwardSelectActivityList = data.getParcelableArrayListExtra("forward_select_conversation_key");
                // No picked conversations means nothing is sent, not even the image.
                if (forwardSelectActivityList == null || forwardSelectActivityList.isEmpty()) {
                    return;
                }
                // isChat is true only for the target whose id matches the chat currently open in
                // ChatManager.
                ChatInfo chatInfo = ChatManager.getInstance().getChatInfo();
                for (int i = 0; i < forwardSelectActivityList.size(); i++) {
                    boolean isGroup = forwardSelectActivityList.get(i).isGroup();
                    String id = forwardSelectActivityList.get(i).getConversationID();
                    boolean isChat = id != null && chatInfo != null && id.equals(chatInfo.getId());

                    // Falls back to the C2C manager kit when no chat manager is active; group
                    // targets are still flagged through isGroup.
                    ChatManagerKit mChatManager = ChatManager.getInstance().getChatManagerKit();
                    if (mChatManager == null) {
                        mChatManager = C2CChatManagerKit.getInstance();
                    }
                    // The same image and text message objects are used for every target, the image
                    // sent first, then the text if one was typed.
                    mChatManager.sendMessage(imageMessage, isChat, isGroup, id, false, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            //消息发送成功
                            YzLogger.e("send custom card message onSuccess:");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            YzLogger.e("send custom card message fail:" + errCode + "=" + errMsg);
                        }
                    });
                    if (textMessage != null) {
                        mChatManager.sendMessage(textMessage, isChat, isGroup, id, false, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                //消息发送成功
                                YzLogger.e("send with new message onSuccess:");
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                YzLogger.e("send with new message fail:" + errCode + "=" + errMsg);
                            }
                        });
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used by share forwarding as both the request code and the expected result code.
     */
    private final int REQUEST_CODE = 101;

}
