/*
 * Lists the action codes, enum-like values and result codes of the Pay, PayInfo, PayWebview and
 * SettingPayInfo view models, with one source-retained @IntDef per set so lint can check annotated
 * int parameters and returns. The same small numbers recur across sets. For example, 1 is at once
 * PayWebview_kActionShowAlert, PayInfo_kProfession, PayInfo_kMeetingDuration and
 * PayWebview_kSuccess. A value therefore has meaning only together with the set it belongs to, and
 * the annotations are what keep the sets apart in code.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.pay;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {
    public static final int Pay_kWxAuth = 0x0;
    public static final int Pay_kWxAuthReport = 0x1;
    /**
     * PayInfo actions are numbered 0 to 3 and belong to wemeetPayInfoAction, which is declared
     * near the end of the class rather than beside them.
     */
    public static final int PayInfo_kActionInitAfterBind = 0x0;
    public static final int PayInfo_kActionJumpPayPage = 0x1;
    public static final int PayInfo_kActionLookupDetail = 0x2;
    public static final int PayInfo_kActionPayMethodExplain = 0x3;
    /**
     * PayWebview actions run 0 to 5 in declaration order and are grouped by
     * wemeetPayWebviewAction.
     */
    public static final int PayWebview_kActionWxAuth = 0x0;
    public static final int PayWebview_kActionShowAlert = 0x1;
    public static final int PayWebview_kActionShowToast = 0x2;
    public static final int PayWebview_kActionLaunchPay = 0x3;
    public static final int PayWebview_kActionPayFinish = 0x4;
    public static final int PayWebview_kActionIOSJumpAutoMonthService = 0x5;
    public static final int PayInfo_kFree = 0x0;
    public static final int PayInfo_kFreeUpgradeProfession = 0x1;
    public static final int PayInfo_kRenewProfession = 0x2;
    public static final int PayInfo_kRenewTeam = 0x3;
    public static final int PayInfo_kCloudRecordingStorage = 0x3;
    public static final int PayInfo_kProfessionExpansionMemberLimit = 0x4;
    public static final int SettingPayInfo_kClickItem = 0x0;
    /**
     * Item types are not contiguous: 0, 1, 2, then 0xb (11) and 0xf (15). A range check such as
     * value <= 2 would therefore reject kTeam and kEnterpriseFree.
     */
    public static final int PayInfo_kInvalid = 0x0;
    public static final int PayInfo_kProfession = 0x1;
    public static final int PayInfo_kEnterprise = 0x2;
    public static final int PayInfo_kTeam = 0xb;
    public static final int PayInfo_kEnterpriseFree = 0xf;
    /**
     * Button tags start at 1, so 0 is neither kMeetingDuration nor kMeetingMember.
     */
    public static final int PayInfo_kMeetingDuration = 0x1;
    public static final int PayInfo_kMeetingMember = 0x2;
    public static final int PayInfo_kFromProfile = 0x0;
    public static final int PayInfo_kFromSetting = 0x1;
    public static final int PayWebview_kSuccess = 0x1;
    public static final int PayWebview_kCommonFailed = 0x2;
    public static final int PayWebview_kAuthExpired = 0x2;
    public static final int PayWebview_kUnBind = 0x1;
    public static final int PayWebview_kNetError = 0x3;
    public static final int PayWebview_kSystemVersionUnsupport = 0x4;

    @IntDef({Pay_kWxAuth, Pay_kWxAuthReport})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayAction {
    }

    @IntDef({PayWebview_kActionWxAuth, PayWebview_kActionShowAlert, PayWebview_kActionShowToast, PayWebview_kActionLaunchPay,
        PayWebview_kActionPayFinish, PayWebview_kActionIOSJumpAutoMonthService})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayWebviewAction {
    }

    @IntDef({PayInfo_kFree, PayInfo_kFreeUpgradeProfession, PayInfo_kRenewProfession, PayInfo_kRenewTeam, PayInfo_kCloudRecordingStorage,
        PayInfo_kProfessionExpansionMemberLimit})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayInfoPayType {
    }

    @IntDef({PayInfo_kInvalid, PayInfo_kProfession, PayInfo_kEnterprise, PayInfo_kTeam, PayInfo_kEnterpriseFree})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayInfoItemType {
    }

    @IntDef({SettingPayInfo_kClickItem})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingPayInfoAction {
    }

    @IntDef({PayInfo_kActionInitAfterBind, PayInfo_kActionJumpPayPage, PayInfo_kActionLookupDetail, PayInfo_kActionPayMethodExplain})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayInfoAction {
    }

    @IntDef({PayInfo_kMeetingDuration, PayInfo_kMeetingMember})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayInfoButtonTag {
    }

    @IntDef({PayInfo_kFromProfile, PayInfo_kFromSetting})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayInfoJumpPayPageFrom {
    }

    @IntDef({PayWebview_kUnBind, PayWebview_kAuthExpired})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayWebviewWechatAuthReason {
    }

    /**
     * Only this set holds a success value, kSuccess = 1; neither webview result set contains 0.
     */
    @IntDef({PayWebview_kSuccess, PayWebview_kCommonFailed, PayWebview_kNetError, PayWebview_kSystemVersionUnsupport})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPayWebviewPayError {
    }
}
