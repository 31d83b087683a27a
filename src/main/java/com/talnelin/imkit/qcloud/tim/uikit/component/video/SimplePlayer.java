/*
 * Plays a single video, whose address comes from the "URL" intent extra, in a GSY player, and lets
 * the user change playback speed from the title bar's right button. onInitView prepares the player
 * and starts playback at normal speed, then the pause, resume and destroy callbacks drive the
 * player from the activity lifecycle. The speed dialog is built lazily from getSpeedList and
 * applies the chosen multiplier through setSpeedPlaying.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.video;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.RemindTimePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面
 */
public class SimplePlayer extends BaseActivity {
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    /**
     * Cached speed picker, built on the first tap of the title button and reused afterwards.
     */
    private AlertDialog mSpeedDialog;

    @Override
    public int onCustomContentId() { return R.layout.activity_simple_play; }

    @Override
    public View onCustomTitleRight(TextView textView) {
        // This text becomes the right title button, whose clicks reach onRightClickListener and
        // open the speed dialog.
        textView.setText("播放速度");
        return textView;
    }

    @Override
    public void onRightClickListener(View v) {
        createSpeedDialog();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        videoPlayer = findViewById(R.id.video_player);
        String url = getIntent().getStringExtra("URL");
        videoPlayer.setUp(url, true, "");
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // The fullscreen button is repurposed: instead of entering fullscreen it closes the whole
        // activity.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                finish();
            }
        });
        videoPlayer.setIsTouchWiget(true);
        //视频播放返回事件
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the player's callback is cleared before the
                // activity closes.
                SimplePlayer.this.onBackPressed();
            }
        });

        //设置非全屏
        videoPlayer.setNeedOrientationUtils(false);
        videoPlayer.startPlayLogic();

        // Starts at 1x, which matches the "正常" entry preselected at index 2 in the speed dialog.
        videoPlayer.setSpeedPlaying(1,true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared GSY manager, not only this player.
        GSYVideoManager.releaseAllVideos();
        // Null check covers the case where onInitView never reached the point of creating
        // orientationUtils.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // Clearing the callback first stops player events from reaching an activity that is
        // finishing.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * Entries run from fastest to slowest, so index 2 is always the 1x "正常" entry;
     * createSpeedDialog depends on that position.
     */
    public static List<SetBean> getSpeedList() {
        List<SetBean> beans = new ArrayList<>();
        SetBean bean = new SetBean();
        bean.setfCode(2f);
        bean.setTitle("2倍");
        beans.add(bean);

        SetBean bean1 = new SetBean();
        bean1.setfCode(1.5f);
        bean1.setTitle("1.5倍");
        beans.add(bean1);

        SetBean bean2 = new SetBean();
        bean2.setfCode(1f);
        bean2.setTitle("正常");
        beans.add(bean2);

        SetBean bean3 = new SetBean();
        bean3.setfCode(0.75f);
        bean3.setTitle("0.75倍");
        beans.add(bean3);

        SetBean bean4 = new SetBean();
        bean4.setfCode(0.5f);
        bean4.setTitle("0.5倍");
        beans.add(bean4);

        return beans;
    }

    private void createSpeedDialog() {
        // The first call builds the dialog and attaches its content; every later call only shows
        // the cached instance.
        if (mSpeedDialog == null) {
            mSpeedDialog = PopWindowUtil.buildFullScreenDialog(SimplePlayer.this);
            List<SetBean> list = getSpeedList();
            list.get(2).setSelect(true);
            RemindTimePopupLayout popupView = new RemindTimePopupLayout(SimplePlayer.this, list);
            // A tap on the popup outside a speed choice closes the dialog without changing speed.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSpeedDialog.dismiss();
                }
            });
            popupView.setAnInterface(new RemindTimePopupLayout.RemindTimePopupViewInterface() {
                @Override
                public void selectRemindTime(SetBean schedualRemindBean) {
                    // Applies the picked speed before closing, e.g. choosing "1.5倍" passes 1.5f to
                    // the player.
                    setSpeedValue(schedualRemindBean);
                    mSpeedDialog.dismiss();
                }
            });
            mSpeedDialog.setContentView(popupView);
        } else {
            mSpeedDialog.show();
        }
    }

    private void setSpeedValue(SetBean setBean) {
        videoPlayer.setSpeedPlaying(setBean.getfCode(),true);
    }

}
