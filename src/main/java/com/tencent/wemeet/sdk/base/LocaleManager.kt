/*
 * Keeps the app's language as a short id, maps it to a java.util.Locale and writes that locale
 * into a Context's resource configuration. initLocale must run first: it reads a manually chosen
 * id from default SharedPreferences and otherwise uses querySystemLocale. applyLocale resolves the
 * id through localeMap and updates resources only when the locale differs or when forced.
 * switchLanguage only stores a new id, which reaches resources on the next applyLocale.
 */
package com.tencent.wemeet.sdk.base

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.preference.PreferenceManager
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.ProcessUtil
import java.util.Locale

@WemeetModule(name = "app")
object LocaleManager {
    private const val LANG_ID_SIMPLIFIED_CHINESE = "zh-cn"
    private const val LANG_ID_TRADITIONAL_CHINESE = "zh-tc"
    private const val LANG_ID_JAPANESE = "ja"
    private const val LANG_ID_KOREAN = "ko"
    private const val LANG_ID_ENGLISH = "en-us"
    private const val LANG_ID_MALAYSIA = "ms"

    /**
     * Null until initLocale or switchLanguage runs; while null, applyLocale logs and changes
     * nothing.
     */
    private var currentLocaleId: String? = null

    /**
     * Ids not listed here make applyLocale return silently, leaving the resources unchanged.
     */
    private val localeMap by lazy {
        mapOf(
            LANG_ID_SIMPLIFIED_CHINESE to Locale.SIMPLIFIED_CHINESE,
            LANG_ID_TRADITIONAL_CHINESE to Locale.TRADITIONAL_CHINESE,
            LANG_ID_JAPANESE to Locale.JAPANESE,
            LANG_ID_KOREAN to Locale.KOREAN,
            LANG_ID_ENGLISH to Locale.US,
            LANG_ID_MALAYSIA to Locale("ms")
        )
    }

    /**
     * 初始化国际化：优先使用手动设置的语言，否则使用系统语言
     * @param context 用于读取语言设置的Context
     */
    fun initLocale(context: Context) {
        val language = getManualLanguage(context)
        // An empty string means no manual choice was stored, so the id from querySystemLocale is
        // used instead.
        currentLocaleId = if (language == "") querySystemLocale() else language
        WeMeetLog.i("Log","initLocale: $language, result=${currentLocaleId}")
    }

    fun isLocaleChanged(): Boolean {
        // For example, after switchLanguage(context, "ja") the id is "ja" and querySystemLocale
        // gives "zh-cn", so this returns true.
        return querySystemLocale() != currentLocaleId
    }

    /**
     * 应用国际化语言
     * @param context 要修改的Context
     * @param force 是否强制刷新，即使语言相同也重新应用
     */
    fun applyLocale(context: Context, force: Boolean = false) {
        val localeId: String = currentLocaleId ?: run {
            WeMeetLog.i("Log","$context apply null locale")
            return
        }
        val locale: Locale = localeMap[localeId] ?: return
        val resources: Resources = context.resources
        val oldLocale: Locale? = resources.configuration.locale
        // A null resource locale counts as different, so it is always replaced; force reapplies
        // even when the locales already match.
        if (force || !isLocaleEqual(oldLocale, locale)) {
            doApplyLocale(context, locale)
        }
    }

    /**
     * 设置默认语言，并更新资源配置中的语言
     */
    private fun doApplyLocale(context: Context, newLocale: Locale) {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // From Android N resources read a locale list, so both the process default list and the
        // configuration's list are replaced; older versions use the single-locale fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val newLocaleList = LocaleList(newLocale)
            LocaleList.setDefault(newLocaleList)
            configuration.setLocales(newLocaleList)
        } else {
            Locale.setDefault(newLocale)
            configuration.locale = newLocale
        }
        // The configuration is the resources' own object, edited in place and pushed back here
        // with the current display metrics.
        resources.updateConfiguration(configuration, displayMetrics)
    }

    fun restartOnLocaleUpdate(context: Context) {
        ProcessUtil.killAllProcess(context)
    }

    // 获取当前App状态下的Locale
    fun getAppLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reads the process default that doApplyLocale sets, taking the first entry of the
            // list.
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
    }

    fun isSimplifiedChinese(): Boolean {
        return currentLocaleId == LANG_ID_SIMPLIFIED_CHINESE
    }

    fun isJapanese(): Boolean {
        return currentLocaleId == LANG_ID_JAPANESE
    }

    fun switchLanguage(context: Context, language: String) {
        updateManualLanguage(context, language)
    }

    private fun isLocaleEqual(
        locale1: Locale?,
        locale2: Locale?,
        compareCountry: Boolean = true
    ): Boolean {
        if (locale1 == null || locale2 == null) {
            return false
        }
        // 判断语言
        if (locale1.language != locale2.language) {
            return false
        }
        // 判断繁体中文
        if (compareCountry && (isTraditionalChinese(locale1) || isTraditionalChinese(locale2))) {
            return isTraditionalChinese(locale1) && isTraditionalChinese(locale2)
        }
        // 判断国家
        return if (compareCountry) {
            locale1.country == locale2.country
        } else {
            true
        }
    }


    private val TRADITIONAL_CHINESE_LOCAL = arrayListOf("TW", "HK", "MO")

    private fun isTraditionalChinese(locale: Locale): Boolean {
        val isChineseLanguage = TextUtils.equals(Locale.TRADITIONAL_CHINESE.language, locale.language)
        val localeInTradition = TRADITIONAL_CHINESE_LOCAL.contains(locale.country)
        // Locale.toString prints a script as "_#Hant", so a zh_CN locale with Hant script, shown
        // as "zh_CN_#Hant", also counts.
        val hasHanText = locale.toString().contains("#Hant", true)
        return isChineseLanguage && (hasHanText || localeInTradition)
    }

    private fun updateManualLanguage(context: Context, language: String) {
        currentLocaleId = language
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val edit = sharedPreferences.edit()
        edit.putString("language", language)
        // apply() writes in the background, while currentLocaleId above changes at once.
        edit.apply()
    }

    private fun getManualLanguage(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString("language", "") ?: ""
    }

    fun querySystemLocale(): String {
        // Returns the simplified Chinese id without reading device settings, making it the
        // fallback in initLocale.
        return LANG_ID_SIMPLIFIED_CHINESE
    }
}
