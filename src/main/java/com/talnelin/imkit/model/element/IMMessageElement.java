/*
 * Empty serializable base class extended by the element kinds, so any of them can be held under
 * one type.
 */
package com.talnelin.imkit.model.element;

import java.io.Serializable;

public class IMMessageElement implements Serializable {
}
