/*
 * Declares an empty class with no members or behavior.
 */
package com.work.mw.notification;

public class HuaWeiMessageReceiver{
}
