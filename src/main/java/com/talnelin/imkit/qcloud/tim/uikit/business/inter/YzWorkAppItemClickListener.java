package com.talnelin.imkit.qcloud.tim.uikit.business.inter;

import com.talnelin.imkit.model.work.BaseWorkApp;

/**
 * Set by the host app on WorkAppManager: opens the meeting, net-disk or document module for a
 * work app.
 */
public interface YzWorkAppItemClickListener {
    void onWorkAppClick(BaseWorkApp app);
}
