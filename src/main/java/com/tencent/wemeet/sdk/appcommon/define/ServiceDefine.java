/*
 * Integer codes that name a service and, within each service, the call functions, events and
 * property keys it understands. Every value is a compile-time int, and each @IntDef group has
 * SOURCE retention, so the groupings exist only for lint and type checks and vanish at run time. A
 * request is identified by pairing a ServiceType value with a code from that service's own group,
 * which is why small numbers such as 0, 1 and 2 recur across services. There are no methods, no
 * state and no call order; only the numeric values matter, so renaming or reordering declarations
 * changes nothing, while changing a value changes what a caller passes.
 */
package com.tencent.wemeet.sdk.appcommon.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static constants and nested annotation types, so it has no instance state to manage.
 */
public class ServiceDefine {

    // service type
    @IntDef({kServiceLogWriter, kStatisticsService, kD2DRenderService, kApplicationService, kRouterService, kFlutterService, kWindowDragService, kSensorOrientationService, kWatchLivePlayerService, kImageRenderService, kCookieService, kWebViewService})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceType {
    }

    /**
     * Service type codes run contiguously from 1 to 12, one per entry in ServiceType; 0 is not
     * among the service values.
     */
    public static final int kServiceLogWriter = 1;
    public static final int kStatisticsService = 2;
    public static final int kD2DRenderService = 3;
    public static final int kApplicationService = 4;
    public static final int kRouterService = 5;
    public static final int kFlutterService = 6;
    public static final int kWindowDragService = 7;
    public static final int kSensorOrientationService = 8;
    public static final int kWatchLivePlayerService = 9;
    public static final int kImageRenderService = 10;
    public static final int kCookieService = 11;
    public static final int kWebViewService = 12;


    // for Statistics Service
     @IntDef({Statistics_kCallFuncStat, Statistics_kCallFuncSetParams})
     @Retention(RetentionPolicy.SOURCE)
     public  @interface StatisticsStatisticsCallFunc {}

    /**
     * Statistics codes start at 1 and have meaning only alongside kStatisticsService (2); the same
     * numbers appear in other groups, so the service type is what tells them apart.
     */
    public static final int Statistics_kCallFuncStat = 1;
    public static final int Statistics_kCallFuncSetParams = 2;

    // for D2DRender
    @IntDef({D2DRender_kEventVideoRenderRedraw, D2DRender_kEventVideoSizeChanged})
    @Retention(RetentionPolicy.SOURCE)
    public @interface D2DRenderEvent {}

    /**
     * D2DRender events (0, 1) and call functions (0–11) reuse the same numbers, so 0 means redraw
     * when read as a D2DRenderEvent and create-view when read as a D2DRenderCallFunc.
     */
    public static final int D2DRender_kEventVideoRenderRedraw = 0;
    public static final int D2DRender_kEventVideoSizeChanged = 1;

    @IntDef({D2DRender_kCallFuncCreateD2DView, D2DRender_kCallFuncReleaseD2DView, D2DRender_kCallFuncRefreshD2DView, D2DRender_kCallFuncSetD2DViewPos, D2DRender_kCallFuncSetD2DViewSize, D2DRender_kCallFuncUpdateD2DViewSize, D2DRender_kCallFuncSetD2DViewScaleType , D2DRender_kCallFuncIsD2DViewExist, D2DRender_kCallFuncSetMirrorEffect, D2DRender_kCallFuncUpdateD2DViewBackgroundColor, D2DRender_kCallFuncUpdateD2DViewRenderTarget, D2DRender_kCallFuncChangeVideoView})
    @Retention(RetentionPolicy.SOURCE)
    public @interface D2DRenderCallFunc {}

    public static final int D2DRender_kCallFuncCreateD2DView = 0;
    public static final int D2DRender_kCallFuncReleaseD2DView = 1;
    public static final int D2DRender_kCallFuncRefreshD2DView = 2;
    public static final int D2DRender_kCallFuncSetD2DViewPos = 3;
    public static final int D2DRender_kCallFuncSetD2DViewSize = 4;
    public static final int D2DRender_kCallFuncUpdateD2DViewSize = 5;
    public static final int D2DRender_kCallFuncSetD2DViewScaleType = 6;
    public static final int D2DRender_kCallFuncIsD2DViewExist = 7;
    public static final int D2DRender_kCallFuncSetMirrorEffect = 8;
    public static final int D2DRender_kCallFuncUpdateD2DViewBackgroundColor = 9;
    public static final int D2DRender_kCallFuncUpdateD2DViewRenderTarget = 10;
    public static final int D2DRender_kCallFuncChangeVideoView = 11;

