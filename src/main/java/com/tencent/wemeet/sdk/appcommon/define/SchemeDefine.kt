package com.tencent.wemeet.sdk.appcommon.define

/**
 * Each member is a const val, so Kotlin inlines its string into every call site at compile time;
 * after changing a value, every module that uses it must be recompiled, or it keeps the old
 * string.
 */
object SchemeDefine {
    const val SCHEME_NONE = ""

    // 应用

    const val SCHEME_NAVIGATION = "wemeet://navigation"


    const val SCHEME_PAGE = "wemeet://page/"

    const val SCHEME_MAIN = "wemeet://page/main"

    const val SCHEME_STARTUP = "wemeet://page/startup"

    const val SCHEME_LOADING = "wemeet://page/loading"

    /**
     * A raw prefix of the three login/ values and of nothing else here, because the account
     * selector path is login/select_account; a startsWith test on this value therefore catches all
     * four login screens.
     */
    const val SCHEME_LOGIN = "wemeet://page/login"

    const val SCHEME_PASSWORD_LOGIN = "wemeet://page/login/password_login"

    const val SCHEME_SMS_CODE_LOGIN = "wemeet://page/login/sms_code_login"

    const val SCHEME_SWITCH_LOGIN = "wemeet://page/login/switch_login"

    const val SCHEME_SELECT_LOGIN = "wemeet://page/login/select_account"

    const val SCHEME_REGISTER = "wemeet://page/register"

    const val SCHEME_REGISTER_SET_PASSWORD = "wemeet://page/register/set_password"

    const val SCHEME_SSO_LOGIN = "wemeet://page/sso_login"

    const val SCHEME_SSO_INPUT_DOMAIN = "wemeet://page/sso_input_domain"

    const val SCHEME_SSO_INPUT_EMAIL = "wemeet://page/sso_input_email"

    const val SCHEME_MESSAGE_CENTER = "wemeet://page/profile/message_center"

    const val SCHEME_MESSAGE_DETAIL = "wemeet://page/profile/message_detail"

    /**
     * Prefix of every profile/ value, from message_center through practice_center, so a startsWith
     * test on it treats all of them as profile pages.
     */
    const val SCHEME_PROFILE = "wemeet://page/profile"

    /**
     * Also a prefix of SCHEME_NETWORK_BREAKUP_TIPS, whose path is home/networkbreakuptips even
     * though it sits among the premeeting values.
     */
    const val SCHEME_HOME = "wemeet://page/home"

    const val SCHEME_ACTIVITY_GUIDE = "wemeet://page/activity_guide"

    const val SCHEME_NATIVE_ACTIVITY_GUIDE = "wemeet://page/native_activity_guide"

    const val SCHEME_ABOUTS = "wemeet://page/abouts"

    const val SCHEME_PROFILE_EMAIL = "wemeet://page/profile/email"

    const val SCHEME_PROFILE_AUTHENTICATION = "wemeet://page/profile/authentication"

    const val SCHEME_PROFILE_NICKNAME = "wemeet://page/profile/nickname"

    const val SCHEME_PROFILE_ABOUTUS = "wemeet://page/profile/aboutus"

    const val SCHEME_PROFILE_SETTING = "wemeet://page/profile/setting"

    const val SCHEME_RESET_PASSWORD = "wemeet://page/profile/reset_password"

    const val SCHEME_PROFILE_UPGRADE_VIP = "wemeet://page/profile/upgrade_vip"

    const val SCHEME_SHORT_PROFILE = "wemeet://page/profile/short_profile"

    const val SCHEME_BIND_WECHAT = "wemeet://page/profile/bind_wechat"

    const val SCHEME_PROFILE_UNBIND_WECHAT = "wemeet://page/profile/unbind_wechat"

    const val SCHEME_CONFIRM_WECHAT_BINDING = "wemeet://page/profile/confirm_wechat_binding"

    const val SCHEME_BIND_PHONE = "wemeet://page/bind_phone"

    const val SCHEME_GUIDE = "wemeet://page/guide"

    const val SCHEME_REPORT_VIOLATION = "wemeet://page/report_violation"

    /**
     * Holds exactly the same string as SCHEME_PATH_SPLASH, so any comparison or map key built from
     * these strings cannot tell the two constants apart.
     */
    const val SCHEME_SPLASH = "wemeet://page/splash"

