/*
 * Tapping the button disables it and sends the request. On success, the response callback stores
 * the token and user id before the chat login. Only that login's success fills the chat data and
 * leaves for the main screen; either failure goes through showError, which enables the button
 * again.
 */
package com.work.mw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.LoginReq;
import com.talnelin.api.open.model.LoginResp;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ProfileLayout;
import com.talnelin.imkit.qcloud.tim.uikit.utils.UserPrivateDataManager;
import com.talnelin.util.SharedUtils;
import com.work.mw.notification.PushNotificationManager;

/**
 * Launcher: logs in with mobile number and password through the open API, keeps the session, logs
 * into the chat module, hands it the user's data store, profile and system accounts of the answer,
 * registers for push and opens the main screen; a refused login shows the message it gives.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText mobileEt;
    private EditText passwordEt;
    private Button loginBtn;
    private TextView errorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mw_activity_login);
        mobileEt = findViewById(R.id.mw_login_mobile);
        passwordEt = findViewById(R.id.mw_login_password);
        loginBtn = findViewById(R.id.mw_login_button);
        errorTv = findViewById(R.id.mw_login_error);
        loginBtn.setOnClickListener(v -> login());
    }

    private void login() {
        errorTv.setVisibility(View.GONE);
        // The button stays disabled until showError enables it again, so repeated taps cannot send
        // parallel logins; on success the screen finishes instead.
        loginBtn.setEnabled(false);
        LoginReq req = new LoginReq();
        // Only the mobile number is trimmed; the password is sent exactly as typed.
        req.setMobile(mobileEt.getText().toString().trim());
        req.setPassword(passwordEt.getText().toString());
        Yz.getSession().login(req, (request, response) -> {
            if (!response.isSuccess()) {
                showError(response.getMessage());
                return;
            }
            // The cast relies on a successful answer to a login request being a LoginResp.
            LoginResp resp = (LoginResp) response;
            SharedUtils.putData("userToken", resp.getData().getToken());
            SharedUtils.putData("userId", resp.getData().getUserId());
            YzIMManager.getInstance().login(resp.getData().getUserId(), resp.getData().getUserSig(), new YzCallback() {
                @Override
                public void onSuccess() {
                    // The store is initialised before the special users are written into it and
                    // into SpecialUserManager.
                    UserPrivateDataManager.getInstance().init();
                    UserPrivateDataManager.getInstance().updateSpecialUsers(resp.getData().getSpecialUsers());
                    SpecialUserManager.getInstance().resetSpecialUsers(resp.getData().getSpecialUsers());
                    ProfileLayout.saveUserInfo(resp.getData());
                    PushNotificationManager.getInstance().registerNotification(LoginActivity.this);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing takes the login screen off the back stack, so Back from the main
                    // screen does not return to it.
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    showError(desc);
                }
            });
        });
    }

    private void showError(String message) {
        loginBtn.setEnabled(true);
        errorTv.setText(message);
        errorTv.setVisibility(View.VISIBLE);
    }
}
