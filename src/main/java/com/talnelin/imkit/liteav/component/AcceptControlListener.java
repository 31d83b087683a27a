/*
 * Callbacks from AcceptControl: onAccept after a full slide, onReject on cancel.
 */
package com.talnelin.imkit.liteav.component;

public interface AcceptControlListener {
    void onAccept();
    void onReject();
}
