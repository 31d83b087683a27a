/*
 * Receives true when a board save wrote its JPEG, otherwise false.
 */
package com.tencent.tmboard.sdk.view

interface SaveCurBoardCallback {
    fun onSavedResult(result: Boolean)
}