    //for window drag
    @IntDef({WindowDrag_kEventNewFrameProperty} )
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowDragEvent {}

    /**
     * Only one window-drag event is defined, so WindowDragEvent accepts just 0.
     */
    public static final int WindowDrag_kEventNewFrameProperty = 0;

    /**
     * New-frame keys 0–4: X, Y, W and H take 0–3 and the window pointer takes 4.
     */
    @IntDef({WindowDrag_kIntegerNewWindowInfoX, WindowDrag_kIntegerNewWindowInfoY, WindowDrag_kIntegerNewWindowInfoW, WindowDrag_kIntegerNewWindowInfoH, WindowDrag_kPtrNewWindowInfoWindowPtr})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowDragEventProp {}

    public static final int WindowDrag_kIntegerNewWindowInfoX = 0;
    public static final int WindowDrag_kIntegerNewWindowInfoY = 1;
    public static final int WindowDrag_kIntegerNewWindowInfoW = 2;
    public static final int WindowDrag_kIntegerNewWindowInfoH = 3;
    public static final int WindowDrag_kPtrNewWindowInfoWindowPtr = 4;

    /**
     * The action-property keys are not numbered in declaration order. Window X/Y/W/H are 0–3,
     * MinW/MinH 4–5, the window pointer 6, screen X/Y/W/H 7–10, IsMain 11 and MaxW/MaxH 12–13.
     * Together they cover 0–13 with no gaps or duplicates, so a new key would take 14 rather than
     * reuse a number.
     */
    @IntDef({WindowDrag_kIntegerWindowInfoWindowX, WindowDrag_kIntegerWindowInfoWindowY, WindowDrag_kIntegerWindowInfoWindowW, WindowDrag_kIntegerWindowInfoWindowH, WindowDrag_kPtrWindowInfoWindowPtr, WindowDrag_kIntegerWindowInfoScreenX, WindowDrag_kIntegerWindowInfoScreenY, WindowDrag_kIntegerWindowInfoScreenW, WindowDrag_kIntegerWindowInfoScreenH, WindowDrag_kIntegerWindowInfoMinW, WindowDrag_kIntegerWindowInfoMinH, WindowDrag_kIntegerWindowInfoMaxW, WindowDrag_kIntegerWindowInfoMaxH, WindowDrag_kBooleanWindowInfoIsMain})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowDragActionProp {}

    public static final int WindowDrag_kIntegerWindowInfoWindowX = 0;
    public static final int WindowDrag_kIntegerWindowInfoWindowY = 1;
    public static final int WindowDrag_kIntegerWindowInfoWindowW = 2;
    public static final int WindowDrag_kIntegerWindowInfoWindowH = 3;
    /**
     * The pointer is 6, not 4, because the min-size keys below hold 4 and 5.
     */
    public static final int WindowDrag_kPtrWindowInfoWindowPtr = 6;
    public static final int WindowDrag_kIntegerWindowInfoScreenX = 7;
    public static final int WindowDrag_kIntegerWindowInfoScreenY = 8;
    public static final int WindowDrag_kIntegerWindowInfoScreenW = 9;
    public static final int WindowDrag_kIntegerWindowInfoScreenH = 10;
    /**
     * MinW and MinH sit at 4 and 5, between the window size and the window pointer, even though
     * they are declared after the screen keys.
     */
    public static final int WindowDrag_kIntegerWindowInfoMinW = 4;
    public static final int WindowDrag_kIntegerWindowInfoMinH = 5;
    /**
     * The max-size keys take 12 and 13, after IsMain at 11.
     */
    public static final int WindowDrag_kIntegerWindowInfoMaxW = 12;
    public static final int WindowDrag_kIntegerWindowInfoMaxH = 13;
    public static final int WindowDrag_kBooleanWindowInfoIsMain = 11;

