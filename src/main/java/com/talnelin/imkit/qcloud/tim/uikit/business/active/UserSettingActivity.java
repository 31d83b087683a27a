/*
 * Shows a single button that logs the user out through YzIMManager and then closes the screen.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.widget.Button;

import com.talnelin.imkit.R;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

/**
 * Settings of the logged-in user: logging out.
 */
public class UserSettingActivity extends BaseActivity {

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_user_setting;
    }

    @Override
    public void onInitView() throws Exception {
        setTitleName(R.string.im_user_setting_title);
        Button logout = findViewById(R.id.user_setting_logout);
        // finish runs as soon as the logout call returns, and what shows next is the screen below
        // this one in the task.
        logout.setOnClickListener(v -> {
            YzIMManager.getInstance().logout();
            finish();
        });
    }
}
