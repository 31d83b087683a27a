/*
 * Declares a single int constant, 680010, and nothing else.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.schedule;

public class WRViewModel {

  // ViewModel

  public static final int Prop_Schedule_kIntegerMeetingSubjectLengthLimit = 680010;
}
