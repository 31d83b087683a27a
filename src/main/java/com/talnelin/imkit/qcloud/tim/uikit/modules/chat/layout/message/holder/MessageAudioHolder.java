/*
 * Binds a voice message row in the chat list. It sizes the bubble from the clip duration, mirrors
 * the layout for sent and received messages, and shows an unread dot on received clips that have
 * not been played. For sound elements, layoutVariableViews also starts fetching the audio file
 * through getSound, plays it through the shared AudioPlayer singleton and manages the
 * speech-to-text row. The conversion spinner's animation is kept in convertLoadingAnim so
 * startLoading, stopLoading and recycle can share it. Conversion state and read state are stored
 * on the IMMessage, so a recycled holder rebuilds the same look from the message alone.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.qcloud.tim.uikit.component.AudioPlayer;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

/**
 * 语音消息
 */
public class MessageAudioHolder extends MessageContentHolder {

    /**
     * Pixel sizes are computed once, at class load, through ScreenUtil. READ and UNREAD are the
     * values kept in the message's custom int to record whether a received clip has been played.
     */
    private final static int AUDIO_UNREAD_MARGIN = ScreenUtil.getPxByDp(8);
    private final static int AUDIO_MIN_WIDTH = ScreenUtil.getPxByDp(60);
    private final static int AUDIO_MAX_WIDTH = ScreenUtil.getPxByDp(250);
    private final static int READ = 1;
    private final static int UNREAD = 0;

    private ViewGroup wholeContainer;
    private ViewGroup topRow;
    private LinearLayout audioContentView;
    private ViewGroup audioInnerContentView;
    private TextView audioTimeText;
    private ImageView audioPlayImage;
    private ViewGroup audioConvertContainer;
    private ImageView convertLoadingView;

    private ViewGroup audioExtraContainer;
    private ImageView unreadAudioView;
    private TextView audioTransferView;
    private TextView audioTextView;
    /**
     * Animation of the conversion spinner that is currently running, or null; kept so stopLoading
     * and recycle can stop it.
     */
    private AnimationDrawable convertLoadingAnim;

