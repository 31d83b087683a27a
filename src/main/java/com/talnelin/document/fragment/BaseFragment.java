/*
 * Wraps each subclass's layout in a shared StateLayout shell, inflated once per fragment instance,
 * and calls processUI after the activity is created, when the shell and content views already
 * exist.
 */
package com.talnelin.document.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnelin.document.R;
import com.talnelin.meeting.http.statelayout.StateLayout;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    protected StateLayout mFirstChildView;
    protected FrameLayout content_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shell built on the first call, so later view creations return the same view
        // instead of inflating again.
        if (mFirstChildView == null) {
            mFirstChildView = (StateLayout) inflater.inflate(R.layout.fragment_base_layout_document, container, false);
            content_layout = mFirstChildView.findViewById(R.id.content_layout);
            // Inflated with a null parent, so the content root's XML layout_ attributes are not
            // applied.
            content_layout.addView(inflater.inflate(getLayoutId(), null));
        }
        return mFirstChildView;
    }

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getRootView is non-null here.
        processUI();
    }

    public abstract void processUI();

    public StateLayout getRootView() {
        return mFirstChildView;
    }
}
