/*
 * Builds the tab list once from the chat module's feature switches and adds one equal-width text
 * button per tab. Selecting an index puts a new fragment from that tab's factory in the content
 * area and marks the matching button as selected. ViewTab wraps the two view-based tabs in a
 * fragment and picks the view by an int in its arguments.
 */
package com.work.mw;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talnelin.imkit.open.YzFeatureManager;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ContactFragment;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ProfileLayout;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.WorkFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Main screen: one tab per feature the chat module enables (conversations, contacts, workbench,
 * me), the chosen tab above a row of tab buttons.
 */
public class MainActivity extends BaseActivity {

    static class Tab {
        final String title;
        /**
         * This is a factory rather than an instance: each selection builds a new fragment, so a
         * fragment that was replaced is never added again.
         */
        final Callable<Fragment> fragment;

        Tab(String title, Callable<Fragment> fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    /** Hosts the tabs that are views: the conversation list and the profile. */
    public static class ViewTab extends Fragment {
        static final int MESSAGES = 0;
        static final int PROFILE = 1;

        /**
         * The kind goes in the arguments rather than a field, so it survives the fragment manager
         * recreating the fragment with its no-argument constructor.
         */
        static ViewTab of(int kind) {
            ViewTab tab = new ViewTab();
            Bundle args = new Bundle();
            args.putInt("kind", kind);
            tab.setArguments(args);
            return tab;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Any kind other than MESSAGES gives the profile.
            if (requireArguments().getInt("kind") == MESSAGES) {
                ConversationLayout conversations = new ConversationLayout(requireContext());
                conversations.initDefault();
                return conversations;
            }
            return new ProfileLayout(requireContext());
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private LinearLayout tabBar;

    @Override
    public int onCustomContentId() {
        return R.layout.mw_activity_main;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onInitView() {
        YzFeatureManager features = YzIMManager.getInstance().getFeatureManager();
        if (features.isMessageEnabled()) {
            tabs.add(new Tab(getString(R.string.mw_tab_messages), () -> ViewTab.of(ViewTab.MESSAGES)));
        }
        if (features.isContactsEnabled()) {
            tabs.add(new Tab(getString(R.string.mw_tab_contacts), ContactFragment::new));
        }
        if (features.isToolboxEnabled()) {
            tabs.add(new Tab(getString(R.string.mw_tab_work), WorkFragment::new));
        }
        if (features.isMyProfileEnabled()) {
            tabs.add(new Tab(getString(R.string.mw_tab_me), () -> ViewTab.of(ViewTab.PROFILE)));
        }
        tabBar = findViewById(R.id.mw_main_tabs);
        // Button i selects tabs[i], and select highlights child i of the bar. This relies on the
        // buttons being added in tab order.
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView button = new TextView(this);
            button.setText(tabs.get(i).title);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            button.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 shares the bar evenly; with four tabs, for example, each gets
            // a quarter.
            tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Skipped when the content area already holds a fragment, as after the activity is
        // recreated, so the restored tab stays. With no feature enabled, nothing is selected.
        if (!tabs.isEmpty() && getSupportFragmentManager().findFragmentById(R.id.mw_main_content) == null) {
            select(0);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void select(int index) {
        try {
            // commitNow swaps the fragment synchronously, before the buttons' selected state is
            // updated.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mw_main_content, tabs.get(index).fragment.call())
                    .commitNow();
        } catch (Exception e) {
            // Callable.call declares Exception, so a failing factory or an out-of-range index is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }
}
