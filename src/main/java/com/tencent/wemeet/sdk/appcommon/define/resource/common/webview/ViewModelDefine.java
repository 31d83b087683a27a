/*
 * Gathers the int codes passed around the webview view model: external call actions 0 to 9,
 * external callback ids clustered by hundreds (100–122, 200–211, 300–301, 400–407, 500–542, and
 * 600), three outcome codes, Webview_ actions, events, scenes and results, and cookie parameter
 * types 0 to 4. Numbers are distinct only within such a cluster. The int type lets a code from one
 * cluster be passed where another is expected with no compiler error. Each constant is a static
 * final int literal, so code compiled against it holds the number itself and sees an edit here
 * only after recompiling.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.webview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds no state: every field is a public static final int, and every nested type is an
 * element-free annotation with SOURCE retention, which the compiler discards. The group names
 * therefore exist only for readers and leave nothing to check at runtime.
 */
public class ViewModelDefine {

  /**
   * 外部调用
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallAction {
  }

  /**
   * 设置当前页面
   */
  public static final int WebviewExternalCall_kSetCurPage = 0;

  /**
   * 设置点击权限
   */
  public static final int WebviewExternalCall_kSetClickPermission = 1;

  /**
   * 设置点击权限项
   */
  public static final int WebviewExternalCall_kSetClickPermissionItem = 2;

  /**
   * 文档详情页关闭
   */
  public static final int WebviewExternalCall_kDocsDetailWebViewClosed = 3;

  /**
   * 设置文档窗口数量
   */
  public static final int WebviewExternalCall_kDocsWindowNumberSet = 4;

  /**
   * 消息中心设置点击
   */
  public static final int WebviewExternalCall_kMessageCenterSettingClick = 5;

  /**
   * 从消息设置返回
   */
  public static final int WebviewExternalCall_kBackFromMessageSetting = 6;

  /**
   * 分享点击
   */
  public static final int WebviewExternalCall_kShareClick = 7;

  /**
   * 接收剪贴板文本
   */
  public static final int WebviewExternalCall_kReceiveClipboardText = 8;

  /**
   * 共用头部按钮点击
   */
  public static final int WebviewExternalCall_kCommonHeaderViewBtnClick = 9;

  /**
   * 加载完成
   */
  public static final int WebviewExternalCallback_kLoaded = 300;

  /**
   * 检查结果
   */
  public static final int WebviewExternalCallback_kCheckResult = 301;

  /**
   * 创建 webview 结果
   */
  public static final int WebviewExternalCallback_kCreateWebview = 202;

  /**
   * 更新文档列表
   */
  public static final int WebviewExternalCallback_kUpdateDocsList = 203;

  /**
   * 更新文档信息给 H5
   */
  public static final int WebviewExternalCallback_kUpdateDocsInfoForH5 = 204;

  /**
   * 更新主题
   */
  public static final int WebviewExternalCallback_kUpdateSubject = 205;

  /**
   * 打开浏览器
   */
  public static final int WebviewExternalCallback_kOpenBrowser = 206;

  /**
   * 角色改变
   */
  public static final int WebviewExternalCallback_kRoleChange = 207;

  /**
   * 上传权限变更
   */
  public static final int WebviewExternalCallback_kUploadPermissionChangFromWeb = 208;

  /**
   * 更新 token 给 H5
   */
  public static final int WebviewExternalCallback_kUpdateTokenForH5 = 209;

  /**
   * 获取剪贴板
   */
  public static final int WebviewExternalCallback_kGetClipboard = 210;

  /**
   * 获取微信 code
   */
  public static final int WebviewExternalCallback_kGetWxCode = 211;

  /**
   * 申请相机权限
   */
  public static final int WebviewExternalCallback_kApplyCameraPermission = 104;

  /**
   * 关闭 webview
   */
  public static final int WebviewExternalCallback_kCloseWebView = 105;

  /**
   * 打开微信
   */
  public static final int WebviewExternalCallback_kOpenWechat = 106;

  /**
   * 绑定微信相关
   */
  public static final int WebviewExternalCallback_kBindWechat = 107;

