/*
 * Shows a favorited voice message as a file-style row. The name line holds the duration followed
 * by two apostrophes, the icon is always the audio image, and the subtitle joins size, sender and
 * time. It reuses the views found by FavoriteFileHolder but replaces its layoutViews without
 * calling it, so no click listener is set up here.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder;

import android.text.TextUtils;
import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;

import java.util.Date;

public class FavoriteAudioHolder extends FavoriteFileHolder {
  public FavoriteAudioHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void layoutViews(FavoriteItem item) {
    IMMessage msg = item.getMessage();

    IMAudioElement elem = (IMAudioElement) msg.getElement();
    int duration = elem.getDuration();
    // A zero duration is shown as 1, so a very short clip reads 1'' rather than 0''.
    if (0 == duration) {
      duration = 1;
    }

    mFileNameText.setText(duration + "''");
    mFileIconImage.setImageResource(R.mipmap.file_icon_audio);

    String size = FileUtil.FormetFileSize(elem.getFileSize());
    String sender = msg.getShowName(true);
    String date_str = DateTimeUtil.getTimeFormatText(new Date(item.getTimestamp()));
    String subtitle = size + " | " + sender + " | " + date_str;

    // When a card is present, it goes in full-width brackets after the sender. For example, sender
    // A with card B gives "<size> | A（B） | <time>".
    if (!TextUtils.isEmpty(msg.getCard())) {
      subtitle = size + " | " + sender + "（" + msg.getCard() + "）" + " | " + date_str;
    }

    mSubtitleView.setText(subtitle);
  }
}
