/*
 * Common holder for favorite details. It wraps a shell layout with sender name, group name, avatar
 * and a content area, and inflates a type-specific layout into that area at most once. Binding
 * fills in the sender's name and avatar. Subclasses pass their layout id to the constructor and
 * extend layoutViews and layoutFullscreen.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

public class FavoriteDetailBaseHolder extends BaseViewHolder {

    protected AppCompatTextView mGroupNameView;
    protected AppCompatTextView mNameView;
    protected UserIconView mUserIconView;

    protected ViewGroup mContentView;

    /**
     * Defaults to false; subclasses read it while binding, so it must be set before layoutViews.
     */
    protected boolean mEnableInsideClick;

    public boolean isEnableInsideClick() {
        return mEnableInsideClick;
    }

    public void setEnableInsideClick(boolean enableClick) {
        mEnableInsideClick = enableClick;
    }

    public FavoriteDetailBaseHolder(View itemView, int itemLayoutId) {
        super(itemView);

        mNameView = itemView.findViewById(R.id.user_name);
        mGroupNameView = itemView.findViewById(R.id.group_name);
        mUserIconView = itemView.findViewById(R.id.user_icon);
        // The shell layout must provide item_content, or the getChildCount call below throws.
        mContentView = itemView.findViewById(R.id.item_content);
        // Inflates only into an empty content area, so the type layout is never added twice.
        if (mContentView.getChildCount() == 0) {
            View.inflate(itemView.getContext(), itemLayoutId, mContentView);
        }
    }

    public void layoutViews(final IMMessage im) {
        // A null message leaves any earlier name and avatar in place.
        if (im == null) {
            return;
        }
        mNameView.setText(im.getShowName(true));
        // The card is appended only when it is non-empty and UserApi reports departments; show
        // name A with card B becomes A（B）, with full-width parentheses.
        if (!TextUtils.isEmpty(im.getCard())) {
            if (UserApi.instance().isHasDepart()) {
                mNameView.setText(im.getShowName(true) + "（" + im.getCard() + "）");
            }
        }

        String faceUrl = im.getFaceUrl();
        mUserIconView.setRoundedIcon(faceUrl);
    }

    /**
     * Does nothing here; the fragment calls it for single-item display, and subclasses may
     * override it.
     */
    public void layoutFullscreen() {

    }
}
