/*
 * Gives every subclass the same outer view: a shared base layout whose root is a StateLayout, with
 * the subclass's own layout placed inside its content_layout frame. onCreateView builds this tree
 * once and then reuses it, and onActivityCreated hands control to processUI, so a subclass sets up
 * its views only after the tree exists.
 */
package com.talnelin.netdisk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnelin.netdisk.R;
import com.talnelin.meeting.http.statelayout.StateLayout;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    protected StateLayout mFirstChildView;
    protected FrameLayout content_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built only on the first call, so later calls return the same StateLayout and
        // its views for as long as this fragment instance lives.
        if (null == mFirstChildView) {
            mFirstChildView = (StateLayout) inflater.inflate(R.layout.fragment_base_layout, container, false);
            content_layout = mFirstChildView.findViewById(R.id.content_layout);
            // The subclass layout named by getLayoutId is inflated on its own and then added as a
            // child of content_layout.
            View childView = inflater.inflate(getLayoutId(),null);
            content_layout.addView(childView);
        }
        return mFirstChildView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        processUI();
    }

    public abstract int getLayoutId();

    public abstract void processUI();

    public StateLayout getRootView(){
        return mFirstChildView;
    }
}
