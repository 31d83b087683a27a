/*
 * Hosts the chat settings screen: start() packs a ChatInfo into the intent under "CHAT_INFO" and
 * opens the screen with a slide transition. onInitView reads that ChatInfo back, builds a
 * ChatSettingsFragment from it, places the fragment into R.id.container and sets the screen title.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.app.Activity;
import android.content.Intent;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ChatSettingsFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.logger.YzLogger;

public class ChatSettingsActivity extends BaseActivity {
    /** The screen body: inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.activity_chat_settings;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        // The key must match the one start() writes; the value comes back through Java
        // serialization, not as the caller's instance.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("CHAT_INFO");
        if (chatInfo == null) {
            YzLogger.w("cannot find chat info");
            finish();
        }

        ChatSettingsFragment chatSettingsFragment = new ChatSettingsFragment(chatInfo);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatSettingsFragment).commit();
        setTitleName("聊天设置");
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    /**
     * The slide exit transition is stored on the intent and the enter animation is passed as
     * options, so both directions animate.
     */
    public static void start(Activity activity, ChatInfo chatInfo) {
        Intent intent = new Intent(activity, ChatSettingsActivity.class);
        intent.putExtra("CHAT_INFO", chatInfo);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }
}
