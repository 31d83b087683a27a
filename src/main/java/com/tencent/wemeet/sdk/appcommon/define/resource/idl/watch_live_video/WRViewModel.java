/*
 * One int action id, 840015, with no properties or field keys.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_video;

public class WRViewModel {
    public static final int Action_WatchLiveVideo_kRetryPlay = 840015;

}
