/*
 * Treats a fragment as visible only when it is not hidden and its user-visible hint is true.
 */
package com.tencent.wemeet.ktextensions

import androidx.fragment.app.Fragment

/**
 * 判断页面的可见状态：未隐藏且 userVisibleHint 为 true
 */
val Fragment.visibleToUser: Boolean
    get() {
        return !isHidden && userVisibleHint
    }
