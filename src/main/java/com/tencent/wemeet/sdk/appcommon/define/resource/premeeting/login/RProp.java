/*
 * An empty public class that declares no constants or annotations.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.login;

public class RProp {
}
