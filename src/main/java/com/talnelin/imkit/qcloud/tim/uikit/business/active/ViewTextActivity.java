/*
 * Shows a long message text in full under the title "查看原消息". startSelection passes the text as the
 * init_content extra and opens this activity with a slide transition. onInitValue writes into the
 * view that onInitView looks up, so it relies on onInitView running first.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;

public class ViewTextActivity extends BaseActivity {

    private TextView mGroupNoticeView;

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_view_text;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mGroupNoticeView = findViewById(R.id.view_content);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName("查看原消息");
        Intent intent = getIntent();
        String init_content = intent.getStringExtra("init_content");
        // Scrolling movement lets text longer than the view scroll in place; a missing extra gives
        // null, which the TextView shows as empty text.
        mGroupNoticeView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mGroupNoticeView.setText(init_content);

    }


    public static void startSelection(Context activity, String init_content){

        Intent intent = new Intent(activity, ViewTextActivity.class);
        intent.putExtra("init_content", init_content);
        // NEW_TASK lets a Context that is not an activity, such as the application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }
}
