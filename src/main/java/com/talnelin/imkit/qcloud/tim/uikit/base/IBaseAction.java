/*
 * Empty marker interface; it declares no members for implementers.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

public interface IBaseAction {
}
