/*
 * A singleton object with no members, so its one instance is all it carries.
 */
package com.tencent.wemeet.sdk.appcommon.event

object AppCommonLoadedEvent
