/*
 * Detail holder for audio messages: fills in the shared sender name and avatar, then hands the
 * message to an audio view inside the content area.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.holder;

import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.FavoriteAudioMessageView;

public class FavoriteDetailAudioHolder extends FavoriteDetailBaseHolder {
    private final FavoriteAudioMessageView mFavoriteAudioMessageView;

    public FavoriteDetailAudioHolder(View itemView) {
        super(itemView, R.layout.favorite_item_detail_audio);
        // The audio layout is already in mContentView, inflated by the base constructor.
        mFavoriteAudioMessageView = mContentView.findViewById(R.id.audio_message_view);
    }

    @Override
    public void layoutViews(IMMessage im) {
        super.layoutViews(im);
        // Passes the flag on so the audio view knows whether inside clicks are enabled.
        mFavoriteAudioMessageView.layoutViews(im, mEnableInsideClick);
    }
}
