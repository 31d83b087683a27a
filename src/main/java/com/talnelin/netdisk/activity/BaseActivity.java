/*
 * Each subclass supplies its layout id and builds its UI in processUI, which runs only after that
 * layout is inside the StateLayout and set as content, so findViewById works there. Every activity
 * is registered with AppManager on create and removed on destroy.
 */
package com.talnelin.netdisk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talnelin.meeting.http.statelayout.StateLayout;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.util.AppManager;

/**
 * Base of the net disk and document screens: wraps the subclass layout in a StateLayout that shows
 * the loading state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected StateLayout mFirstChildView;
    protected FrameLayout content_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        mFirstChildView = (StateLayout) LayoutInflater.from(this).inflate(R.layout.fragment_base_layout, null);
        content_layout = mFirstChildView.findViewById(R.id.content_layout);
        content_layout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));
        setContentView(mFirstChildView);
        processUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public StateLayout getRootView() {
        return mFirstChildView;
    }

    public void showLoading() {
        mFirstChildView.showLoading();
    }

    /**
     * May be called from any thread.
     */
    public void hiddenLoading() {
        runOnUiThread(() -> {
            // Switches only while loading is shown, so any other state already on screen is left
            // as it is.
            if (mFirstChildView.isLoading()) {
                mFirstChildView.showContent();
            }
        });
    }

    public abstract int getLayoutId();

    public abstract void processUI();
}
