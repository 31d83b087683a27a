package com.tencent.wemeet.ktextensions

import android.app.ActivityManager

/**
 * 将 availMem, totalMem, threshold 等统一用 KB 为单位展示
 */
fun ActivityManager.MemoryInfo.printMemoryInfo(): String {
    // Byte values are divided by 1024, e.g. 2097152 bytes prints as 2048K.
    return "availMem = ${availMem / 1024}K totalMem = ${totalMem / 1024}K threshold = ${threshold / 1024}K lowMemory = $lowMemory "
}
