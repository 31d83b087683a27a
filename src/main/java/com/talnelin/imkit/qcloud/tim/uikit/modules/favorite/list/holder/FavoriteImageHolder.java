/*
 * Binds a favorited image row. The image view lays itself out from the message and is told whether
 * inside clicks are enabled. The subtitle shows the sender, an optional card, an optional group
 * name and the time; for example, sender A, card B and group G give "A（B） | G | <time>".
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.api.open.model.im.BackendGroup;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.ImageMessageView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class FavoriteImageHolder extends FavoriteBaseHolder {
  private final ImageMessageView mImageView;
  private final AppCompatTextView mSubtitleView;

  public FavoriteImageHolder(View itemView) {
    super(itemView, R.layout.favorite_item_image);
    mImageView = mContentView.findViewById(R.id.image_view);
    mSubtitleView = mContentView.findViewById(R.id.subtitle_tv);
  }

  @Override
  public void layoutViews(FavoriteItem item) {
    mImageView.layoutViews(item.getMessage(), mEnableInsideClick);

    IMMessage msg = item.getMessage();
    String nickname = msg.getShowName(true);
    // The card is added only when the message has one and UserApi reports isHasDepart for the
    // current user. If either condition fails, only the show name is used.
    if (!TextUtils.isEmpty(msg.getCard()) && UserApi.instance().isHasDepart()) {
      nickname = nickname + "（" + msg.getCard() + "）";
    }

    // The group name is appended only for group messages whose FavoriteItem carries a group.
    // Otherwise the subtitle is just the name and the time.
    if (msg.isGroup()) {
      BackendGroup group = item.getGroup();
      if (group != null) {
        nickname += " | " + group.getName();
      }
    }

    String timeStr = DateTimeUtil.getTimeFormatText(new Date(item.getTimestamp()));
    String subtitle = nickname + " | " + timeStr;
    mSubtitleView.setText(subtitle);
  }
}
