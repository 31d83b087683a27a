/*
 * Search screen that hosts a DocumentFileFragment created with a "search" flag and passes each
 * query on as a SearchEvent through EventBus. It also tracks the multi-select state from
 * MultipleSelectEvent. Back and cancel therefore leave multi-select first and close the screen
 * only when no selection is active.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.document.R;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.netdisk.event.SearchEvent;
import com.talnelin.document.fragment.DocumentFileFragment;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private TextView mCancelTv;
    private EditText mInputEt;
    private DocumentFileFragment myFileFragment;
    /**
     * Mirrors the last MultipleSelectEvent received; true while items are being selected.
     */
    private boolean edit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_document;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        getSupportFragmentManager().beginTransaction().remove(myFileFragment);
        myFileFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posting MultipleSelectEvent(false) also reaches this activity's own handler, which sets
        // edit to false. So the first back press during selection ends the selection, and the
        // second one closes the screen. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (edit) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard whenever the screen leaves the foreground.
        inputManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(),0);
    }

    private void initView() {
        mCancelTv = findViewById(R.id.tv_cancel);
        mInputEt = findViewById(R.id.et_search_input);
        Bundle bundle = new Bundle();
        bundle.putBoolean("search", true);
        myFileFragment = DocumentFileFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_search, myFileFragment).commit();
    }

    private void initClick() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit) {
                    EventBus.getDefault().post(new MultipleSelectEvent(false));
                }else{
                    finish();
                }
            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning false lets the default
                // editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    private void search(){
        // An empty field shows a prompt and posts nothing.
        if (StringUtils.isEmpty(mInputEt.getText())) {
            ToastUtils.showShort("请输入");
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        // The text is posted as typed, without trimming, so leading or trailing spaces stay part
        // of the query.
        EventBus.getDefault().post(new SearchEvent(mInputEt.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(final MultipleSelectEvent multipleSelectEvent) {
        if (multipleSelectEvent == null) return;
        edit = multipleSelectEvent.isSelect();
    }


}
