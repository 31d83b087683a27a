/*
 * Identifiers for the practice center view model, in the 620000 range: a map property with URL and
 * title fields, a query action, and a bind action whose map carries auth code and state strings.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.practice_center;

public class WRViewModel {
    static public final int Prop_PracticeCenter_kMapWechatBindUrl = 620010;
    static public final long Prop_PracticeCenter_WechatBindUrlFields_kStringUrl = 620013L;
    static public final long Prop_PracticeCenter_WechatBindUrlFields_kStringTitle = 620014L;
    static public final int Action_PracticeCenter_kQueryWechatBindUrl = 620021;
    static public final int Action_PracticeCenter_kMapBindWechat = 620022;
    static public final long Action_PracticeCenter_BindWechatFields_kStringAuthCode = 620025L;
    static public final long Action_PracticeCenter_BindWechatFields_kStringState = 620026L;
}
