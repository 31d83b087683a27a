package com.tencent.wemeet.sdk.auth.impl

import kotlin.Pair

/**
 * Entries in contactList may be null, so receivers must check each element.
 */
interface PickWeWorkContactCallback {

    /**
     * 选人结束
     * @param errorCode 返回码
     * @param contactList 选择的联系人
     */
    fun onCompleted(errorCode: Int, contactList: List<Pair<String, String>?>)
}
