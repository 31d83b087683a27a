package com.talnelin.imkit.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talnelin.imkit.open.YzDataCallback;

/**
 * Base of the chat module's fragments: going back, the host screen's progress dialog and
 * permission requests.
 */
public class BaseFragment extends Fragment {

    /** Pops this fragment, or closes its screen when it is the last one. */
    public void backward() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    public void showActivityLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressLoading();
        }
    }

    public void dismissActivityLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    /** Asks the host screen for permissions; the callback gets whether all were granted. */
    public void requestPermissions(YzDataCallback<Boolean> callback, String... permissions) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermissions(callback, permissions);
        }
    }
}
