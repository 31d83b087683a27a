package com.tencent.wemeet.sdk.base.router

import com.tencent.wemeet.sdk.VersionInfo
import com.tencent.wemeet.sdk.account.AccountSelectionActivity
import com.tencent.wemeet.sdk.account.GuestCheckPhoneActivity
import com.tencent.wemeet.sdk.account.IdentitySwitchingActivity
import com.tencent.wemeet.sdk.account.PasswordLoginActivity
import com.tencent.wemeet.sdk.account.PasswordReSettingActivity
import com.tencent.wemeet.sdk.account.PasswordSettingActivity
import com.tencent.wemeet.sdk.account.PhoneNumBindingActivity
import com.tencent.wemeet.sdk.account.PhoneNumCheckingActivity
import com.tencent.wemeet.sdk.account.PrivateMainActivity
import com.tencent.wemeet.sdk.account.RegisterActivity
import com.tencent.wemeet.sdk.account.SSODomainLoginActivity
import com.tencent.wemeet.sdk.account.SSOEmailLoginActivity
import com.tencent.wemeet.sdk.account.ServiceConfigActivity
import com.tencent.wemeet.sdk.account.SmsCodeLoginActivity
import com.tencent.wemeet.sdk.account.VerCodeCheckingActivity
import com.tencent.wemeet.sdk.account.WxBindingConfirmActivity
import com.tencent.wemeet.sdk.activityguide.ExternalLinkWebViewActivity
import com.tencent.wemeet.sdk.activityguide.TransparentWebViewActivity
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.bonus.pay.BonusPayActivity
import com.tencent.wemeet.sdk.meeting.aftermeeting.AfterMeetingAwardActivity
import com.tencent.wemeet.sdk.meeting.aftermeeting.FinishGuideActivity
import com.tencent.wemeet.sdk.meeting.historymeeting.HistoryCloudRecordActivity
import com.tencent.wemeet.sdk.meeting.historymeeting.HistoryMeetingActivity
import com.tencent.wemeet.sdk.meeting.historymeeting.HistoryMeetingDetailInfoActivity
import com.tencent.wemeet.sdk.meeting.historymeeting.LiveRecordActivity
import com.tencent.wemeet.sdk.meeting.historymeeting.PlayRecordWebViewActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.AccountInfoActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.CooperationSettingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.HandsupListActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.SettingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.SettingInMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.SettingNetworkDetectorActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.UserFaceBeautyActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.UserListMeetingSettingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.UserSettingVirtualbackground
import com.tencent.wemeet.sdk.meeting.inmeeting.VoteWebViewActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.RedPacketGalleryActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.RedPacketGalleryDetailActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.SingleRedPacketGalleryActivity
import com.tencent.wemeet.sdk.meeting.meetingnotify.MeetingNotifyActivity
import com.tencent.wemeet.sdk.meeting.premeeting.chat.ChatRecordActivity
import com.tencent.wemeet.sdk.meeting.premeeting.guestguide.GuestGuideActivity
import com.tencent.wemeet.sdk.meeting.premeeting.home.AnnouncementActivity
import com.tencent.wemeet.sdk.meeting.premeeting.home.HomeActivity
import com.tencent.wemeet.sdk.meeting.premeeting.join.JoinActivity
import com.tencent.wemeet.sdk.meeting.premeeting.liveplayer.LivePlayerActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.AppAboutActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.MessageCenterActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.MessageDetailActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ProfileActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ProfileAuthenticationActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ProfileEmailActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ProfileNickNameActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ProfileUnbindWeChatActivity
import com.tencent.wemeet.sdk.meeting.premeeting.profile.ShortProfileActivity
import com.tencent.wemeet.sdk.meeting.premeeting.qiuck.QuickMeetingSettingActivity
import com.tencent.wemeet.sdk.meeting.premeeting.rooms.RoomsMeetingSettingActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.InviteSearchUserListFragment
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingDetailInfoActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingFinishRepeatActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingRepeatFrequencyChooseActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.PeriodMeetingListActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.ScheduleActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.ScheduleMeetingTypeSelectActivity
import com.tencent.wemeet.sdk.meeting.settings.PersonalMeetingSettingActivity
import com.tencent.wemeet.sdk.meeting.settings.ScreenShareWaterMarkActivity
import com.tencent.wemeet.sdk.meeting.settings.language.LanguageSelectListActivity
import com.tencent.wemeet.sdk.pay.PayWebViewActivity
import com.tencent.wemeet.sdk.push.PushRemindActivity
import com.tencent.wemeet.sdk.qrscan.ScanActivity