    /**
     * These call functions reuse 0 and 1 from the window-drag event and property keys; only the
     * annotation group keeps them apart.
     */
    @IntDef({WindowDrag_kCallFuncDragWindow, WindowDrag_kCallFuncScreenSwitchReport})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowDragWindowDragCallFunc {}

    public static final int WindowDrag_kCallFuncDragWindow = 0;
    public static final int WindowDrag_kCallFuncScreenSwitchReport = 1;

    // for ImageRender
    @IntDef({ImageRender_kEventStartConvertTextToImage} )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRenderEvent {}

    /**
     * The event (0) and the call function (1) share the StartConvertTextToImage name but have
     * different numbers, because event codes here start at 0 and call-function codes start at 1.
     * Since both are plain ints, lint catches a mix-up only where the parameter carries the
     * matching annotation.
     */
    public static final int ImageRender_kEventStartConvertTextToImage = 0;

    @IntDef({ImageRender_kCallFuncStartConvertTextToImage, ImageRender_kCallFuncInputImageToDevice})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRenderCallFunc {}

    public static final int ImageRender_kCallFuncStartConvertTextToImage = 1;
    public static final int ImageRender_kCallFuncInputImageToDevice = 2;

    // sensor orientation
     @IntDef({SensorOrientation_kEnableOrientationSensor} )
     @Retention(RetentionPolicy.SOURCE)
     public @interface SensorOrientationProp {}

    /**
     * Property key 0 and call function 1 both concern enabling the orientation sensor, but they
     * are separate numbers in separate groups.
     */
    public static final int SensorOrientation_kEnableOrientationSensor = 0;

    @IntDef({SensorOrientation_kCallFuncSetOrientation, SensorOrientation_kCallFuncEnablerientationSensor})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SensorOrientationCallFunc {}


    /**
     * SetOrientation is 0 and the sensor-enable function is 1, matching the two entries of
     * SensorOrientationCallFunc.
     */
    public static final int SensorOrientation_kCallFuncSetOrientation = 0;
    public static final int SensorOrientation_kCallFuncEnablerientationSensor = 1;

    // cookie service
    @IntDef({Cookie_kCallFuncConcatCookie, Cookie_kCallFuncGetTicket, Cookie_kCallFuncGetTicketByType, Cookie_kCallFuncConcatCookieWithTicket, Cookie_kCallFuncGetAppId, Cookie_kCallFuncConcatCookieWithAppId, Cookie_kCallFuncGetAppUid, Cookie_kCallFuncConcatCookieWithAppUid, Cookie_kCallFuncUpdatePathMap,Cookie_kCallAppPublishChannel,Cookie_kCallFuncConcatCookieWithAppPublishChannel,Cookie_kCallFuncGetAppChannel})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CookieCallFunc {}

    /**
     * Cookie codes run from 0 to 11 without gaps. Several Get codes are followed by a matching
     * ConcatCookieWith code, for example GetAppId 4 and ConcatCookieWithAppId 5, or GetAppUid 6
     * and ConcatCookieWithAppUid 7.
     */
    public static final int Cookie_kCallFuncConcatCookie = 0;
    public static final int Cookie_kCallFuncGetTicket = 1;
    public static final int Cookie_kCallFuncGetTicketByType = 2;
    public static final int Cookie_kCallFuncConcatCookieWithTicket = 3;
    public static final int Cookie_kCallFuncGetAppId = 4;
    public static final int Cookie_kCallFuncConcatCookieWithAppId = 5;
    public static final int Cookie_kCallFuncGetAppUid = 6;
    public static final int Cookie_kCallFuncConcatCookieWithAppUid = 7;
    public static final int Cookie_kCallFuncUpdatePathMap = 8;
    /**
     * Code 9 is named kCall rather than kCallFunc, but it is still listed in CookieCallFunc, so it
     * is accepted wherever the other cookie codes are.
     */
    public static final int Cookie_kCallAppPublishChannel = 9;
    public static final int Cookie_kCallFuncConcatCookieWithAppPublishChannel = 10;
    /**
     * GetAppChannel, at 11, is the highest cookie code, so a new one would take 12.
     */
    public static final int Cookie_kCallFuncGetAppChannel = 11;
    // web view
    @IntDef({WebView_kUpdateWebX5CoreEnable})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebViewProp {}

