// Stand-in for Fragmentation's SupportFragment: tells the fragment when it becomes visible or hidden.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
    private boolean supportVisible;

    /**
     * Only resume, pause and hidden changes count here, while Fragmentation also tracks parent
     * visibility and setUserVisibleHint in a ViewPager.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !supportVisible) {
            supportVisible = true;
            onSupportVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            supportVisible = false;
            onSupportInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == supportVisible && isResumed()) {
            supportVisible = !hidden;
            if (hidden) {
                onSupportInvisible();
            } else {
                onSupportVisible();
            }
        }
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }
}
