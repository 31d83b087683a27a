/*
 * Defines integer codes for the upgrade package model: the functions a caller can invoke, the
 * events the model reports, what started an upgrade and where a check request came from. Each set
 * has a source-retained IntDef that lint uses to check arguments. None of the annotations exist at
 * run time.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {



    /**
     * call func
     */
    public static final int Package_kCallFuncCheckUpgrade = 1;

    /**
     * Call-function codes run from 1 to 5 with no 0, unlike the event codes below.
     */
    public static final int Package_kCallFuncDownload = 2;

    public static final int Package_kCallFuncDownloadCancel = 3;

    public static final int Package_kCallFuncUpgradeLater = 4;

    public static final int Package_kCallFuncGetPackageInfo = 5;


    /**
     * call function
     */
    @IntDef({
            Package_kCallFuncCheckUpgrade,
            Package_kCallFuncDownload,
            Package_kCallFuncDownloadCancel,
            Package_kCallFuncUpgradeLater,
            Package_kCallFuncGetPackageInfo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPackagePackageCallFunc {
    }


    /**
     * event
     */
    public static final int Package_kEventPackageCheckFinished = 0;

    /**
     * Event codes run from 0 to 4, and check finished takes 0.
     */
    public static final int Package_kEventPackageDownloadStarted = 1;

    public static final int Package_kEventPackageDownloadProgress = 2;

    public static final int Package_kEventPackageDownloadFinished = 3;

    public static final int Package_kEventPackageSilentlyDownloadFinished = 4;

    /**
     * event
     */
    @IntDef({
            Package_kEventPackageCheckFinished,
            Package_kEventPackageDownloadStarted,
            Package_kEventPackageDownloadProgress,
            Package_kEventPackageDownloadFinished,
            Package_kEventPackageSilentlyDownloadFinished,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPackagePackageEvent {
    }



    /**
     * 升级入口
     */
    public static final int Package_kUpgradeFromNone = 0;
    /**
     * 0 marks no entry point, and the six real entry points take 1 to 6.
     */
    public static final int Package_kUpgradeFromUserClick = 1;
    public static final int Package_kUpgradeFromProhibitAppVersion = 2;
    public static final int Package_kUpgradeFromTimer = 3;
    public static final int Package_kUpgradeFromProfileCheck = 4;
    public static final int Package_kUpgradeFromInStartCheck = 5;
    public static final int Package_kUpgradeFromAfterMeeting = 6;

    /**
     * 升级入口
     */
    @IntDef({
            // The list covers all seven values from 0 to 6, so kUpgradeFromNone also passes the
            // lint check.
            Package_kUpgradeFromNone,
            Package_kUpgradeFromUserClick,
            Package_kUpgradeFromProhibitAppVersion,
            Package_kUpgradeFromTimer,
            Package_kUpgradeFromProfileCheck,
            Package_kUpgradeFromInStartCheck,
            Package_kUpgradeFromAfterMeeting,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPackageUpgradeFrom {
    }


    /**
     * 检查升级请求来源
     */
    public static final int Package_kAppPolling = 1;
    /**
     * Only two request sources exist: app polling is 1 and user initiative is 2. 0 is outside the
     * set.
     */
    public static final int Package_kUserInitiative = 2;

    /**
     * 检查升级请求来源
     */
    @IntDef({
            Package_kAppPolling,
            Package_kUserInitiative,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPackageProtocolRequestSource {
    }



}