    const val SCHEME_PATH_SPLASH = "wemeet://page/splash"

    /**
     * Equals SCHEME_SPLASH + "/carousel", so a startsWith test on the splash value matches this
     * one too, while an equality test does not.
     */
    const val SCHEME_PATH_SPLASH_CAROUSEL = "wemeet://page/splash/carousel"

    const val SCHEME_COOPERATION_TOOLBAR = "wemeet://page/inmeeting/cooperation_toolbar"

    /**
     * 版本升级
     */
    const val SCHEME_UPGRADE = "wemeet://page/upgrade_app"

    const val SCHEME_PACKAGE_DOWNLOAD = "wemeet://page/package_download"

    const val SCHEME_LANGUAGE_SELECT = "wemeet://page/language_select"

    const val SCHEME_PRACTICE_CENTER = "wemeet://page/profile/practice_center"

    const val SCHEME_SDK_MAIN = "wemeet://page/sdk/main"

    /**
     * 私有化主页
     */
    const val SCHEME_PRIVATE_MAIN = "wemeet://page/private_main"

    const val SCHEME_HANDSUP = "wemeet://page/inmeeting/handsup"

    const val SCHEME_AFTER_MEETING_AWARD = "wemeet://page/after_meeting_award"

    const val SCHEME_APP_LOADING = "wemeet://page/app_loading"


    /**
     * Uses browser as the host rather than a page/ path, so the SCHEME_PAGE prefix never matches
     * it.
     */
    const val SCHEME_BROWSER = "wemeet://browser"

    /**
     * 通用Web前端
     */
    const val SCHEME_WEBVIEW = "wemeet://page/webview"

    /**
     * 外链的启动页
     */
    const val SCHEME_EXTERNAL_LINK = "wemeet://page/external_link"

    /**
     * 标准的前端 Webview
     */
    const val SCHEME_STARDAND_WEBVIEW = "wemeet://page/stardand_webview"

    /**
     * The three webview values normal/webview, nostateful/webview and pay/webview share only their
     * last segment; none is a prefix of another, and none matches SCHEME_WEBVIEW, which is
     * page/webview.
     */
    const val SCHEME_NORMAL_WEBVIEW = "wemeet://page/normal/webview"

    const val SCHEME_NO_STATEFUL_WEB_VIEW = "wemeet://page/nostateful/webview"

    const val SCHEME_CAPTCHA = "wemeet://page/captcha"

    /**
     * Sits outside the page/ tree, like SCHEME_NAVIGATION and SCHEME_LAUNCH, so it is reachable
     * only by comparing against it directly.
     */
    const val SCHEME_FILEPATH = "wemeet://filepath"

    /**
     * Despite its name, this path is page/handsup_list, not under inmeeting/, so an inmeeting
     * prefix test does not match it, whereas it does match SCHEME_HANDSUP.
     */
    const val SCHEME_IN_MEETING_HANDSUP_LIST = "wemeet://page/handsup_list"

    const val SCHEME_RED_PACKET_SENDER = "wemeet://page/red_packet_sender"

    const val SCHEME_RED_PACKET_GALLERY = "wemeet://page/red_packet_gallery"

    const val SCHEME_SINGLE_RED_PACKET_GALLERY = "wemeet://page/single_red_packet_gallery"

    const val SCHEME_RED_PACKET_DETAIL = "wemeet://page/red_packet_detail"

    const val SCHEME_BONUS_PAY = "wemeet://page/bonus_pay"

    const val SCHEME_SEARCHPERSON = "wemeet://page/searchperson"

    // 会前

    const val SCHEME_JOIN = "wemeet://page/premeeting/join"

    /**
     * 会议信息确认页
     */
    const val SCHEME_MEETING_INFO = "wemeet://page/premeeting/meetinginfo"

    const val SCHEME_IDENTITY_VERIFICATION = "wemeet://page/premeeting/identity_verification"

    const val SCHEME_NETWORK_BREAKUP_TIPS = "wemeet://page/home/networkbreakuptips"

    const val SCHEME_LOGSHARE = "wemeet://page/logshare"

    const val SCHEME_SHEDULE_SELECT = "wemeet://page/shedule_select"

