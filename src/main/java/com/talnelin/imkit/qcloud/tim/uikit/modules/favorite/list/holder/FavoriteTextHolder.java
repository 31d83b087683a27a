/*
 * Binds a favorited text row. The body is the message's extra object converted with toString. The
 * subtitle is built as in the image holder from the sender, an optional card, an optional group
 * name and the time.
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
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class FavoriteTextHolder extends FavoriteBaseHolder {
  private final AppCompatTextView mTextView;
  private final AppCompatTextView mSubtitleView;

  public FavoriteTextHolder(View itemView) {
    super(itemView, R.layout.favorite_item_text);
    mTextView = mContentView.findViewById(R.id.text);
    mSubtitleView = mContentView.findViewById(R.id.subtitle_tv);
  }

  @Override
  public void layoutViews(FavoriteItem item) {
    Object content = item.getMessage().getExtra();
    // A null extra explicitly clears the body, so a recycled row does not keep an earlier item's
    // text.
    if (content != null) {
      mTextView.setText(content.toString());
    } else {
      mTextView.setText("");
    }

    IMMessage msg = item.getMessage();

    String nickname = msg.getShowName(true);
    // The card is shown only when it is non-empty and UserApi reports isHasDepart. For example,
    // sender A with card B becomes "A（B）".
    if (!TextUtils.isEmpty(msg.getCard()) && UserApi.instance().isHasDepart()) {
      nickname = nickname + "（" + msg.getCard() + "）";
    }

    // For a group message with a known group G, the subtitle becomes "A | G | <time>". Without a
    // group it stays "A | <time>".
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
