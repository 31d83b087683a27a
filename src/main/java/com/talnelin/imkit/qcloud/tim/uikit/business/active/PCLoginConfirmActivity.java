/*
 * Asks the user to confirm a remote login for the code passed in the launching intent's "code"
 * extra. A caller opens it through startSelection, which launches the activity with a slide
 * transition and stores the callback in a static field. Pressing submit sends the code to the user
 * service's remoteLogin off the main thread and handles the reply on it. Success calls the stored
 * callback with action "login", failure logs and shows an error toast, and either way the screen
 * closes. Cancelling just closes it, and onDestroy disposes any pending request and drops the
 * callback.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnelin.api.open.model.im.RemoteLoginRequest;
import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PCLoginConfirmActivity extends BaseActivity {

    /**
     * Static, so every instance shares it. Each startSelection call overwrites it and onDestroy
     * clears it.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * Handle to the pending remoteLogin subscription, kept so onDestroy can dispose it and no
     * success or fail callback runs after the activity is gone.
     */
    private Disposable mLoginDisposable;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_pc_login_conform;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        // Read once during view setup and captured by the submit handler; if the extra is absent,
        // the request is built with a null code.
        final String code = getIntent().getStringExtra("code");

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(code);
            }
        });

        findViewById(R.id.submit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCancelLogin();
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

    @Override
    protected void onDestroy() {
        if (mLoginDisposable != null) {
            mLoginDisposable.dispose();
            mLoginDisposable = null;
        }
        sOnResultReturnListener = null;
        super.onDestroy();
    }

    private void toLogin(String code) {
        RemoteLoginRequest remoteLoginRequest = new RemoteLoginRequest();
        remoteLoginRequest.setCode(code);
        // The network call runs on the io scheduler and its result is delivered on the main
        // thread, because both callbacks touch the UI through a toast or finish.
        mLoginDisposable = ServiceManager.getInstance().getUserService().remoteLogin(remoteLoginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<Object>() {
                    @Override
                    public void success(Object data) {
                        if (sOnResultReturnListener != null) {
                            // The data argument is always an empty string here; only the action
                            // string tells the caller what happened.
                            sOnResultReturnListener.onReturn("", "login");
                        }
                        finish();
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        YzLogger.e(e, "failed to remote login ");
                        ToastUtil.error(PCLoginConfirmActivity.this, R.string.zxing_qr_can_not_login_success);
                        // Closing on failure as well as success means the user must scan again to
                        // retry.
                        finish();
                    }
                });
    }

    private void toCancelLogin() {
        finish();
    }

    public static void startSelection(Context context, Intent intent,
                                      OnResultReturnListener listener) {
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
        // Stored in the shared static field, replacing any listener left by an earlier call.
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