    /**
     * Distinct from SCHEME_MEETING_SETTING (inmeeting/setting) and SCHEME_PROFILE_SETTING
     * (profile/setting); all three end in setting but none equals another.
     */
    const val SCHEME_SETTING = "wemeet://page/setting"

    /**
     * Its path, page/upgrade, is a raw string prefix of SCHEME_UPGRADE (page/upgrade_app), so a
     * startsWith test on this value matches both upgrade pages.
     */
    const val SCHEME_WEMEET_UPDATE = "wemeet://page/upgrade"

    const val SCHEME_APPLICATION = "wemeet://page/application"

    const val SCHEME_INVITE = "wemeet://page/premeeting/invite"

    const val SCHEME_SCHEDULE_ADD_INVITEE = "wemeet://page/premeeting/schedule/add_invitee"

    const val SCHEME_SCHEDULE_ADD_WEWORK_INVITEE = "wemeet://page/premeeting/scheduleAddWeWorkInvitee"

    /**
     * A raw prefix of schedule/add_invitee, schedule/remove_invitee, scheduleAddWeWorkInvitee,
     * schedule_select, schedule_invite and schedule_search_invite_user; only an equality test
     * picks out this page alone.
     */
    const val SCHEME_SCHEDULE = "wemeet://page/premeeting/schedule"

    const val SCHEME_PERIOD_MEETING_LIST = "wemeet://page/period_meeting_list"

    const val SCHEME_PERIOD_MEETING_RECURRING_SETTING = "wemeet://page/period_meeting_recurring_setting"

    const val SCHEME_PERIOD_MEETING_UNTIL_SETTING = "wemeet://page/period_meeting_until_setting"

    const val SCHEME_QUICK_MEETING_TIPS = "wemeet://page/tips/quick_meeting_tips"

    const val SCHEME_QUICK_MEETING_SETTING = "wemeet://page/quick_meeting_setting"

    const val SCHEME_PERSONAL_MEETING_SETTING = "wemeet://page/personal_meeting_setting"

    const val SCHEME_ROOMS_MEETING_SETTING = "wemeet://page/rooms_meeting_setting"

    const val SCHEME_EDIT_INVITE_WEWORK_USER = "wemeet://page/premeeting/editInviteWeworkUser"

    const val SCHEME_SCHEDULE_REMOVE_INVITEE = "wemeet://page/premeeting/schedule/remove_invitee"

    const val SCHEME_JOIN_FROM_NOTIFICATION = "wemeet://page/premeeting/join_from_notification"

    const val SCHEME_SCHEDULE_SELECT = "wemeet://page/premeeting/schedule_select"

    const val SCHEME_SCHEDULE_INVITE = "wemeet://page/premeeting/schedule_invite"

    const val SCHEME_PREMEETING_TIMEZONE = "wemeet://page/premeeting/timezone"

    const val SCHEME_PREMEETING_LOADING = "wemeet://page/premeeting/loading"

    const val SCHEME_PSTN_CONTACT = "wemeet://page/pstn_contact"

    const val SCHEME_TRAY = "wemeet://page/tray"

    const val SCHEME_TRAY_MENU = "wemeet://page/tray_menu"

    const val SCHEME_MORE_MENU = "wemeet://page/premeeting/more_menu"

    const val SCHEME_AVATAR_PREVIEW = "wemeet://page/avatar/preview"

    const val SCHEME_MEETING_SETTING_FOR_MOBILE = "wemeet://page/inmeeting/setting_for_mobile"

    const val SCHEME_SEARCH_INVITE_USER = "wemeet://page/premeeting/schedule_search_invite_user"

    const val SCHEME_WATCH_LIVE = "wemeet://page/watch_live"

    const val SCHEME_COOPERATION = "wemeet://page/inmeeting/cooperation"

    /**
     * The segment cooperationSetting is camelCase, while most other segments use underscores;
     * matching is case-sensitive, so it must be written exactly as it is here.
     */
    const val SCHEME_COOPERATION_SETTING = "wemeet://page/inmeeting/cooperationSetting"

    const val SCHEME_ANNOTATION_TOOLBAR = "wemeet://page/inmeeting/annotation_toolbar"

    const val SCHEME_ANNOTATION = "wemeet://page/inmeeting/annotation"

    const val SCHEME_DESKTOP_TIPS = "wemeet://page/premeeting/desktop_tips"

