/*
 * Declares an empty video element class in the custom element package.
 */
package com.talnelin.imkit.model.element.impl.custom;

public class IMCustomVideoElement {

}
