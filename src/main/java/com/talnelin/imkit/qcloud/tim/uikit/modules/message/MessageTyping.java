/*
 * Plain data holder for typing status. It defines start and end marker strings, begin and end
 * input values and type code 14, with mutable fields for the user's action, its parameter and the
 * typed text.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

public class MessageTyping {

    // 输入状态开始
    public static final String EDIT_START = "EIMAMSG_InputStatus_Ing";
    // 输入状态结束
    public static final String EDIT_END = "EIMAMSG_InputStatus_End";
    public static final String INPUT_BEDIN = "begin";
    public static final String INPUT_END = "end";
    public static final int TYPE_TYPING = 14;

    public int userAction = 0;
    public String actionParam = "";
    public String textInput;

}