  /**
   * 设置标题
   */
  public static final int WebviewExternalCallback_kSetTitle = 108;

  /**
   * 是否关闭返回
   */
  public static final int WebviewExternalCallback_kCloseWhenBack = 109;

  /**
   * 分享
   */
  public static final int WebviewExternalCallback_kSetShareParams = 110;

  /**
   * 准备保存至相册的图片
   */
  public static final int WebviewExternalCallback_kRdySaveToAlbumImgs = 111;

  /**
   * 打开 url 结果
   */
  public static final int WebviewExternalCallback_kOpenUrlResult = 112;

  /**
   * 加载完激励页
   */
  public static final int WebviewExternalCallback_kLoadIncentivePageDone = 113;

  /**
   * 分享到第三方
   */
  public static final int WebviewExternalCallback_kShareToThirdApps = 114;

  /**
   * native 调 js 请求响应模式
   */
  public static final int WebviewExternalCallback_kNativeCallJsModeRequestResponse = 115;

  /**
   * native 调 js 通知模式
   */
  public static final int WebviewExternalCallback_kNativeCallJsModeNotify = 116;

  /**
   * 跳转设置
   */
  public static final int WebviewExternalCallback_kJumpToSetting = 120;

  /**
   * 拉起消息详情
   */
  public static final int WebviewExternalCallback_kOpenMessageDetail = 121;

  /**
   * native 调 js
   */
  public static final int WebviewExternalCallback_kNativeCallJS = 122;

  /**
   * 设置选择项名称
   */
  public static final int WebviewExternalCallback_kSetSelectItemName = 200;

  /**
   * 显示权限菜单
   */
  public static final int WebviewExternalCallback_kShowPermissionMenu = 201;

  /**
   * callfunc 通用错误
   */
  public static final int WebviewExternalCallback_kGeneralError = 102;

  /**
   * 打开新页面
   */
  public static final int WebviewExternalCallback_kOpenNewPage = 103;

  /**
   * 加载 web 页面回调
   */
  public static final int WebviewExternalCallback_kLoadingStateChange = 100;

  /**
   * 加载进度
   */
  public static final int WebviewExternalCallback_kLoadingBarUpdate = 101;

  /**
   * 获取支付参数
   */
  public static final int WebviewExternalCallback_kGetPayParams = 403;

  /**
   * 更新支付 token
   */
  public static final int WebviewExternalCallback_kUpdateTokenForPay = 402;

  /**
   * 请求微信认证
   */
  public static final int WebviewExternalCallback_kRequestWxAuth = 401;

  /**
   * 跳转支付页面
   */
  public static final int WebviewExternalCallback_kJumpToPay = 400;

  /**
   * 拉起支付
   */
  public static final int WebviewExternalCallback_kLaunchPay = 405;

  /**
   * ios 跳转自动续费服务
   */
  public static final int WebviewExternalCallback_kIOSJumpAutoMonthService = 406;

  /**
   * 支付显示提示
   */
  public static final int WebviewExternalCallback_kShowAlertForPay = 407;

  /**
   * 显示提示
   */
  public static final int WebviewExternalCallback_kShowAlert = 404;

  /**
   * 更新头部视图设置
   */
  public static final int WebviewExternalCallback_kUpdateHeaderViewSetting = 600;

  /**
   * dev tool 开始
   */
  public static final int WebviewExternalCallback_kDevtoolBegin = 500;

  /**
   * Outcome 0 means failure. The callback ids in this class start at 100, so 0, 1 and 2 never
   * collide with them. They do collide with other groups, such as WebviewExternalCall_kSetCurPage
   * and Webview_kInit, which are also 0.
   */
  public static final int WebviewExternalCallback_kFail = 0;

  /**
   * Success is 1 on this scale, the reverse of Webview_kSaveImageToAlbumResultSuccess, where
   * success is 0 and failure 1. A result from one scale read against the other turns success into
   * failure.
   */
  public static final int WebviewExternalCallback_kSuccess = 1;

