/*
 * Asks the user to confirm ending a remote session. The submit button calls the user service's
 * remoteLogout on the io scheduler and handles the reply on the main thread. startSelection
 * launches the activity with a slide transition and stores the caller's callback in a static
 * field. On success the callback, if set, gets action "logout". On failure the error is logged and
 * its message is shown as a toast. The activity finishes in both cases.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PCLogoutConfirmActivity extends BaseActivity {

    /**
     * Shared by every instance; each startSelection call replaces it, and this class never resets
     * it.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_pc_logout_conform;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogout();
            }
        });
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void toLogout() {
        // The subscription returned here is not stored, so nothing in this class cancels it.
        ServiceManager.getInstance().getUserService().remoteLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<Void>() {
                    @Override
                    public void success(Void data) {
                        if (sOnResultReturnListener != null) {
                            // Data is an empty string; the action "logout" is what sets this
                            // result apart from the login screen's "login".
                            sOnResultReturnListener.onReturn("", "logout");
                        }
                        finish();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        YzLogger.e(e, "failed to remote logout ");
                        // Shows the exception's own message rather than a fixed string resource.
                        ToastUtil.info(PCLogoutConfirmActivity.this, e.getMessage());
                        finish();
                    }
                });
    }

    public static void startSelection(Context context, Intent intent,
                                      OnResultReturnListener listener) {
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        sOnResultReturnListener = listener;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    public interface OnResultReturnListener {
        void onReturn(Object data, String action);
    }
}
