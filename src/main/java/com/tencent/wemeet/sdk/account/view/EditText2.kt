/*
 * An edit text that lets a caller veto pastes and that sees key events coming from the soft
 * keyboard's input connection. setOnKeyListener keeps its own copy of the listener. The wrapped
 * InputConnection hands each key event to that copy first, and forwards the event only when the
 * listener did not consume it. Deletions that the keyboard reports as text removed before the
 * cursor become a DEL key press and release, so they reach the same listener.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.ClipboardManager
import android.content.Context
import android.os.RemoteException
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatEditText

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 一个代理EditText，为了支持:
 * 1. onTextContextMenuItem 拦截 Paste 选项
 * 2. 将删除操作转为 DELETE 按键, 并且触发 onKeyListener
 */
@WemeetModule(name = "app")
class EditText2 : AppCompatEditText {

    private var onKeyListener: OnKeyListener? = null
    /**
     * Receives the text of the first clipboard item, or null. Returning true consumes the paste,
     * so the default paste never runs.
     */
    var pasteInterceptor: ((CharSequence?) -> Boolean)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTextContextMenuItem(id: Int): Boolean {
        return if (id == android.R.id.paste && pasteInterceptor?.invoke(getClipboardText()) == true) {
            // the interceptor consumed the paste
            true
        } else {
            super.onTextContextMenuItem(id)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        // A null connection from super stays null. Otherwise every keyboard call goes through the
        // wrapper below.
        return super.onCreateInputConnection(outAttrs)?.let { InputConnectionCompat(it) }
    }

    private inner class InputConnectionCompat(inputConnection: InputConnection) :
        InputConnectionWrapper(inputConnection, true) {
        // 先交给 onKeyListener 处理
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // With no listener, or a listener that returns false, the event goes to the wrapped
            // connection. A true result means the listener consumed it.
            return if (onKeyListener?.onKey(this@EditText2, event.keyCode, event) != true) {
                super.sendKeyEvent(event)
            } else {
                true
            }
        }

        // WORKAROUND 先解决keyListener无法DEL的问题
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // Example: a backspace given as (1, 0) becomes a DEL down/up pair, while (0, 1) still
            // deletes directly. The up event is sent only if the down event returned true.
            if (beforeLength > afterLength) {
                return sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    override fun setOnKeyListener(l: OnKeyListener?) {
        // The copy lets the input connection call the listener, and the super call keeps hardware
        // keys going to it too.
        onKeyListener = l
        super.setOnKeyListener(l)
    }

    private fun getClipboardText(): CharSequence? = try {
        (context.getSystemService("clipboard") as? ClipboardManager)?.primaryClip?.let {
            // Only the first clip item is read. An empty clip or a missing clipboard service gives
            // null.
            if (it.itemCount > 0) it.getItemAt(0).text else null
        }
    } catch (e: RemoteException) {
        WeMeetLog.w("Log", "cannot read clipboard")
        null
    }

    companion object {
        private const val TAG = "EditText2"
    }
}