  /**
   * Cancel gets its own value, 2, so an outcome is not a boolean. A test for kSuccess alone counts
   * both 0 and 2 as not successful, and a test for kFail alone counts a cancel as not failed.
   */
  public static final int WebviewExternalCallback_kCancel = 2;

  /**
   * 获取 app 信息
   */
  public static final int WebviewExternalCallback_kGetAppInfo = 501;

  /**
   * 获取环境列表
   */
  public static final int WebviewExternalCallback_kGetEnvList = 502;

  /**
   * 获取当前环境
   */
  public static final int WebviewExternalCallback_kGetCurrEnv = 503;

  /**
   * 更新环境
   */
  public static final int WebviewExternalCallback_kUpdateCurrEnv = 504;

  /**
   * 获取 mock 开关状态
   */
  public static final int WebviewExternalCallback_kGetMockSwitchState = 505;

  /**
   * 更新 mock 开关状态
   */
  public static final int WebviewExternalCallback_kUpdateMockSwitchState = 506;

  /**
   * 获取 beacon 开关状态
   */
  public static final int WebviewExternalCallback_kGetBeaconSwitchState = 507;

  /**
   * 更新 beacon 开关状态
   */
  public static final int WebviewExternalCallback_kUpdateBeaconSwitchState = 508;

  /**
   * 获取查字工具 开关状态
   */
  public static final int WebviewExternalCallback_kGetFindWordToolSwitchState = 509;

  /**
   * 更新查字工具 开关状态
   */
  public static final int WebviewExternalCallback_kUpdateFindWordToolSwitchState = 510;

  /**
   * 获取企业微信二维码
   */
  public static final int WebviewExternalCallback_kGetWXWorkQRCode = 511;

  /**
   * 获取 configure by id
   */
  public static final int WebviewExternalCallback_kGetConfigureById = 512;

  /**
   * 显示 ui kit
   */
  public static final int WebviewExternalCallback_kShowUiKit = 513;

  /**
   * 退出开发助手
   */
  public static final int WebviewExternalCallback_kExitDevAssistant = 514;

  /**
   * 分享所有日志
   */
  public static final int WebviewExternalCallback_kShareAllLogs = 515;

  /**
   * 通过时间分享日志
   */
  public static final int WebviewExternalCallback_kShareLogsByTime = 516;

  /**
   * 获取日志列表
   */
  public static final int WebviewExternalCallback_kGetLogList = 518;

  /**
   * 获取数据库列表
   */
  public static final int WebviewExternalCallback_kGetDbList = 517;

  /**
   * 获取头像列表
   */
  public static final int WebviewExternalCallback_kGetAvatarList = 519;

  /**
   * 分享所有数据库
   */
  public static final int WebviewExternalCallback_kShareAllDBFiles = 520;

  /**
   * 打开文件夹
   */
  public static final int WebviewExternalCallback_kOpenFolder = 521;

  /**
   * 删除所有数据库文件
   */
  public static final int WebviewExternalCallback_kDeleteAllDBFiles = 522;

  /**
   * 删除所有日志文件
   */
  public static final int WebviewExternalCallback_kDeleteAllLogFiles = 523;

  /**
   * 删除所有头像文件
   */
  public static final int WebviewExternalCallback_kDeleteAllAvatarFiles = 524;

  /**
   * 获取文件 base64
   */
  public static final int WebviewExternalCallback_kGetFileBase64 = 525;

  /**
   * 发送 xcast 命令
   */
  public static final int WebviewExternalCallback_kSendXCastCmd = 526;

  /**
   * 获取 dns mock 配置
   */
  public static final int WebviewExternalCallback_kGetDNSMockCfg = 527;

  /**
   * 更新 dns mock 配置
   */
  public static final int WebviewExternalCallback_kUpdateDNSMockCfg = 528;

  /**
   * 获取微信二维码
   */
  public static final int WebviewExternalCallback_kGetWXQRCode = 529;

  /**
   * 获取 qq 二维码
   */
  public static final int WebviewExternalCallback_kGetQQQRCode = 530;

  /**
   * 触发 app 崩溃
   */
  public static final int WebviewExternalCallback_kTriggerAppCrash = 531;

