/*
 * Declares an empty audio element class in the custom element package.
 */
package com.talnelin.imkit.model.element.impl.custom;

public class IMCustomAudioElement {

}