    public MessageAudioHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_audio;
    }

    @Override
    public void initVariableViews() {
        wholeContainer =  rootView.findViewById(R.id.whole_container);
        topRow =  rootView.findViewById(R.id.top_row);

        audioContentView =  rootView.findViewById(R.id.audio_content_ll);
        audioInnerContentView = rootView.findViewById(R.id.audio_inner_content);
        audioTimeText =  rootView.findViewById(R.id.audio_time_tv);
        audioPlayImage =  rootView.findViewById(R.id.audio_play_iv);
        audioConvertContainer = rootView.findViewById(R.id.audio_convert_container);
        convertLoadingView = rootView.findViewById(R.id.convert_loading_view);
        audioTextView = rootView.findViewById(R.id.audio_text);

        audioExtraContainer = itemView.findViewById(R.id.audio_extra);
        unreadAudioView = itemView.findViewById(R.id.audio_unread);
        audioTransferView = itemView.findViewById(R.id.audio_transfer);
    }

    @Override
    public void layoutVariableViews(final IMMessage msg, final int position) {
        msgContentFrame.setBackground(null); //语音消息设置成透明底色

        final IMAudioElement element = (IMAudioElement) msg.getElement();
        int duration = element.getDuration();
        // A zero duration is shown and sized as 1, so the label never reads 0 and the bubble is a
        // little wider than the minimum.
        duration = (duration == 0 ? 1 : duration);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getPxByDp(37));
        // Width grows by 6dp per unit of duration above the 60dp minimum and is capped at 250dp. A
        // duration of 10 gives 60 + 60 = 120dp, while 32 gives 60 + 192 = 252dp and is clamped to
        // 250dp, so every duration of 32 or more gets the maximum width.
        params.width=AUDIO_MIN_WIDTH+ScreenUtil.getPxByDp(duration*6);
        if(params.width>AUDIO_MAX_WIDTH){
            params.width=AUDIO_MAX_WIDTH;
        }

        LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams) audioInnerContentView.getLayoutParams();
        LinearLayout.LayoutParams convertParams = (LinearLayout.LayoutParams) audioConvertContainer.getLayoutParams();
        LinearLayout.LayoutParams topRowParams= (LinearLayout.LayoutParams) topRow.getLayoutParams();
        // Both branches set every gravity, margin, icon and background because the holder is
        // reused for sent and received messages, and values from the previous bind would otherwise
        // remain.
        if (msg.isSelf()) {
            //布置右显示的样式
            convertParams.gravity= Gravity.END;
            params.gravity= Gravity.END;
            topRowParams.gravity=Gravity.END;
            // A view must be detached before addView or Android throws. Removing and re-adding
            // therefore moves the bubble to the end of the row for sent messages and to index 0
            // for received ones; the play icon is moved the same way inside the bubble.
            topRow.removeView(audioContentView);
            topRow.addView(audioContentView);

            innerParams.rightMargin= ScreenUtil.getPxByDp(16);
            innerParams.leftMargin= 0;
            innerParams.gravity= Gravity.END;
            audioPlayImage.setImageResource(R.mipmap.message_audio_right_play_3);
            audioInnerContentView.removeView(audioPlayImage);
            audioInnerContentView.addView(audioPlayImage);

            audioConvertContainer.setBackgroundResource(R.drawable.right_buble);
            audioContentView.setBackgroundResource(R.drawable.right_buble);
            unreadAudioView.setVisibility(View.GONE);
        } else {
            //布置左显示的样式
            convertParams.gravity= Gravity.START;
            params.gravity= Gravity.START;
            topRowParams.gravity=Gravity.START;
            topRow.removeView(audioContentView);
            topRow.addView(audioContentView,0);

            innerParams.leftMargin= ScreenUtil.getPxByDp(16);
            innerParams.rightMargin= 0;
            innerParams.gravity= Gravity.START;
            audioPlayImage.setImageResource(R.mipmap.message_audio_left_play_3);
            audioInnerContentView.removeView(audioPlayImage);
            audioInnerContentView.addView(audioPlayImage,0);

            audioConvertContainer.setBackgroundResource(R.drawable.left_buble);
            audioContentView.setBackgroundResource(R.drawable.left_buble);
            // Only received messages show the unread dot, and only while the custom int is UNREAD;
            // the click handler below switches it to READ.
            if (msg.getCustomInt() == UNREAD) {
                //未播放，在图片上加一个小圆点
                LinearLayout.LayoutParams unreadLayoutParams = (LinearLayout.LayoutParams) unreadAudioView.getLayoutParams();
                unreadLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                unreadLayoutParams.leftMargin = AUDIO_UNREAD_MARGIN;
                unreadAudioView.setVisibility(View.VISIBLE);
                unreadAudioView.setLayoutParams(unreadLayoutParams);
            } else {
                unreadAudioView.setVisibility(View.GONE);
            }
        }
        // The edited params objects are set back so the new gravity and margins take effect.
        topRow.setLayoutParams(topRowParams);
        audioConvertContainer.setLayoutParams(convertParams);
        audioContentView.setLayoutParams(params);
        audioInnerContentView.setLayoutParams(innerParams);

        // Non-sound elements keep the sizing above but get no text conversion, download or click
        // handling.
        if (msg.getElementType() != IMElementType.Sound) {
            return;
        }
        //可转文字（状态 2、0）
        if(msg.getStatus() == 2 || msg.getStatus() == 0) {
            if (msg.getAudioText() == null) {
                // While there is no text yet, the convert button is hidden during a running
                // conversion. Tapping it marks the message as converting, shows the spinner in the
                // result row and hands the request to onConvertAudio; nothing happens when no
                // listener is set.
                audioTransferView.setVisibility(msg.isAudioConverting() ? View.GONE : View.VISIBLE);
                audioTransferView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemLongClickListener != null) {
                            //启用转文字功能
                            msg.setAudioConverting(true);
                            audioConvertContainer.setVisibility(View.VISIBLE);
                            startLoading();
                            audioTextView.setVisibility(View.GONE);
                            onItemLongClickListener.onConvertAudio(v, position, msg);
                        }
                    }
                });
                // The converting flag is stored on the message, so rebinding during a conversion
                // restores the spinner instead of the button.
                if (msg.isAudioConverting()) {
                    audioConvertContainer.setVisibility(View.VISIBLE);
                    startLoading();
                    audioTextView.setVisibility(View.GONE);
                } else {
                    stopLoading();
                    audioConvertContainer.setVisibility(View.GONE);
                }
            } else {
                // Once audio text exists, it replaces the button and spinner and is shown under
                // the bubble.
                audioTransferView.setVisibility(View.GONE);
                stopLoading();
                audioConvertContainer.setVisibility(View.VISIBLE);
                audioTextView.setVisibility(View.VISIBLE);
                audioTextView.setText(msg.getAudioText());
            }
        }else{
            stopLoading();
            audioConvertContainer.setVisibility(View.GONE);
            audioTransferView.setVisibility(View.GONE);
        }
        // The file is fetched only when the message has no local path yet; until getSound sets
        // one, a tap shows a toast instead of playing.
        if (TextUtils.isEmpty(msg.getDataPath())) {
            getSound(msg, element);
        }
        audioTimeText.setText(duration + "''");
        audioContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While any clip is playing through the shared player, a tap on any voice bubble
                // only stops playback and does not start this clip.
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().stopPlay();
                    return;
                }
                if (TextUtils.isEmpty(msg.getDataPath())) {
                    ToastUtil.toastLongMessage("语音文件还未下载完成");
                    return;
                }
                if (msg.isSelf()) {
                    audioPlayImage.setImageResource(R.drawable.message_audio_play_right);
                } else {
                    audioPlayImage.setImageResource(R.drawable.message_audio_play_left);
                }
                // The play icon is swapped for an animation drawable whose frames run until
                // playback completes. Starting playback also marks the clip READ and hides the
                // unread dot right away.
                final AnimationDrawable animationDrawable = (AnimationDrawable) audioPlayImage.getDrawable();
                animationDrawable.start();
                msg.setCustomInt(READ);
                unreadAudioView.setVisibility(View.GONE);
                AudioPlayer.getInstance().startPlay(msg.getDataPath(), new AudioPlayer.Callback() {
                    @Override
                    public void onCompletion(Boolean success) {
                        // post runs the reset on the UI thread, where the animation is stopped and
                        // the static icon for the message's side is restored.
                        audioPlayImage.post(new Runnable() {
                            @Override
                            public void run() {
                                animationDrawable.stop();
                                if (msg.isSelf()) {
                                    audioPlayImage.setImageResource(R.mipmap.message_audio_right_play_3);
                                } else {
                                    audioPlayImage.setImageResource(R.mipmap.message_audio_left_play_3);
                                }
                            }
                        });
                    }
                });
            }
        });
        audioContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onMessageLongClick(audioContentView, position, msg);
                }
                // Returning true consumes the long press, so the click handler does not also start
                // playback.
                return true;
            }
        });
    }

    /**
     * Sets the dot_loading drawable on every call and stores its animation so stopLoading can stop
     * it later.
     */
    private void startLoading(){
        convertLoadingView.setVisibility(View.VISIBLE);
        convertLoadingView.setImageResource(com.talnelin.imkit.R.drawable.dot_loading);
        convertLoadingAnim = (AnimationDrawable) convertLoadingView.getDrawable();
        convertLoadingAnim.start();
    }

    /**
     * With no stored animation, this only hides the loading view.
     */
    private void stopLoading() {
        if(convertLoadingAnim != null) {
            convertLoadingAnim.stop();
            convertLoadingAnim = null;
        }
        convertLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Stops a spinner that is still running when the holder is recycled.
        if(convertLoadingAnim != null) {
            convertLoadingAnim.stop();
            convertLoadingAnim = null;
        }
    }

    /**
     * Builds the local path from the element's uuid and reuses a file already at that path.
     * Otherwise it downloads to that path and sets the path on the message only in onSuccess, so
     * after a failed download the path stays empty and taps keep showing the toast. The progress
     * and error callbacks do nothing.
     */
    private void getSound(final IMMessage msgInfo, IMAudioElement soundElem) {
        final String path = FileUtil.generateAudioPath(soundElem.getUuid());
        if (!new File(path).exists()) {
            soundElem.download(path,new IMDownloadCallback(){
                @Override
                public void onSuccess() {
                    msgInfo.setDataPath(path);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        } else {
            msgInfo.setDataPath(path);
        }
    }
}