    /**
     * Property 0 of the web-view service; the two call functions below reuse 0 and 1 in their own
     * group.
     */
    public static final int WebView_kUpdateWebX5CoreEnable = 0;

    @IntDef({WebView_kCallFuncGetWebX5CoreEnable, WebView_kCallFuncReportX5CoreEnable})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebViewCallFunc {}

    public static final int WebView_kCallFuncGetWebX5CoreEnable = 0;
    public static final int WebView_kCallFuncReportX5CoreEnable = 1;

    // watch live service
    @IntDef({WatchLiveService_kEventSetupSDK, WatchLiveService_kEventStartPlay, WatchLiveService_kEventStopPlay, WatchLiveService_kEventPlayerSDKNetStatus, WatchLiveService_kEventPlayerSDKPlayEvent})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchLiveServiceEvent {}

    /**
     * Live-player events start at 10, so their values 10–14 never overlap the call-function codes
     * 1–5 below. Each event is exactly 9 above the call function of the same step, for example
     * SetupSDK 1 → 10 and SDKPlayEvent 5 → 14.
     */
    public static final int WatchLiveService_kEventSetupSDK = 10;
    public static final int WatchLiveService_kEventStartPlay = 11;
    public static final int WatchLiveService_kEventStopPlay = 12;
    public static final int WatchLiveService_kEventPlayerSDKNetStatus = 13;
    public static final int WatchLiveService_kEventPlayerSDKPlayEvent = 14;


    @IntDef({WatchLiveService_kCallFuncSetupSDK, WatchLiveService_kCallFuncStartPlay, WatchLiveService_kCallFuncStopPlay, WatchLiveService_kCallFuncSDKNetStatus, WatchLiveService_kCallFuncSDKPlayEvent})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchLiveServiceCallFunc {}

    /**
     * The call functions 1–5 follow the same order as the events above; keeping both lists in step
     * preserves the +9 correspondence.
     */
    public static final int WatchLiveService_kCallFuncSetupSDK = 1;
    public static final int WatchLiveService_kCallFuncStartPlay = 2;
    public static final int WatchLiveService_kCallFuncStopPlay = 3;
    public static final int WatchLiveService_kCallFuncSDKNetStatus = 4;
    public static final int WatchLiveService_kCallFuncSDKPlayEvent = 5;

    // flutter service
    @IntDef({Flutter_kEventFFIEvent})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlutterEvent {}

    /**
     * Flutter uses the single code 0 both as its only event and as its only call function; only
     * the annotation group tells them apart.
     */
    public static final int Flutter_kEventFFIEvent = 0;

    @IntDef({Flutter_kCallFuncFFIEvent})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlutterFlutterCallFunc {}

    public static final int Flutter_kCallFuncFFIEvent = 0;

    // for LogWriter 接口
    @IntDef({LogWriter_kCallFuncWriteLog})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogWriterLogWriterCallFunc {}

    /**
     * The log writer's single call function is 1, not 0.
     */
    public static final int LogWriter_kCallFuncWriteLog = 1;

    // for Application service
    @IntDef({SingleApplication_kCallFuncGetDirInfo, SingleApplication_kCallGetAuthData, SingleApplication_kCallGetProxy, SingleApplication_kActionGetCustomNickname, SingleApplication_kCallFuncIsHWAccelationEnable})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SingleApplicationApplicationCallFunc {}

    /**
     * Values 1–5 are assigned in a different order from the annotation list (GetCustomNickname is
     * 2, GetAuthData 4), which is harmless because only the values count. The kAction-named
     * constant is accepted as a call function like the others.
     */
    public static final int SingleApplication_kCallFuncGetDirInfo = 1;
    public static final int SingleApplication_kActionGetCustomNickname = 2;         // 获取User's NickName
    public static final int SingleApplication_kCallGetProxy = 3;         // 获取代理信息
    public static final int SingleApplication_kCallGetAuthData = 4;      //获取认证信息
    public static final int SingleApplication_kCallFuncIsHWAccelationEnable = 5;     //硬加速开关是否打开


}
