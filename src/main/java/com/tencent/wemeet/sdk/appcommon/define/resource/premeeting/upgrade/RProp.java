/*
 * Lists the numeric property ids for the package and upgrade view models, all in the 350000 range.
 * Two source-retained IntDef groups say which ids lint accepts for each model. At run time the ids
 * are plain ints, and only parameters marked with one of the annotations are checked.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {

    /**
     * Every id from 350009 through 350023 is taken here with no gaps, so a new id picked inside
     * that span would collide with an existing one.
     */
    public static final int PackageVm_kAppVersion                           = 350009;
    public static final int PackageVm_kAppVersionDisplay                    = 350012;
    /**
     * The ids from 350013 to 350017, along with kIsInMeeting and kLogoImagePath, are in neither
     * IntDef group below. Passing one of them where an annotated parameter is expected draws a
     * lint warning.
     */
    public static final int PackageVm_kShowPackageUpgradePolicyOptionalAlert = 350013;
    public static final int PackageVm_kShowPackageUpgradePolicyMandatoryAlert = 350014;
    public static final int PackageVm_kShowPackageUpgradePolicyOriginAlert  = 350015;
    public static final int PackageVm_kShowPackageUpgradeAleadyNew          = 350016;
    public static final int PackageVm_kShowPackageUpgradeDoNotShowRedDot    = 350017;

    public static final int PackageVm_kContactUsURL                         = 350018;

    public static final int PackageVm_kIsInMeeting                          = 350019;

    public static final int PackageVm_kContact8000                          = 350020;

    public static final int PackageVm_kWndTitle                             = 350022;
    public static final int PackageVm_kDecompressionPackageSilently         = 350023;



    /**
     * 升级最终转换字段
     */
    public static final int UpgradeVm_kUpgrade                              = 350029;

    public static final int UpgradeVm_kUiData                               = 350030;

    public static final int PackageVm_kLogoImagePath                               = 350021;

    /**
     * Although named PackageVm, the terms and privacy URL ids are listed in the UpgradeVm group
     * below.
     */
    public static final int PackageVm_kTermsServiceUrl                           = 350011;

    public static final int PackageVm_kPrivacyUrl                               = 350010;

    @IntDef({
            UpgradeVm_kUpgrade,
            UpgradeVm_kUiData,
            PackageVm_kTermsServiceUrl,
            PackageVm_kPrivacyUrl
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropUpgradeVmUpgradeVm{}




    @IntDef({
            PackageVm_kAppVersion,
            PackageVm_kAppVersionDisplay,
            PackageVm_kContactUsURL,
            PackageVm_kContact8000,
            PackageVm_kWndTitle,
            PackageVm_kDecompressionPackageSilently
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPackageVmPackageVm{


    }

}
