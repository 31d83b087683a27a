/*
 * Declares an empty class; it holds no splash property ids.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash;

public class RProp {

}
