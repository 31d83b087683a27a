/*
 * Shows an audio message as a duration label with a play icon, and plays it from a local file when
 * tapped. layoutViews ignores messages that are not sound, moves the icon to the front of the row,
 * and calls getSound when the message has no local path. getSound sets that path at once if the
 * file is already on disk, or only after an asynchronous download succeeds. The click handler
 * relies on that path, so a tap before the download finishes only shows a toast. Playback goes
 * through the shared AudioPlayer instance, so a tap on any audio view stops whatever is playing.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMElementType;
import com.talnelin.imkit.qcloud.tim.uikit.component.AudioPlayer;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

public class FavoriteAudioMessageView extends RelativeLayout {
  private static final int AUDIO_MIN_WIDTH = ScreenUtil.getPxByDp(60);
  private static final int AUDIO_MAX_WIDTH = ScreenUtil.getPxByDp(250);
  private static final int UNREAD = 0;
  private static final int READ = 1;

  private TextView audioTimeText;
  private ImageView audioPlayImage;
  private LinearLayout audioContentView;

  public FavoriteAudioMessageView(Context context) {
    super(context);
    init(context);
  }

  public FavoriteAudioMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FavoriteAudioMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public FavoriteAudioMessageView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * Inflates the layout into this view and keeps references to its parts; every constructor calls
   * it, so the fields are set before layoutViews runs.
   */
  private void init(Context context) {
    inflate(context, R.layout.message_audio_view, this);
    audioContentView = findViewById(R.id.audio_content);
    audioTimeText = findViewById(R.id.audio_time_tv);
    audioPlayImage = findViewById(R.id.audio_play_iv);
  }

  public void layoutViews(final IMMessage msg, boolean playable) {
    if (msg.getElementType() != IMElementType.Sound) {
      return;
    }
    IMAudioElement soundElem = (IMAudioElement) msg.getElement();
    int duration = soundElem.getDuration();
    // A zero duration is shown as one second, so the label never reads zero.
    if (duration == 0) {
      duration = 1;
    }

    audioPlayImage.setImageResource(R.mipmap.message_green_audio_left_play_3);
    // Removing and re-adding at index 0 moves the play icon to the front of the content row.
    audioContentView.removeView(audioPlayImage);
    audioContentView.addView(audioPlayImage, 0);
    if (TextUtils.isEmpty(msg.getDataPath())) {
      getSound(msg);
    }

    audioTimeText.setText(DateTimeUtil.formatSecondsTo00(duration));
    if (playable) {
      audioContentView.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              // If any audio is playing, the tap only stops it and does not start this message.
              if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stopPlay();
                return;
              }
              if (TextUtils.isEmpty(msg.getDataPath())) {
                ToastUtil.toastLongMessage("语音文件还未下载完成");
                return;
              }
              audioPlayImage.setImageResource(R.drawable.message_green_audio_play_left);
              // The drawable set on the line above is an animation list, so this cast holds; it is
              // final so the completion callback can stop it.
              final AnimationDrawable animationDrawable =
                  (AnimationDrawable) audioPlayImage.getDrawable();
              animationDrawable.start();
              msg.setCustomInt(READ);
              AudioPlayer.getInstance()
                  .startPlay(
                      msg.getDataPath(),
                      new AudioPlayer.Callback() {
                        @Override
                        public void onCompletion(Boolean success) {
                          // Posting to the view's queue runs the reset on the UI thread, returning
                          // the icon to its static frame.
                          audioPlayImage.post(
                              new Runnable() {
                                @Override
                                public void run() {
                                  animationDrawable.stop();
                                  audioPlayImage.setImageResource(
                                      R.mipmap.message_green_audio_left_play_3);
                                }
                              });
                        }
                      });
            }
          });
    }
  }

  private void getSound(final IMMessage msgInfo) {
    IMAudioElement soundElem = (IMAudioElement) msgInfo.getElement();
    final String path = FileUtil.generateAudioPath(soundElem.getUuid());
    File file = new File(path);
    // A download error is not reported, so the data path stays empty and later taps show the
    // not-downloaded toast.
    if (!file.exists()) {
      soundElem.download(
          path,
          new IMDownloadCallback() {
            @Override
            public void onSuccess() {
              msgInfo.setDataPath(path);
            }

            @Override
            public void onProgress(int progress) {}

            @Override
            public void onError(int code, String desc) {}
          });
    } else {
      msgInfo.setDataPath(path);
    }
  }
}
