/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

public class BlurringView {


}
