/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.misc.config;

public class RProp {

}
