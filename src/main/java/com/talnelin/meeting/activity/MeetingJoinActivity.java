/*
 * Sets up a screen for entering a meeting theme, with a clear icon and a save button that starts
 * disabled. Every text change runs the watcher, which shows or hides the clear icon and re-checks
 * the save button through checkSaveEnable, so both follow whether the field has text. Clicks on
 * the clear icon and on save are throttled to one per second, and a save click routes to join().
 * The title bar's left button closes the screen.
 */
package com.talnelin.meeting.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.meeting.R;
import com.talnelin.meeting.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MeetingJoinActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private EditText mThemeEt;
    private ImageView mClearImgV;
    private TextView mSaveTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_join;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_meeting_join);
        mThemeEt = (EditText) findViewById(R.id.et_theme_join);
        mClearImgV = (ImageView) findViewById(R.id.iv_clear_input_join);
        mSaveTv = (TextView) findViewById(R.id.tv_save_meeting);
        // Save starts disabled, and only checkSaveEnable (run from the text watcher) turns it on
        // once the field holds text.
        mSaveTv.setEnabled(false);
    }

    private void initClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button is handled; every other title bar action is ignored.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // throttleFirst passes the first click and drops any others within 1000 ms of it: taps at
        // 0, 400 and 1200 ms clear the field twice, at 0 and 1200.
        RxView.clicks(mClearImgV).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Clearing the text fires onTextChanged, which in turn hides this icon and
                        // disables save.
                        mThemeEt.setText("");
                    }
                });
        RxView.clicks(mSaveTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        join();
                    }
                });
        mThemeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; the icon is visible only while
                // StringUtils.isEmpty reports the field as non-empty.
                mClearImgV.setVisibility(StringUtils.isEmpty(mThemeEt.getText()) ? View.GONE : View.VISIBLE);
                checkSaveEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses the same emptiness test as the clear icon, so save is enabled exactly when the clear
     * icon is visible.
     */
    private void checkSaveEnable(){
        if (StringUtils.isEmpty(mThemeEt.getText())) {
            mSaveTv.setEnabled(false);
        } else {
            mSaveTv.setEnabled(true);
        }
    }

    public void join(){

    }

    private void joinMeeting() {

    }

}
