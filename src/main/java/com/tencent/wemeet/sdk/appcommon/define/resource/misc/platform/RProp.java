package com.tencent.wemeet.sdk.appcommon.define.resource.misc.platform;

// Function: 平台相关Prop
public class RProp {
}
