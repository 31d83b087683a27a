/*
 * Favorites screen. It hosts a FavoriteListFragment as the main fragment of
 * BaseFavoriteListActivity, which handles the detail, forward and delete requests that the
 * fragment sends, and it sets the my_favorite string as the title.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.FavoriteListFragment;

public class FavoriteListActivity extends BaseFavoriteListActivity {

    private FavoriteListFragment mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the list fragment is added under its tag. After recreation the
        // framework has already restored it, so it is looked up by that tag instead of being added
        // a second time. The listener and mMainFragment are then set again, because the new
        // activity instance holds neither. If the lookup finds nothing, both stay unset.
        if (savedInstanceState == null) {
            mListFragment = new FavoriteListFragment();
            mListFragment.setFavoriteListener(this);
            mMainFragment = mListFragment;
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, mListFragment, FavoriteListFragment.TAG)
                    .commit();
        } else {
            mListFragment = (FavoriteListFragment) getSupportFragmentManager()
                    .findFragmentByTag(FavoriteListFragment.TAG);
            if (mListFragment != null) {
                mListFragment.setFavoriteListener(this);
                mMainFragment = mListFragment;
            }
        }
    }

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_favorite_list;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName(R.string.my_favorite);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }
}