/**
 * Holds only a companion object, so the routing table and its lookups are shared process-wide
 * rather than per instance.
 */
@WemeetModule(name = "app")
class RouterConstant {
    companion object {
        const val SCHEME = "wemeet"
        const val TENCENT_SCHEME = "wemeet2"

        /**
         * scheme与目标class的映射表
         */
        private val SCHEME_MAP = mutableMapOf<String, Class<*>>(
            "wemeet://page/login" to GuestGuideActivity::class.java,  // 登录页
            "wemeet://page/profile/setting" to UserListMeetingSettingActivity::class.java, // 会议设置页面
            "wemeet://page/premeeting/schedule_search_invite_user" to InviteSearchUserListFragment::class.java, // 预约会议添加-搜索会议受邀人
            "wemeet://page/handsup_list" to HandsupListActivity::class.java, // 会中举手列表页
            "wemeet://auth/sso" to GuestGuideActivity::class.java,  // sso登录（和登录页特性一致）
            "wemeet://page/upgrade" to AnnouncementActivity::class.java,  // 升级（检查）弹窗
            "wemeet://page/inmeeting" to InMeetingActivity::class.java, // 进入会议页面
            "wemeet://page/premeeting/join" to JoinActivity::class.java, // 进入加入会议页面
            "wemeet://page/premeeting/schedule_select" to ScheduleMeetingTypeSelectActivity::class.java, // 选择预约会议类型页（普通，周期等）
            "wemeet://page/premeeting/schedule" to ScheduleActivity::class.java, // 预约会议页
            "wemeet://page/premeeting/meetinginfo" to MeetingDetailInfoActivity::class.java, // 预约会议详情页
            "wemeet://page/home" to HomeActivity::class.java,  // HomeActivity
            "wemeet://page/guide" to GuestGuideActivity::class.java,  // 开启体验页
            "wemeet://page/profile" to ProfileActivity::class.java,  // 个人信息
            "wemeet://page/profile/short_profile" to ShortProfileActivity::class.java ,  // 个人信息的短版（只有名字）
            "wemeet://page/profile/nickname" to ProfileNickNameActivity::class.java  ,  // 个人信息的NickName
            "wemeet://page/profile/email" to ProfileEmailActivity::class.java  , // 用户邮箱填写
            "wemeet://page/profile/unbind_wechat" to ProfileUnbindWeChatActivity::class.java,  // 个人信息-解除微信绑定
            "wemeet://page/setting" to SettingActivity::class.java,  // Setting页面
            "wemeet://page/profile/aboutus" to AppAboutActivity::class.java,  // 关于页面
            "wemeet://page/profile/authentication" to ProfileAuthenticationActivity::class.java,  // 直播认证页
            "wemeet://page/register" to RegisterActivity::class.java,  // 用户注册
            "wemeet://page/login/sms_code_login" to SmsCodeLoginActivity::class.java,  // 用户短信验证码登录页
            "wemeet://page/login/password_login" to PasswordLoginActivity::class.java,  // 用户密码登录页
            "wemeet://page/login/select_account" to AccountSelectionActivity::class.java,  // 用户在登录页通过三方登录后，再用手机号登录时选择进入手机号哪个腾讯会议账号
            "wemeet://page/login/switch_login" to IdentitySwitchingActivity::class.java,  // 当用户选择通过三方登录后，发现绑定的账号不存在时，可以通过该页面切换身份（登录手机号或三方账号）
            "wemeet://page/register/set_password" to PasswordSettingActivity::class.java, // 设置密码页面

            "wemeet://page/profile/bind_wechat" to PhoneNumBindingActivity::class.java, // 绑定手机号页面
            "wemeet://page/profile/confirm_wechat_binding" to WxBindingConfirmActivity::class.java, // 确认当前微信绑定到哪个腾讯会议账号
            "wemeet://page/common/check_phone_number" to PhoneNumCheckingActivity::class.java,  // 输入用户手机号码页面
            "wemeet://page/common/check_sms_code" to VerCodeCheckingActivity::class.java,  // 输入用户手机号验证码页面
            "wemeet://page/profile/reset_password" to PasswordReSettingActivity::class.java,  // 重置密码页面

            "wemeet://page/pay/webview" to PayWebViewActivity::class.java,  // 支付jsbridge模块打开的web页面
            "wemeet://page/payinfo" to AccountInfoActivity::class.java,  // 账户信息-支付信息
            "wemeet://page/join/guest_check_phone" to GuestCheckPhoneActivity::class.java,  // 游客校验手机号页面

            "wemeet://page/sso_input_domain" to SSODomainLoginActivity::class.java,  // sso登录输入公司（domain）页面
            "wemeet://page/sso_input_email" to SSOEmailLoginActivity::class.java,  // sso登录输入邮箱

            "wemeet://page/sso_login" to GestureUIWebViewActivity::class.java,  // sso登录web页面
            "wemeet://page/webview" to GestureUIWebViewActivity::class.java,  //web页面统一入口


            "wemeet://page/inmeeting/setting/backgroundblur" to UserSettingVirtualbackground::class.java,  // 会中设置virtualbackground
            "wemeet://page/bind_phone" to PhoneNumBindingActivity::class.java, // 绑定手机号页面
            "wemeet://page/red_packet_gallery" to RedPacketGalleryActivity::class.java,
            "wemeet://page/red_packet_detail" to RedPacketGalleryDetailActivity::class.java, // 红包礼物详情页
            "wemeet://page/chatrecord" to ChatRecordActivity::class.java, // 聊天记录
            "wemeet://page/single_red_packet_gallery" to SingleRedPacketGalleryActivity::class.java, // 会中单聊红包历史页
            "wemeet://page/personal_meeting_setting" to PersonalMeetingSettingActivity::class.java, // 首页-个人会议设置
            "wemeet://page/quick_meeting_setting" to QuickMeetingSettingActivity::class.java, // 首页-个人会议设置-即刻会议设置
            "wemeet://page/rooms_meeting_setting" to RoomsMeetingSettingActivity::class.java, // 首页-个人会议设置-会议室设置
            "wemeet://page/facebeauty" to UserFaceBeautyActivity::class.java, // 美颜索引页
            "wemeet://page/language_select" to LanguageSelectListActivity::class.java, // 通用设置-换语言
            "wemeet://page/network_detect" to SettingNetworkDetectorActivity::class.java, // 设置-网络检测结果
            "wemeet://page/inmeeting/setting_for_mobile" to SettingInMeetingActivity::class.java, // 设置-会议内设置（手机版）
            "wemeet://page/server_config/domain" to PrivateMainActivity::class.java, // 私有化域名配置
            "wemeet://page/server_config" to ServiceConfigActivity::class.java, // 服务配置页面
            "wemeet://page/profile/message_center" to MessageCenterActivity::class.java, // 个人信息-消息中心
            "wemeet://page/profile/message_detail" to MessageDetailActivity::class.java, // 个人信息-消息详情
            "wemeet://page/premeeting/join_from_notification" to PushRemindActivity::class.java, // 一键入会
            "wemeet://page/history/meeting_list" to HistoryMeetingActivity ::class.java, // 历史会议列表
            "wemeet://page/history/meeting_info" to HistoryMeetingDetailInfoActivity::class.java, // 历史会议详情页
            "wemeet://page/inmeeting/cooperationSetting" to CooperationSettingActivity::class.java, // 会中共享相关配置页
            "wemeet://page/inmeeting/setting/facebeauty" to UserFaceBeautyActivity::class.java, // 会中美颜
            "wemeet://page/period_meeting_recurring_setting" to MeetingRepeatFrequencyChooseActivity::class.java, // 周期会议重复频率选择
            "wemeet://page/period_meeting_until_setting" to MeetingFinishRepeatActivity::class.java, // 周期会议截止时间选择
            "wemeet://page/period_meeting_list" to PeriodMeetingListActivity::class.java, // 周期会议列表
            "wemeet://page/vote_list" to VoteWebViewActivity::class.java, // 投票结果
            "wemeet://page/bonus_pay" to BonusPayActivity::class.java,  // 奖励会议会长充值
            "wemeet://page/history/cloud_record_list" to HistoryCloudRecordActivity::class.java,  // 历史会议云录制页面
            "wemeet://page/live_record_list" to LiveRecordActivity::class.java,  // 历史会议直播回放页面
            "wemeet://page/live_record_play" to PlayRecordWebViewActivity::class.java,  // 播放历史直播回放页面
            "wemeet://page/watch_live" to LivePlayerActivity::class.java,  // native直播间
            "wemeet://page/scan_qrcode" to ScanActivity::class.java,  // 扫描二维码界面
            "wemeet://page/activity_guide" to TransparentWebViewActivity::class.java, // 启动页活动引导
            "wemeet://page/native_activity_guide" to FinishGuideActivity::class.java, // 完成任务引导页面
            "wemeet://page/after_meeting_award" to AfterMeetingAwardActivity::class.java, // 奖励页面
            "wemeet://page/external_link" to ExternalLinkWebViewActivity::class.java, // 外部链接页面
            "wemeet://page/watermark" to ScreenShareWaterMarkActivity::class.java, /* 屏幕内容共享设置水印 */
            "wemeet://page/tips/quick_meeting_tips" to MeetingNotifyActivity::class.java,


            )

        /**
         * Companion property initializers and init blocks run in source order, so SCHEME_MAP is
         * already built here; moving this block above the map declaration would make these puts
         * hit an uninitialized map.
         */
        init {
            try {
                // Looks the class up by name instead of referencing it, so this module compiles
                // and runs whether or not that class is packaged; Class.forName also runs the
                // found class's static initialization.
                val cls = Class.forName("com.tencent.wemeet.app.StartupActivity")
                // Adds the startup page only when its class was found, so routing to it depends on
                // what is packaged.
                SCHEME_MAP["wemeet://page/startup"] = cls
            } catch (e: ClassNotFoundException) {
                // A missing class only prints a stack trace; the key is left out and
                // getTargetClass returns null for that path.
                e.printStackTrace()
            }

            // wemeet://page/avatar/preview页面
            try {
                // Same optional lookup as above: the avatar preview route exists only if this
                // class can be loaded.
                val cls = Class.forName("com.tencent.wemeet.sdk.flutter.WMFlutterActivity")
                SCHEME_MAP["wemeet://page/avatar/preview"] = cls
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * Returns the class for an exact key match, or null for an unknown path. A path that still
         * carries "?query" also yields null, so callers must strip it first, as containsScheme
         * does.
         */
        fun getTargetClass(path: String): Class<*>? {
            // Re-checked on every call, so the debug route is added at the first lookup made while
            // debug tools are enabled, not when the class loads.
            if (VersionInfo.isDebugToolsEnabled) {
                // 调试页面
                try {
                    val cls = Class.forName("com.tencent.wemeet.sdk.debug.DebugActivity")
                    // Writing the same key again just overwrites it, so repeated calls leave one
                    // debug entry; this put changes the same map other lookups read.
                    SCHEME_MAP["wemeet://page/debug"] = cls
                } catch (e: ClassNotFoundException) {
                    // Without the debug class the route stays absent and a stack trace is printed
                    // on every lookup while debug tools are enabled.
                    e.printStackTrace()
                }
            }

            return SCHEME_MAP[path]
        }

        /**
         * Tells whether a full URL, query string included, names a known page. A null url throws
         * NullPointerException from the !! assertion rather than returning false.
         */
        fun containsScheme(url: String?): Boolean {
            if (url!!.startsWith(SCHEME)) {
                // Finds where the query string starts, or -1 when there is none.
                val ind = url.indexOf("?")
                val path = url.substring(0, if (ind > 0) ind else url.length)
                // Exact key match against the same map getTargetClass reads, so a trailing slash
                // or different casing makes this false.
                return SCHEME_MAP.containsKey(path)
            }
            // Anything without the "wemeet" prefix, such as an http link, is never routed through
            // this table.
            return false
        }

        // 是否启用转场动画
        fun containTransitionScheme(path: String): Boolean {
            // 单聊红包历史列表页启用转场动画
            if ("wemeet://page/single_red_packet_gallery" == path) {
                // Exact string comparison, so the single red packet gallery path with a query
                // string attached does not get the transition.
                return true
            }
            // Every other path, including any route in SCHEME_MAP, opens without the transition
            // animation.
            return false
        }

    }
}