    const val SCHEME_PSTN_INVITE = "wemeet://page/pstninvite"

    const val SCHEME_SHOW_PSTN_NUMBER = "wemeet://page/premeeting/show_pstn_number"

    const val SCHEME_MEETING_PSTNGUIDE = "wemeet://page/inmeeting/pstnguide"

    const val SCHEME_WINDOW_SHARE = "wemeet://page/inmeeting/window_share"

    const val SCHEME_SHARE_SCREEN_STATUS_TOOL_BAR = "wemeet://page/inmeeting/share_screen_status_toolbar"

    const val SCHEME_SCREEN_SHARE_TOOLBAR = "wemeet://page/inmeeting/screen_share_toolbar"

    const val SCHEME_SHARE_TRACKER = "wemeet://page/inmeeting/share_tracer"

    const val SCHEME_WATERMARK = "wemeet://page/watermark"

    const val SCHEME_CHECK_PHONE_NUMBER = "wemeet://page/common/check_phone_number"

    const val SCHEME_CHECK_SMS_CODE = "wemeet://page/common/check_sms_code"

    const val SCHEME_GUEST_CHECK_PHONE = "wemeet://page/join/guest_check_phone"

    // 会中

    const val SCHEME_INMEETING = "wemeet://page/inmeeting"

    /**
     * 音视频设置
     */
    const val SCHEME_DEVICE = "wemeet://page/inmeeting/device"

    const val SCHEME_AUDIO_SELECT = "wemeet://page/inmeeting/audio_select"

    /**
     * 会中设置
     */
    const val SCHEME_MEETING_SETTING = "wemeet://page/inmeeting/setting"

    /**
     * 人员列表
     */
    const val SCHEME_MEMBERS = "wemeet://page/inmeeting/members"

    /**
     * 人员列表菜单
     */
    const val SCHEME_MEMBERS_MENU = "wemeet://page/inmeeting/members_menu"

    /**
     * 美颜设置
     */
    const val SCHEME_FACE_BEAUTY = "wemeet://page/inmeeting/setting/facebeauty"
    /**
     * Shares the inmeeting/setting/ parent with SCHEME_FACE_BEAUTY and SCHEME_SETTING_AI, so these
     * pages all start with SCHEME_MEETING_SETTING, as does setting_for_mobile.
     */
    const val SCHEME_BACKGROUND_BLUR = "wemeet://page/inmeeting/setting/backgroundblur"

    /**
     * AI 服务
     */
    const val SCHEME_SETTING_AI = "wemeet://page/inmeeting/setting/ai"

    /**
     * Differs from SCHEME_DEBUG_SETTINGS only by the underscore, and both start with SCHEME_DEBUG
     * (page/debug), as does SCHEME_NEW_DEBUG_SETTINGS; exact comparison is needed to tell them
     * apart.
     */
    const val SCHEME_DEBUGSETTINGS = "wemeet://page/debugsettings"

    /**
     * 白板
     */
    const val SCHEME_WHITEBOARD = "wemeet://page/inmeeting/whiteboard"

    /**
     * 白板工具栏
     */
    const val SCHEME_WHITEBOARD_TOOLBAR = "wemeet://page/inmeeting/whiteboard_toolbar"

    /**
     * 白板文本样式
     */
    const val SCHEME_WHITEBOARD_TEXT = "wemeet://page/inmeeting/whiteboard_text"

    const val SCHEME_HISTORICAL_MEETING_LIST = "wemeet://page/history/meeting_list"

    const val SCHEME_HISTORICAL_MEETING_INFO = "wemeet://page/history/meeting_info"

    const val SCHEME_HISTORICAL_CLOUD_RECORD_LIST = "wemeet://page/history/cloud_record_list"

    /**
     * 离开会议菜单
     */
    const val SCHEME_LEAVE_MENU = "wemeet://page/inmeeting/leave_menu"

    /**
     * 会议偏好设置
     */
    const val SCHEME_PREFERENCESETTING = "wemeet://page/inmeeting/preferencesetting"

    const val SCHEME_KICK_OUT_MEMBERS = "wemeet://page/inmeeting/kickout"

    /**
     * debug页
     */
    const val SCHEME_DEBUG = "wemeet://page/debug"

