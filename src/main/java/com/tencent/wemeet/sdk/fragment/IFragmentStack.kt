/*
 * Contract for something that can move to the front, finish, and may expose a FragmentActivity,
 * which can be null.
 */
package com.tencent.wemeet.sdk.fragment

import androidx.fragment.app.FragmentActivity

interface IFragmentStack {

    fun moveToFront()

    val fActivity: FragmentActivity?

    fun finish()
}
