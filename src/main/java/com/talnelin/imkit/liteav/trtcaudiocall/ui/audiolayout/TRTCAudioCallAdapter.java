/*
 * Binds each UserModel to one row of the audio-call participant list.
 */
package com.talnelin.imkit.liteav.trtcaudiocall.ui.audiolayout;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.base.BaseCallAdapter;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

import java.util.List;

/**
 * The people of an audio call: avatar, name, and whether they are still being called or muted.
 */
public class TRTCAudioCallAdapter extends BaseCallAdapter {

    public TRTCAudioCallAdapter(List<UserModel> data) {
        super(R.layout.adapter_trtc_audio_call, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserModel item) {
        UserIconView avatar = holder.getView(R.id.audio_call_avatar);
        avatar.setRoundedIcon(item.userAvatar);
        // Rows show the user id while no name is known.
        holder.setText(R.id.audio_call_name, item.userName == null ? item.userId : item.userName);
        // The loading indicator and the mic-off icon follow the model: loading shows the
        // indicator, and any mMicStatus other than 0, such as 1 or -1, shows the mic-off icon.
        holder.getView(R.id.audio_call_loading).setVisibility(item.loading ? View.VISIBLE : View.GONE);
        holder.getView(R.id.audio_call_mic_off).setVisibility(item.mMicStatus == 0 ? View.GONE : View.VISIBLE);
    }
}
