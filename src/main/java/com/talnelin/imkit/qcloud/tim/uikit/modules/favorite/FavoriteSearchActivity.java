/*
 * Favorites search screen. It hosts a FavoriteSearchFragment as the main fragment of
 * BaseFavoriteListActivity, so search results open details and are forwarded or deleted through
 * the shared base. It also hides the soft keyboard when a touch starts outside the focused text
 * field; dispatchTouchEvent checks this before passing the event on.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.FavoriteListFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.FavoriteSearchFragment;

public class FavoriteSearchActivity extends BaseFavoriteListActivity {

    private FavoriteSearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Uses the same create-or-restore split as the list screen. The search fragment is added
        // under FavoriteListFragment.TAG and the restore branch looks it up by that same tag, so
        // the two must stay equal.
        if (savedInstanceState == null) {
            mSearchFragment = new FavoriteSearchFragment();
            mSearchFragment.setFavoriteListener(this);
            mMainFragment = mSearchFragment;
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, mSearchFragment, FavoriteListFragment.TAG)
                    .commit();
        } else {
            mSearchFragment = (FavoriteSearchFragment) getSupportFragmentManager()
                    .findFragmentByTag(FavoriteListFragment.TAG);
            mSearchFragment.setFavoriteListener(this);
            mMainFragment = mSearchFragment;
        }
    }

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_favorite_search;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName(R.string.search);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, so one tap hides the keyboard at most once. The
        // event is then always passed to super, so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据当前的事件获取焦点,如果不是EditText则忽略,反之则需要隐藏输入框
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // Does nothing when the focused view has no window token. HIDE_NOT_ALWAYS leaves open a
        // keyboard that was explicitly forced open.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
