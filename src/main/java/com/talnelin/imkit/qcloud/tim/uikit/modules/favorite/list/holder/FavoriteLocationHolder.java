/*
 * Binds a favorited location row from the message's location element. parseDesc splits the
 * description into a name and an address, used as the title and the subtitle prefix. With an empty
 * description, the title is a fixed placeholder and the subtitle is only the time.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.element.IMLocationElement;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class FavoriteLocationHolder extends FavoriteBaseHolder {
  protected final TextView mNameText;
  protected final ImageView mFileIconImage;
  protected final TextView mSubtitleView;

  public FavoriteLocationHolder(View itemView) {
    super(itemView, R.layout.favorite_item_location);
    mNameText = mContentView.findViewById(R.id.name);
    mFileIconImage = mContentView.findViewById(R.id.image);
    mSubtitleView = mContentView.findViewById(R.id.subtitle_tv);
  }

  @Override
  public void layoutViews(FavoriteItem item) {
    IMLocationElement element = (IMLocationElement) item.getMessage().getElement();
    String desc = element.getDesc();
    // Both entries are read before desc is checked, so parseDesc must return at least two entries
    // even when the description is empty.
    String[] strArray = element.parseDesc();
    String name = strArray[0];
    String address = strArray[1];
    String timeText = DateTimeUtil.getTimeFormatText(new Date(item.getTimestamp()));
    if (TextUtils.isEmpty(desc)) {
      mNameText.setText("位置");
      mSubtitleView.setText(timeText);
    } else {
      mNameText.setText(name);
      // An empty address drops the separator, so the subtitle reads "<time>" rather than " |
      // <time>".
      if (TextUtils.isEmpty(address)) {
        mSubtitleView.setText(timeText);
      } else {
        mSubtitleView.setText(address + " | " + timeText);
      }
    }
  }
}
