/*
 * Mutable holder for an amount, a count and a message.
 */
package com.tencent.wemeet.sdk.bonus.pay

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class BonusPay(var money: Int = 0, var count: Int = 0, var msg: String = "")
