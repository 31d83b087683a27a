/*
 * Callback whose successful result is a URL given as a String.
 */
package com.talnelin.imkit.model.element;

public interface IMElementURLCallback extends IMElementCallback<String> {
}
