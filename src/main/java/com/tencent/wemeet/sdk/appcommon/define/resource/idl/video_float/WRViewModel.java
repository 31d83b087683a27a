package com.tencent.wemeet.sdk.appcommon.define.resource.idl.video_float;

public class WRViewModel {
    public static final int Prop_VideoFloat_kArrayUserList = 800010;
    public static final long Prop_VideoFloat_UserListFields_kStringUserInfoStreamId = 800012L;
    public static final long Prop_VideoFloat_UserListFields_kStringUserInfoUserId = 800013L;
    public static final int Action_VideoFloat_kArrayUpdateVisibleVideo = 800020;
    public static final int Action_VideoFloat_kMapSwap = 800021;
    /**
     * This pair, 800024 and 800025, repeats the names of 800012 and 800013 but is named under the
     * action instead of the property.
     */
    public static final long Action_VideoFloat_UpdateVisibleVideoFields_kStringUserInfoStreamId = 800024L;
    public static final long Action_VideoFloat_UpdateVisibleVideoFields_kStringUserInfoUserId = 800025L;
}