  /**
   * 删除数据库文件
   */
  public static final int WebviewExternalCallback_kDeleteDBFile = 532;

  /**
   * 发送 xmpp 消息
   */
  public static final int WebviewExternalCallback_kSendXmpp = 533;

  /**
   * 获取 cgi 认证相关参数
   */
  public static final int WebviewExternalCallback_kGetCgiAuthParams = 534;

  /**
   * 获取音视频 debug 信息面板开关状态
   */
  public static final int WebviewExternalCallback_kGetVideoDebugInfoSwitchState = 535;

  /**
   * 更新音视频 debug 信息面板开关状态
   */
  public static final int WebviewExternalCallback_kUpdateVideoDebugInfoSwitchState = 536;

  /**
   * 更新 js mock 开关状态
   */
  public static final int WebviewExternalCallback_kUpdateJsMockSwitchState = 537;

  /**
   * dev tool 结束
   */
  public static final int WebviewExternalCallback_kDevtoolEnd = 538;

  /**
   * 重启 app
   */
  public static final int WebviewExternalCallback_kRestartApp = 539;

  /**
   * 打开日志文件夹
   */
  public static final int WebviewExternalCallback_kOpenLogsFolder = 540;

  /**
   * 压缩日志文件夹完成
   */
  public static final int WebviewExternalCallback_kZipLogsFolderFinish = 541;

  /**
   * 获取 debug tool url
   */
  public static final int WebviewExternalCallback_kGetDebugToolUrl = 542;

  /**
   * 获取 debug tool url
   */
  public static final int WebviewExternalCallback_kActionGetDebugToolUrl = 0;

  /**
   * 设置环境 id
   */
  public static final int WebviewExternalCallback_kActionSetEnvId = 1;

  /**
   * 获取初始化参数
   */
  public static final int Webview_kGetInitParams = 13;

  /**
   * 存储权限
   */
  public static final int Webview_kActionPermissionStorage = 14;

  /**
   * 检查外部 url
   */
  public static final int Webview_kActionCheckExternalUrl = 12;

  /**
   * 追加 user agent
   */
  public static final int Webview_kAppendUserAgent = 11;

  /**
   * 处理后退
   */
  public static final int Webview_kActionHandleBack = 10;

  /**
   * 处理跳转背景模糊
   */
  public static final int Webview_kActionHandleJumpBlurBackground = 9;

  /**
   * 处理跳转美颜
   */
  public static final int Webview_kActionHandleJumpFaceBeauty = 8;

  /**
   * 初始化
   */
  public static final int Webview_kInit = 0;

  /**
   * js 调用 native
   */
  public static final int Webview_kJSCallNative = 1;

  /**
   * 外部链接 webview
   */
  public static final int Webview_kExternalLinkWebView = 3;

  /**
   * 调用外部 action
   */
  public static final int Webview_kCallExternalAction = 2;

  /**
   * 获取 debugTool 链接
   */
  public static final int Webview_kGetDebugToolUrl = 5;

  /**
   * 设置 load tag
   */
  public static final int Webview_kSetLoadTag = 0;

  /**
   * Pairs with Webview_kSetLoadTag just above as 0 and 1. The same 1 is also Webview_kJSCallNative
   * and Webview_kSceneFromGuide, so only the name, not the number, tells which meaning a caller
   * intends.
   */
  public static final int Webview_kTransparentWebView = 1;

  /**
   * Webview 事件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewWebViewEvent {
  }

  /**
   * Start-of-load event 3 shares its number with Webview_kExternalLinkWebView and
   * Webview_kWebViewEvent. A Java switch on one int allows only one case label per value, so these
   * names cannot appear as separate cases in the same switch.
   */
  public static final int Webview_kStartLoading = 3;

  /**
   * Reload is 4, one above the load event. Webview_kWebViewScheme just below also uses 4, so a
   * received 4 alone does not say which of the two is meant.
   */
  public static final int Webview_kStartReloading = 4;

