/*
 * Builds activity launch options and marks intents with an exit-transition kind. The create
 * methods return option bundles whose enter animation slides the new screen in from the right or
 * from the bottom. The set methods store code 1 or 2 in the intent under EXIT_TRANSITION_TYPE_KEY.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import com.talnelin.imkit.R;

public class ActivityUtil {

    public static final String EXIT_TRANSITION_TYPE_KEY = "EXIT_TRANSITION";
    public static final int EXIT_TRANSITION_SLIDE = 1;
    public static final int EXIT_TRANSITION_POPUP = 2;

    public static Bundle createSlideTransitionBundle(Context context) {
        // An exit resource of 0 means no animation is applied to the activity being left.
        return ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_right,0).toBundle();
    }

    public static Bundle createPopupTransitionBundle(Context context) {
        return ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_bottom,0).toBundle();
    }

    public static void setSlideExitTransition(Intent intent) {
        intent.putExtra(EXIT_TRANSITION_TYPE_KEY, ActivityUtil.EXIT_TRANSITION_SLIDE);
    }

    public static void setPopupExitTransition(Intent intent) {
        intent.putExtra(EXIT_TRANSITION_TYPE_KEY, ActivityUtil.EXIT_TRANSITION_POPUP);
    }
}
