/*
 * Shows a favorited text message by putting the string form of the message's extra into one text
 * view, or an empty string when the extra is null.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;

public class FavoriteDetailTextHolder extends FavoriteDetailBaseHolder {

  private final AppCompatTextView mTextView;

  public FavoriteDetailTextHolder(View itemView) {
    super(itemView, R.layout.favorite_item_detail_text);
    mTextView = mContentView.findViewById(R.id.text);
  }

  @Override
  public void layoutViews(IMMessage msg) {
    super.layoutViews(msg);

    Object obj = msg.getExtra();
    if (obj != null) {
      mTextView.setText(obj.toString());
    } else {
      // Clearing the text means a later layoutViews call never leaves the previous message's text
      // showing.
      mTextView.setText("");
    }
  }
}
