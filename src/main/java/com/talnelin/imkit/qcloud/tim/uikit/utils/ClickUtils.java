/*
 * Throttles repeated clicks per integer id, using a static map of each id's last click time.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import java.util.HashMap;

public class ClickUtils {
    private static HashMap<Integer, Long> sLastClickTimeMap = new HashMap<>();

    private static final int MIN_CLICK_DELAY_TIME = 2000;

    /**
     * Returns true when the same uid clicked less than 2000 ms ago. The time is recorded either
     * way, so steady clicks 1500 ms apart all count as fast. An unseen uid is treated as having
     * clicked at time 0, so its first click is never fast.
     */
    public static boolean isFastClick(int uid) {
        boolean isFast = false;
        long curClickTime = System.currentTimeMillis();
        if((curClickTime - getLastClickTime(uid)) < MIN_CLICK_DELAY_TIME) {
            isFast = true;
        }
        sLastClickTimeMap.put(uid,curClickTime);
        return isFast;
    }

    public static void clear(){
        sLastClickTimeMap.clear();
    }

    private static Long getLastClickTime(int uid)
    {
        Long lastClickTime = sLastClickTimeMap.get(uid);
        if(lastClickTime == null) {
            lastClickTime = 0L;
        }
        return lastClickTime;
    }
}
