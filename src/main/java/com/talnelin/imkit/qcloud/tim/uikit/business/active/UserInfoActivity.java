/*
 * Fills a read-only profile screen from the values UserApi holds for the logged-in user. Nothing
 * is fetched from the network. Each field is set once in onInitView, so changes made elsewhere
 * only show when the screen is opened again.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;

/**
 * The logged-in user's own profile, as cached in UserApi.
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_user_info;
    }

    @Override
    public void onInitView() throws Exception {
        setTitleName(R.string.im_user_info_title);
        UserApi api = UserApi.instance();
        UserIconView avatar = findViewById(R.id.user_info_avatar);
        // The avatar is drawn rounded from the cached icon value.
        avatar.setRoundedIcon(api.getUserIcon());
        // The explicit type argument lets setContent be called on the looked-up view without a
        // cast; each row below takes one cached value.
        this.<LineControllerView>findViewById(R.id.user_info_name).setContent(api.getNickName());
        this.<LineControllerView>findViewById(R.id.user_info_mobile).setContent(api.getMobile());
        this.<LineControllerView>findViewById(R.id.user_info_dept).setContent(api.getDeptName());
        this.<LineControllerView>findViewById(R.id.user_info_position).setContent(api.getPosition());
        this.<LineControllerView>findViewById(R.id.user_info_email).setContent(api.getEmail());
        this.<LineControllerView>findViewById(R.id.user_info_signature).setContent(api.getUserSignature());
    }
}
