/*
 * Base screen on top of TakePhotoActivity that adds several shared behaviours. It plays an exit
 * animation chosen by an intent extra and sets a white status bar with dark system bar icons. It
 * restarts through YzIMManager when the app was killed, logs out on a session-expired network
 * result, and requests runtime permissions with RxPermissions. The exit type is read from
 * "EXIT_TRANSITION" in onCreate and used in finish, so the two are linked through
 * mExitTransitionType.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.model.BaseResp;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.AppStatusManager;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.ToastUtil;
import com.talnelin.workstation.android.TakePhotoActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 所有页面的基础，实现了退出动画、状态栏设置、权限请求等通用逻辑
 */
public class BaseActivity extends TakePhotoActivity {

    /**
     * Holds the "EXIT_TRANSITION" extra read in onCreate. With 0, or any value other than the two
     * ActivityUtil constants, the system's default exit animation is kept.
     */
    private int mExitTransitionType = 0;
    /**
     * Starts true. Subclasses can override needStatusCheck to skip the killed-app recovery in
     * onCreate.
     */
    private boolean mNeedStatusCheck = true;

    @Override
    public void finish() {
        super.finish();
        // 1：向右滑出，2：向下滑出
        switch (mExitTransitionType) {
            // overridePendingTransition is called after super.finish so it applies to this close.
            // An enter animation of 0 means the screen underneath appears without one.
            case ActivityUtil.EXIT_TRANSITION_POPUP:
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
                break;
            case ActivityUtil.EXIT_TRANSITION_SLIDE:
                overridePendingTransition(0, R.anim.slide_out_to_right);
                break;
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Replaces whatever status bar colour the parent set with white.
        setStatusBar(ContextCompat.getColor(this, R.color.white));
    }

    public void setStatusBar(int color) {
        // Below Lollipop none of these window colours are changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent navigation has to be cleared, or the navigation bar colour set below
            // would not show.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(color);
            // 设置导航栏颜色及状态栏文字颜色
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_bar_color));
            // New flags are OR'd onto the current visibility so existing flags stay. The light
            // status bar flag is added from API 23 and the light navigation bar flag from API 26,
            // which gives dark icons on the light bars.
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public void logout() {
        YzIMManager.getInstance().logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当前APP状态为异常状态，要返回首页重启app
        if (needStatusCheck() && AppStatusManager.getInstance().getStatus() == AppStatusManager.STATUS_KILLED) {
            YzLogger.w("recovered from force killed");

            // finish runs here before mExitTransitionType is read below, so this early close uses
            // type 0 and gets no custom exit animation.
            YzIMManager.getInstance().onRestart();
            finish();
        }

        mExitTransitionType = getIntent().getIntExtra("EXIT_TRANSITION", 0);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // Only failed responses that are BaseResp are inspected. Only CODE_SESSION_EXPIRED acts:
        // it shows a toast and then logs out. Other codes do nothing here.
        if (!resp.isSuccess() && resp instanceof BaseResp) {
            final BaseResp baseResp = (BaseResp) resp;
            switch (baseResp.getCode()) {
                case BaseResp.CODE_SESSION_EXPIRED:
                    ToastUtil.info(this, "登录已失效，请重新登录。");
                    logout();
                    break;
            }
        }
    }

    public void requestPermissions(YzDataCallback<Boolean> callback, String... permissions) {
        // With null or no permissions the method returns without ever calling the callback.
        if (permissions == null || permissions.length == 0) return;

        // 请求权限
        new RxPermissions(this)
                .request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // RxPermissions request emits a single true only when every requested
                        // permission is granted, and false otherwise.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YzLogger.e(e, "failed to request permissions");

                        if (callback != null) {
                            // Errors reach the callback with code 0 and the throwable's message,
                            // which can be null.
                            callback.onError(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public boolean needStatusCheck() {
        return mNeedStatusCheck;
    }

}
