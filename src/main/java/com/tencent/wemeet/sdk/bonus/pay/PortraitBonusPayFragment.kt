/*
 * Supplies R.layout.wm_fragment_bonus_pay as the layout of BonusPayFragment and changes nothing
 * else; newInstance builds it with no arguments and is static for Java callers.
 */
package com.tencent.wemeet.sdk.bonus.pay

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class PortraitBonusPayFragment : BonusPayFragment() {

    override val layoutId: Int
        get() = R.layout.wm_fragment_bonus_pay

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "PortraitBonusPayFragment"

        @JvmStatic
        fun newInstance(): PortraitBonusPayFragment {
            return PortraitBonusPayFragment()
        }
    }

}
