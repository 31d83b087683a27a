/*
 * Empty Fragment subclass that adds no members of its own.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm.component

import androidx.fragment.app.Fragment

class MVVMFragment: Fragment()
