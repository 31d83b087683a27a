package com.tencent.wemeet.ktextensions

import android.os.DeadObjectException
import android.os.IBinder

/**
 * 如果 IBinder 为空、已经死亡或者 [IBinder.pingBinder] 失败则不执行 [block]，
 * 执行时捕获 [DeadObjectException]
 */
fun IBinder?.runSafely(block: IBinder.() -> Unit) {
    // Checks short-circuit, so a null binder is never pinged; other exceptions from block
    // propagate.
    if (this != null && isBinderAlive && pingBinder()) {
        try {
            block()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }
}
