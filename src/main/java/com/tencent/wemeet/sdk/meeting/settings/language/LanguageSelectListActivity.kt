/*
 * Activity that shows the language selection list under a header. The header's middle title asks
 * the user to select a language, and its left text-only button cancels by finishing the activity.
 * The constructor picks the layout, and initView does nothing but configure that header.
 */
package com.tencent.wemeet.sdk.meeting.settings.language

import android.view.View
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class LanguageSelectListActivity : BaseActivity {

    override val layoutId: Int

    @JvmOverloads constructor(@LayoutRes layoutId: Int = R.layout.wm_activity_language_select_list) : super() {
        this.layoutId = layoutId;
    }

    override fun initView() {
        initHeaderView()
    }


    private fun initHeaderView() {
        findViewById<HeaderView>(R.id.detailInfoHeaderView).apply {
            // Both sizes come from dimension resources through DimenUtil.dp2px, and the middle and
            // left texts share one size so they match.
            val textSize = DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat()
            val leftSpace = DimenUtil.dp2px(R.dimen.wm_schedule_common_space)
            setMiddleText(getString(R.string.wm_language_select_list_activity_select_language))
            setMiddleTextSize(textSize)
            setLeftOnlyText(context.getString(R.string.wm_cancel))
            setLeftOnlyTextSize(textSize)
            setLeftOnlyTextXOffset(leftSpace)
            // Cancel only finishes the activity; nothing is sent to a view model here.
            setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
    }
}
