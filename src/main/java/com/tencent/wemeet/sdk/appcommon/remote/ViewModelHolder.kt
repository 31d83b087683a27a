/*
 * Pairs a StatefulViewModel with an optional, replaceable remote callback.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel

class ViewModelHolder(
    val viewModel: StatefulViewModel,
    var callback: ViewModelCallbackInterface? = null
)
