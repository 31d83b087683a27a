package com.work.mw;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Main screen: one tab per enabled feature (conversations, contacts, workbench, me), the chosen
 * tab's fragment above a row of tab buttons.
 */
public class MainActivity extends AppCompatActivity {

    static class Tab {
        final String title;
        final Callable<Fragment> fragment;

        Tab(String title, Callable<Fragment> fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mw_activity_main);
        tabBar = findViewById(R.id.mw_main_tabs);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView button = new TextView(this);
            button.setText(tabs.get(i).title);
            button.setGravity(android.view.Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            button.setOnClickListener(v -> select(index));
            tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (savedInstanceState == null && !tabs.isEmpty()) {
            select(0);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void select(int index) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mw_main_content, tabs.get(index).fragment.call())
                    .commitNow();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }
}
