/*
 * Shares one work app item click listener across the process through a lazily created singleton.
 */
package com.talnelin.imkit.open;

import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;

/**
 * Toolbox 自定义工作台入口
 */
public class WorkAppManager {

    private static WorkAppManager singleton = null;

    private YzWorkAppItemClickListener workAppItemClickListener;

    /**
     * Creates the instance lazily; the second null check, inside the lock, stops two threads that
     * both passed the first check from each creating one.
     */
    public static WorkAppManager getInstance() {
        if (singleton == null) {
            synchronized (WorkAppManager.class) {
                if (singleton == null) {
                    singleton = new WorkAppManager();
                }
            }
        }
        return singleton;
    }

    private WorkAppManager() {

    }

    public YzWorkAppItemClickListener getWorkAppItemClickListener() {
        // Returns null until a listener has been set.
        return workAppItemClickListener;
    }

    public void setWorkAppItemClickListener(YzWorkAppItemClickListener workAppItemClickListener) {
        this.workAppItemClickListener = workAppItemClickListener;
    }
}
