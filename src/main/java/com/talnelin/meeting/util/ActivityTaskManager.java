package com.talnelin.meeting.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting module's open activities in start order. An activity whose launch mode is
 * singleInstance is also kept in a second list, so BaseActivity can bring it back on back.
 */
public class ActivityTaskManager {

    private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();
    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> singleInstanceActivities = new ArrayList<>();

    public static ActivityTaskManager getInstance() {
        return INSTANCE;
    }

    public void put(Activity activity) {
        MeetingManager.init(activity);
        activities.add(activity);
        try {
            int launchMode = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0).launchMode;
            if (launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                singleInstanceActivities.add(activity);
            }
        } catch (Exception ignored) {
            // not in the manifest: not single-instance
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
        singleInstanceActivities.remove(activity);
    }

    public Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public List<Activity> getSingleInstanceActivityArray() {
        return singleInstanceActivities;
    }

    public void removeSingleInstanceActivity(Activity activity) {
        singleInstanceActivities.remove(activity);
    }

    public boolean hasAppointActivity(Class<?> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }
}
