/*
 * Defines the integer codes shared with the splash view model: the display state, the resource
 * type, the reason the splash ended and the sign to show. Each group has a source-retained IntDef,
 * so lint can flag a parameter given a value from the wrong group. At run time they are all plain
 * ints.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {


    /**
     * splash state
     */
    public static final int Splash_kStateSplashShowing = 1;

    /**
     * Numbering starts at 1, so 0 is not a valid state where this annotation is checked.
     */
    public static final int Splash_kStateSplashEnd = 2;

    @IntDef({
            Splash_kStateSplashShowing,
            Splash_kStateSplashEnd,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSplashState {
    }


    /**
     * real resource type
     */
    public static final int Splash_kResourceTypeImage = 1;
    /**
     * Image and video take 1 and 2, the same numbers as the two states above. Only the IntDef
     * groups keep them apart.
     */
    public static final int Splash_kResourceTypeVideo = 2;

    @IntDef({
            Splash_kResourceTypeImage,
            Splash_kResourceTypeVideo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSplashResourceType {
    }


    /**
     * 结束原因
     */
    public static final int Splash_kEndReasonTimeFinish = 1;       // 时间结束使得开屏消失
    public static final int Splash_kEndReasonClickSkip = 2;        // 用户点击了跳过按钮
    public static final int Splash_kEndReasonClickBackground = 3; // 点击了背景图
    public static final int Splash_kEndReasonClickButton = 4;     // 点击了跳转按钮
    public static final int Splash_kEndReasonUnsupportedType = 5; // 不支持的开屏资源类型
    public static final int Splash_kEndReasonLoadResourceFailed = 6; // 直接加载开屏资源文件失败
    public static final int Splash_kEndReasonLogout = 7; // 注销的原因

    @IntDef({
            // All seven end reasons, 1 through 7, are listed, so any end-reason constant passes
            // the lint check.
            Splash_kEndReasonTimeFinish,
            Splash_kEndReasonClickSkip,
            Splash_kEndReasonClickBackground,
            Splash_kEndReasonClickButton,
            Splash_kEndReasonUnsupportedType,
            Splash_kEndReasonLoadResourceFailed,
            Splash_kEndReasonLogout
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSplashEndReason {
    }


    /**
     * 开屏应该显示的签名
     */
    public static final int Splash_kAdsSignTypeHidden = 0;
    /**
     * Unlike the other groups in this class, this one starts at 0, and 0 means the sign is hidden.
     */
    public static final int Splash_kAdsSignTypeAdsDefault = 1;

    @IntDef({
            Splash_kAdsSignTypeHidden,
            Splash_kAdsSignTypeAdsDefault,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSplashAdsSignType {
    }


}
