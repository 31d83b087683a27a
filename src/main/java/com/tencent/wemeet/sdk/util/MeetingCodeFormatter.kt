package com.tencent.wemeet.sdk.util

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object MeetingCodeFormatter {

    /**
     * Inserts a space after every step characters, then trims the trailing one: "123456789" with
     * step 3 gives "123 456 789".
     */
    fun format(code: String, step: Int) : String {
        var codeStr = ""
        for (i in code.indices) {
            codeStr += code[i]
            if (i % step == step - 1) {
                codeStr += " "
            }
        }
        return codeStr.trim()
    }

}
