/*
 * Supplies R.layout.wm_fragment_bonus_pay_land as the layout of BonusPayFragment and changes
 * nothing else; newInstance builds it with no arguments and is static for Java callers.
 */
package com.tencent.wemeet.sdk.bonus.pay

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class LandBonusPayFragment : BonusPayFragment() {
    override val layoutId: Int
        get() = R.layout.wm_fragment_bonus_pay_land

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "LandBonusPayFragment"

        @JvmStatic
        fun newInstance(): LandBonusPayFragment {
            return LandBonusPayFragment()
        }
    }
}
