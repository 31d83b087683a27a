/*
 * Puts a WebView provider into WebViewFactory when the factory has none yet. The method reads the
 * private static sProviderInstance field and returns early if it is set. It then picks the
 * provider-class lookup by API level, builds a WebViewDelegate through its private no-arg
 * constructor, and passes it to the provider's delegate constructor. Failures of the caught
 * reflection types are only logged, so the call returns normally and the field stays as it was.
 */
package com.tencent.wemeet.sdk.util

import android.os.Build

import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 通过反射预先创建 WebView provider，并写入 WebViewFactory 的 sProviderInstance
 */
@WemeetModule(name = "app")
class WebViewSecureUtil {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG: String = "WebViewSecureUtil"

        /**
         * InstantiationException, which newInstance can throw, is not among the caught types, so
         * it reaches the caller; the annotation declares it for Java callers.
         */
        @Throws(InstantiationException::class)
        fun hookWebView() {
            val sdkInt = Build.VERSION.SDK_INT
            try {
                val factoryClass = Class.forName("android.webkit.WebViewFactory")
                val sProviderInstanceField = factoryClass.getDeclaredField("sProviderInstance")
                sProviderInstanceField.isAccessible = true
                // A non-null value means a provider is already in place, so it is left untouched.
                if (sProviderInstanceField.get(null) != null) {
                    // Debug logging is skipped only in the publish_release build type.
                    if (BuildConfig.BUILD_TYPE != "publish_release") {
                        WeMeetLog.d("Log", "sProviderInstance isn't null")
                    }
                    return
                }
                val getProviderClassMethod: Method
                // Above API 22 the lookup method is getProviderClass, and on API 22 it is
                // getFactoryClass; on API 21 and below the method returns without changing
                // anything.
                if (sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass")
                } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass")
                } else {
                    if (BuildConfig.BUILD_TYPE != "publish_release") {
                        WeMeetLog.d("Log", "no need to Hook WebView")
                    }
                    return
                }
                getProviderClassMethod.isAccessible = true

                val providerClass = getProviderClassMethod.invoke(factoryClass) as Class<*>
                val delegateClass = Class.forName("android.webkit.WebViewDelegate")
                // getConstructor finds only a public constructor taking a WebViewDelegate, so a
                // provider class without one ends in the NoSuchMethodException handler.
                val providerConstructor = providerClass.getConstructor(delegateClass)
                providerConstructor.isAccessible = true
                val constructor = delegateClass.getDeclaredConstructor()
                constructor.isAccessible = true

                val provider = providerConstructor.newInstance(constructor.newInstance())
                if (BuildConfig.BUILD_TYPE != "publish_release") {
                    WeMeetLog.d("Log", "sProviderInstance: $provider")
                }
                sProviderInstanceField.set("sProviderInstance", provider)
                WeMeetLog.i("Log", "Hook WebView done!")
            } catch (e: ClassNotFoundException) {
                WeMeetLog.e("Log", "ClassNotFoundException:$e")
            } catch (e: NoSuchMethodException) {
                WeMeetLog.e("Log", "NoSuchMethodException:$e")
            } catch (e: NoSuchFieldException) {
                WeMeetLog.e("Log", "NoSuchFieldException:$e")
            } catch (e: IllegalAccessException) {
                WeMeetLog.e("Log", "IllegalAccessException:$e")
            } catch (e: IllegalArgumentException) {
                WeMeetLog.e("Log", "IllegalArgumentException:$e")
            } catch (e: InvocationTargetException) {
                WeMeetLog.e("Log", "InvocationTargetException:$e")
            } catch (e: SecurityException) {
                WeMeetLog.e("Log", "SecurityException:$e")
            }
        }

    }
}
