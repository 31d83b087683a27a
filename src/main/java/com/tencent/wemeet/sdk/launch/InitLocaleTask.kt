/*
 * A launch task that first initializes the locale for the application and then applies it, both
 * through LocaleManager.
 */
package com.tencent.wemeet.sdk.launch

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.base.LocaleManager
import com.tencent.wemeet.sdk.wmlaunch.Task

/**
 * 初始化语言
 */
class InitLocaleTask(name: String = "InitLocaleTask") : Task(name) {

    override fun run() {
        LocaleManager.initLocale(AppGlobals.application)
        LocaleManager.applyLocale(AppGlobals.application)
    }
}