    /**
     * debug页
     */
    const val SCHEME_DEBUG_SETTINGS = "wemeet://page/debug_settings"

    /**
     * debug页
     */
    const val SCHEME_NEW_DEBUG_SETTINGS = "wemeet://page/new_debug_settings"

    /**
     * 网络检测页
     */
    const val SCHEME_NETWORKDETECT_INFO = "wemeet://page/network_detect"

    /**
     * The chart and network_detector pages share the quality_monitor/ parent, but no constant
     * holds that parent path by itself.
     */
    const val SCHEME_QUALITY_MONITOR_CHART = "wemeet://page/quality_monitor/chart"

    const val SCHEME_QUALITY_MONITOR_DETECTOR = "wemeet://page/quality_monitor/network_detector"

    /**
     * Equals SCHEME_SERVER_CONFIG + "/domain", so a startsWith test on the server_config value
     * matches this page as well.
     */
    const val SCHEME_SERVER_CONFIG_DOMAIN = "wemeet://page/server_config/domain"

    /**
     * 共享屏幕页
     */
    const val SCHEME_SHARE_BORDER = "wemeet://page/inmeeting/share_border"

    const val SCHEME_VOICE_ACTIVATED = "wemeet://page/inmeeting/voice_activated"

    const val SCHEME_WHITEBOARD_CONTAINER = "wemeet://page/inmeeting/whiteboard_container"

    const val SCHEME_WHITEBOARD_BRUSH_ITEM = "wemeet://page/inmeeting/whiteboard_brush_item"

    const val SCHEME_LIVE_RECORD_LIST = "wemeet://page/live_record_list"
    /**
     * Sits beside SCHEME_LIVE_RECORD_LIST under page/, not under inmeeting/live, so neither starts
     * with SCHEME_LIVE.
     */
    const val SCHEME_LIVE_RECORD_PLAY = "wemeet://page/live_record_play"

    const val SCHEME_SERVER_CONFIG = "wemeet://page/server_config"

    const val SCHEME_LIVE = "wemeet://page/inmeeting/live"

    // DB

    const val SCHEME_DATABASEOPERATION = "wemeet://page/databaseOperaion"

    // third auth
    const val SCHEME_ACTION_THIRD_AUTH = "wemeet://action/third_auth"

    const val SCHEME_SCAN_QRCODE = "wemeet://page/scan_qrcode"

    /**
     * The page/simultaneous value below is a raw prefix of this one, so only an equality test
     * separates the channel page from SCHEME_SIMULTANEOUS.
     */
    const val SCHEME_SIMULTANEOUS_CHANNEL = "wemeet://page/simultaneous_channel"

    const val SCHEME_PAY_WEBVIEW = "wemeet://page/pay/webview"

    const val SCHEME_SCHEME_VIEW = "wemeet://page/scheme"

    const val SCHEME_VOTE_LIST = "wemeet://page/vote_list"

    const val SCHEME_TRANSCODE_PROGRESS = "wemeet://page/transcode_progress"

    const val SCHEME_STATECODE = "wemeet://page/statecode"

    const val SCHEME_SIMULTANEOUS = "wemeet://page/simultaneous"

    /**
     * Uses launch as the host, with no path, so it never matches the SCHEME_PAGE prefix.
     */
    const val SCHEME_LAUNCH = "wemeet://launch"

    const val SCHEME_DOCS = "wemeet://page/docs"

    /**
     * Uses auth as the host, unlike SCHEME_SSO_LOGIN, which is a page/ value, and unlike
     * SCHEME_ACTION_THIRD_AUTH, which uses the action host.
     */
    const val SCHEME_AUTH_SSO = "wemeet://auth/sso"

    const val SCHEME_WAITINGRROM = "wemeet://page/inmeeting/waitingroom"

    const val SCHEME_PAY_INFO = "wemeet://page/payinfo"

    /**
     * A top-level page/facebeauty path that differs from SCHEME_FACE_BEAUTY
     * (inmeeting/setting/facebeauty); the two are never equal.
     */
    const val SCHEME_PAGE_FACE_BEAUTY = "wemeet://page/facebeauty"

    const val SCHEME_PRIVATE_MEETING_WECHAT_INVITE = "wemeet2://page/invite/wechat"

    const val SCHEME_CHAT_RECORD = "wemeet://page/chatrecord"


}
