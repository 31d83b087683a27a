/*
 * Search screen that hosts a MyFileFragment and broadcasts queries over EventBus. Pressing the
 * keyboard's search action posts a SearchEvent with the typed text. The edit flag mirrors the last
 * MultipleSelectEvent. Back and "cancel" first leave multi-select by posting
 * MultipleSelectEvent(false), and only finish the screen when not in that mode. The subscription
 * starts in processUI and ends in onDestroy.
 */
package com.talnelin.netdisk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.netdisk.R;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.netdisk.event.SearchEvent;
import com.talnelin.netdisk.fragment.MyFileFragment;
import com.talnelin.netdisk.util.StringUtils;
import com.talnelin.netdisk.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private TextView mCancelTv;
    private EditText mInputEt;
    /**
     * True while the last MultipleSelectEvent reported selection mode; decides whether back and
     * cancel exit selection or finish.
     */
    private boolean edit;
    private MyFileFragment myFileFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getSupportFragmentManager().beginTransaction().remove(myFileFragment);
        myFileFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // This activity is itself subscribed, so the posted event also comes back to
            // getMultipleSelectEvent and sets edit to false; the next back press then finishes.
            if (edit) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            } else {
                finish();
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    private void initView() {
        mCancelTv = findViewById(R.id.tv_cancel);
        mInputEt = findViewById(R.id.et_search_input);

        Bundle bundle = new Bundle();
        // The fragment receives search=true through its arguments bundle.
        bundle.putBoolean("search", true);
        myFileFragment = MyFileFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_search, myFileFragment).commit();
    }

    private void initClick() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit) {
                    EventBus.getDefault().post(new MultipleSelectEvent(false));
                } else {
                    finish();
                }
            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action triggers a query; returning false still leaves
                // the editor's default action handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        //处理事件
                        search();
                        break;
                }
                return false;
            }
        });
    }

    private void search() {
        // An empty box shows the "请输入" toast and posts no event.
        if (StringUtils.isEmpty(mInputEt.getText())) {
            ToastUtils.showShort("请输入");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        // The raw text is posted as is; subscribers to SearchEvent receive it.
        EventBus.getDefault().post(new SearchEvent(mInputEt.getText().toString()));
    }

    /**
     * MAIN mode delivers the event on the UI thread, where edit is also read by the key and click
     * handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent multipleSelectEvent) {
        if (null != multipleSelectEvent) {
            edit = multipleSelectEvent.isSelect();
        }
    }

}
