/*
 * Shows a centred popup holding a vertical seek bar and forwards each progress update to
 * VolumeSeekBarPopupViewCallBack as a float. initView sets the range to 0 through 100 and starts
 * the bar at 40.
 */
package com.talnelin.meeting.popup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.view.VerticalSeekBar;

public class VolumeSeekBarPopupView extends CenterPopupView {

    private VolumeSeekBarPopupViewCallBack callBack;
    private VerticalSeekBar volumeSeekBar;

    public void setCallBack(VolumeSeekBarPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public interface VolumeSeekBarPopupViewCallBack {
        /**
         * Receives the raw progress value, within the 0 to 100 range set in initView.
         */
        void volume(float value);
    }

    public VolumeSeekBarPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_volume_seekbar;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        volumeSeekBar = findViewById(R.id.volume_seek_bar);

        // The fromUser flag is not checked, so updates reach the callback whatever their source.
        volumeSeekBar.setOnProgressUpdateListener(new VerticalSeekBar.SimpleProgressUpdateListener() {
            @Override
            public void onProgressUpdate(VerticalSeekBar seekBar, float progress, boolean fromUser) {
                if (callBack != null) {
                    callBack.volume(progress);
                }
            }
        });


        // These run after the listener is attached. Setting the range and start position after the
        // seek bar is found gives 0 through 100 with 40 as the initial position.
        volumeSeekBar.setMin(0);
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(40);
    }
}
