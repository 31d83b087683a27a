/*
 * Base for the app's activities. Each one registers itself with ActivityTaskManager on create and
 * unregisters on destroy. Its own layout is inflated into the content_layout frame of a shared
 * StateLayout root. Subclasses supply the layout id and do their setup in processUI, which runs
 * after setContentView so their findViewById calls resolve. Back presses also relaunch the first
 * activity in the manager's single-instance list, and touching the screen while a view has focus
 * hides the soft keyboard.
 */
package com.talnelin.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talnelin.meeting.R;
import com.talnelin.meeting.http.statelayout.StateLayout;
import com.talnelin.meeting.util.ActivityTaskManager;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected StateLayout mFirstChildView;
    protected FrameLayout content_layout;

    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().put(this);

        // Inflating with a null parent drops the root element's layout_* attributes;
        // setContentView then sizes it to fill the window.
        mFirstChildView = (StateLayout) LayoutInflater.from(this).inflate(R.layout.base_layout, null);

        content_layout = (FrameLayout) mFirstChildView.findViewById(R.id.content_layout);
        // The subclass layout is also added without params, so FrameLayout's defaults
        // (match_parent both ways) replace its root's layout_* attributes.
        content_layout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));
        setContentView(mFirstChildView);

        processUI();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: " + ActivityTaskManager.getInstance().getLastActivity().getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //销毁当前Activity 之前，从任务栈中取出之前的 SingleInstance的Activity 启动
        if (ActivityTaskManager.getInstance().getSingleInstanceActivityArray().size() > 0) {
            startActivity(new Intent(this, ActivityTaskManager.getInstance().getSingleInstanceActivityArray().get(0).getClass()));
        }
        removeActivity();
    }

    /**
     * When the manager's last activity is of a different class than this one and that class is in
     * the single-instance list, removes the matching entry and restarts that class; it stops at
     * the first match.
     */
    private void checkActivityJump() {
        if (ActivityTaskManager.getInstance().getLastActivity() == null){
            return;
        }
        Log.i(TAG, "onStart: " + ActivityTaskManager.getInstance().getLastActivity().getClass().getName());
        if (!ActivityTaskManager.getInstance().getLastActivity().getClass().getName().equals(getClass().getName())){
            //判断activity 是不是 SingleInstanceActivity，如果是SingleInstanceActivity 就判断是否需要启动
            if (ActivityTaskManager.getInstance().getSingleInstanceActivityArray().size() > 0){
                for (Activity activity : ActivityTaskManager.getInstance().getSingleInstanceActivityArray()){
                    if (activity.getClass().getName().equals(ActivityTaskManager.getInstance().getLastActivity().getClass().getName())){
                        ActivityTaskManager.getInstance().removeSingleInstanceActivity(activity);
                        startActivity(new Intent(this,ActivityTaskManager.getInstance().getLastActivity().getClass()));
                        break;
                    }
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: " + getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity();
    }

    private void removeActivity() {
        ActivityTaskManager.getInstance().remove(this);
    }

    public StateLayout getRootView() {
        return mFirstChildView;
    }

    /**
     * 设定当前Activity的布局id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化Activity
     */
    public abstract void processUI();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null when the window has no decor yet; then there is no window
        // token to hide the keyboard from, and nothing is done.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
