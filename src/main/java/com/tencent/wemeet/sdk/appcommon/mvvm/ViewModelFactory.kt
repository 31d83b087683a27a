/*
 * Declares one way to build a StatefulViewModel from a type code, class and activity.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm

import android.app.Activity
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel

interface ViewModelFactory {

    fun createViewModel(type: Int, clazz: Class<StatefulViewModel>, activity: Activity): StatefulViewModel

}
