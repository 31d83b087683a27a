/*
 * Defines integer codes for the upgrade package view model: the window states a view moves through
 * and the actions it can send. Both sets start at 1. Each is paired with a source-retained IntDef
 * that lint uses to check arguments.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {

    /**
     * state
     */
    public static final int Package_kStateChecking = 1;

    public static final int Package_kStateCheckFinished = 2;

    public static final int Package_kStateDownloadStarted = 3;

    public static final int Package_kStateDownloadProgress = 4;

    public static final int Package_kStateDownloadFinished = 5;

    public static final int Package_kStateCloseWindow = 6;

    /**
     * state
     */
    @IntDef({
            // All six states are listed, so any state constant passes the lint check and 0 does
            // not.
            Package_kStateChecking,
            Package_kStateCheckFinished,
            Package_kStateDownloadStarted,
            Package_kStateDownloadProgress,
            Package_kStateDownloadFinished,
            Package_kStateCloseWindow,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPackageState {
    }


    /**
     * action
     */
    public static final int Package_kActionCheckUpgrade = 1;

    public static final int Package_kActionDownload = 2;

    public static final int Package_kActionDownloadCancel = 3;

    public static final int Package_kActionUpgradeLater = 4;

    public static final int Package_kActionUnshown = 5;

    public static final int Package_kActionDownloadRunOnce = 6;

    /**
     * Despite lacking the Action prefix, kDisposeAlert is an action code, 7, and it is listed in
     * the action IntDef.
     */
    public static final int Package_kDisposeAlert = 7;

    public static final int Package_kActionCheckUpgradeInStart = 8;

    public static final int Package_kActionReportInstallResult = 9;

    /**
     * action
     */
    @IntDef({
            // The list holds all nine actions, 1 to 9. A new action must be added both as a
            // constant and here for lint to accept it.
            Package_kActionCheckUpgrade,
            Package_kActionDownload,
            Package_kActionDownloadCancel,
            Package_kActionUpgradeLater,
            Package_kActionUnshown,
            Package_kActionDownloadRunOnce,
            Package_kDisposeAlert,
            Package_kActionCheckUpgradeInStart,
            Package_kActionReportInstallResult,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPackageAction {
    }



}
