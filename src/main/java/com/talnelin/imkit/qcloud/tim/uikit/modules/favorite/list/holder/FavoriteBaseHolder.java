/*
 * Base for the favorite list's row holders. The constructor inflates the subclass's layout into
 * the item_content container only while that container is empty. Subclasses fill it in layoutViews
 * and read mEnableInsideClick there.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;

public abstract class FavoriteBaseHolder extends BaseViewHolder {
  protected ViewGroup mContentView;
  /**
   * This flag is only read inside layoutViews, so it has to be set before binding to take effect
   * on a row.
   */
  protected boolean mEnableInsideClick;

  public boolean isEnableInsideClick() {
    return mEnableInsideClick;
  }

  public void setEnableInsideClick(boolean enableInsideClick) {
    mEnableInsideClick = enableInsideClick;
  }

  public FavoriteBaseHolder(View itemView, @LayoutRes int layoutRes) {
    super(itemView);

    mContentView = itemView.findViewById(R.id.item_content);
    // If the container already has children, they are reused and layoutRes is not inflated.
    if (mContentView.getChildCount() == 0) {
      View.inflate(itemView.getContext(), layoutRes, mContentView);
    }
  }

  public abstract void layoutViews(FavoriteItem item);
}