  /**
   * Event code 3 equals Webview_kStartLoading above. Code comparing a received int to both names
   * matches either way, since a plain int carries no group.
   */
  public static final int Webview_kWebViewEvent = 3;

  /**
   * Scheme code 4 follows the event code 3 here, the same pair of numbers as kStartLoading and
   * kStartReloading above.
   */
  public static final int Webview_kWebViewScheme = 4;

  /**
   * 保存相册结果
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewSaveImageToAlbumResult {
  }

  /**
   * Completion of saving images to the album is 7, which is also WebviewExternalCall_kShareClick.
   * The save-to-album result codes are a separate 0/1 pair further down.
   */
  public static final int Webview_kSaveImageToAlbumComplete = 7;

  /**
   * webview 页面 id
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewWebViewPageId {
  }

  /**
   * 加载 webview 的场景
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewScene {
  }

  /**
   * 场景来源
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewSceneSource {
  }

  /**
   * webview 操作
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewAction {
  }

  /**
   * Success is 0 on the album-save result scale. An int field defaults to 0 in Java, so a result
   * field that was never assigned reads as success.
   */
  public static final int Webview_kSaveImageToAlbumResultSuccess = 0;

  /**
   * Failure is 1. With only two values defined, any other number falls outside this scale.
   */
  public static final int Webview_kSaveImageToAlbumResultFail = 1;

  /**
   * Loaded outcomes start at 1, leaving 0 unassigned, so a zero-initialized int matches neither
   * kLoadedSuccess nor kLoadedFailed.
   */
  public static final int Webview_kLoadedSuccess = 1;

  /**
   * Failure is 2 here, whereas WebviewExternalCallback_kFail is 0 and
   * Webview_kSaveImageToAlbumResultFail is 1. Each failure code only means failure within its own
   * group.
   */
  public static final int Webview_kLoadedFailed = 2;

  /**
   * Message detail is 2 under this name but 1 as Webview_kSceneMessageDetail further down. The two
   * similar names give different numbers.
   */
  public static final int Webview_kMessageDetail = 2;

  /**
   * The guide scene is 1, the same value as Webview_kSceneMessageDetail, so a scene int of 1 alone
   * does not say which of the two was meant.
   */
  public static final int Webview_kSceneFromGuide = 1;

  /**
   * Native-to-JS is 6 here, equal to Webview_kLoadingProcess. The similarly named
   * WebviewExternalCallback_kNativeCallJS is 122 and RProp.WebviewVm_kNativeCallJS is 80011, so
   * the three names are not interchangeable.
   */
  public static final int Webview_kNativeCallJs = 6;

  /**
   * 加载失败 用于打印日志
   */
  public static final int Webview_kLoadingFailedForPrintLog = 5;

  /**
   * 加载进度
   */
  public static final int Webview_kLoadingProcess = 6;

  /**
   * cookie 服务参数类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetCookieServiceParamsType {
  }

  /**
   * 普通 cookie
   */
  public static final int CookieServiceParams_kCommon = 0;

  /**
   * ticket
   */
  public static final int CookieServiceParams_kTicket = 1;

  /**
   * app id
   */
  public static final int CookieServiceParams_kAppId = 2;

  /**
   * app uid
   */
  public static final int CookieServiceParams_kAppUid = 3;

  /**
   * 渠道号
   */
  public static final int CookieServiceParams_kAppPublishChannel = 4;

  /**
   * 消息详情场景
   */
  public static final int Webview_kSceneMessageDetail = 1;

  /**
   * native 调用 js 结果
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackNativeCallJsResult {
  }

  /**
   * 外部回调 action
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackAction {
  }

  /**
   * ui 插件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackUIPlugin {
  }

  /**
   * 开发工具
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackDevtool {
  }

  /**
   * 支付插件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackPayPlugin {
  }

  /**
   * 验证码插件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackCaptchaPlugin {
  }

  /**
   * doc 插件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackDocPlugin {
  }

  /**
   * 消息中心插件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackMessageCenterPlugin {
  }

  /**
   * 公共插件
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewExternalCallbackCommonPlugin {
  }

}
