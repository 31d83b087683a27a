/*
 * Shows short profile rows from a StatefulViewModel of type kViewModelShortProfile, together with
 * an avatar area and a separate delete-account text. On attach, the activity's intent extras go to
 * the view model as ShortProfile_kSetProfile. The view model answers with a UI data map whose
 * "list" is split by cell_type. The ShortProfile_kDeleteAccount entry configures the delaccount
 * text, and every other entry becomes a MenuView.MenuItem in shortProfileData. The rebuilt rows go
 * to the MenuView, whose row clicks map back to view model events by cell type, while avatar and
 * delete-account clicks go through onClick.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelShortProfile
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ShortProfileVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kAvatarClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kDelAccount
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kDeleteAccount
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kLine
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kNickName
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kNickNameClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kSetProfile
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kUpgradeToVipClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ShortProfile_kVipType
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.premeeting.login.view.MenuView

@WemeetModule(name = "app")
class ShortProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * The backing list for the MenuView is reused and is cleared and refilled on every UI data
     * push, so rows from earlier pushes do not accumulate.
     */
    private val shortProfileData = mutableListOf<MenuView.MenuItem>()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clShortProfiliAvatar -> {
                // 点击了头像
                viewModel.handle(ShortProfile_kAvatarClick)
            }
            R.id.delaccount -> {
                // 点击了注销
                viewModel.handle(ShortProfile_kDelAccount)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The avatar area and delaccount exist only after inflation, so their click listeners are
        // attached here.
        initClickListener()
    }

    private fun initClickListener() {
        findViewById<ConstraintLayout>(R.id.clShortProfiliAvatar).setOnClickListener(this)
        findViewById<TextView>(R.id.delaccount).setOnClickListener(this)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // When the activity carries no extras, no profile is sent and the view model gets no
        // ShortProfile_kSetProfile call from this view.
        activity.intent.extras?.toVariant()?.let {
            viewModel.handle(ShortProfile_kSetProfile, it)
        }
    }

    @VMProperty(name = ShortProfileVm_kUIData)
    fun onBindUIData(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onBindUIData ,avatar_url = ${if (data.has("avatar_url")) data.getString("avatar_url") else ""}")
        }
        // Only the "list" entry of the UI data drives the layout here; the rest of the map is not
        // read.
        data.get("list").asList().let {
            onBindShortProfileList(it)
        }
    }

    private fun onBindShortProfileList(param: Variant.List) {
        shortProfileData.clear()
        val list = param.copy()
        // Hidden first so the delete text shows only when the current list holds a
        // ShortProfile_kDeleteAccount entry; without this reset, it would stay visible after a
        // later push that drops that entry.
        findViewById<TextView>(R.id.delaccount).visibility = View.GONE
        for (item in list) {
            // If several entries share this cell type, each one rewrites the same TextView, so the
            // last one decides its text, color and clickability.
            if (item.asMap().getInt("cell_type") == ShortProfile_kDeleteAccount) {
                findViewById<TextView>(R.id.delaccount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.delaccount).text = item.asMap().getString("title")
                findViewById<TextView>(R.id.delaccount).setTextColor(item.asMap().getString("text_color").toColorOrDefault())
                // A false "can_click" stops taps on the text while leaving it visible; the
                // listener set in initClickListener stays attached.
                findViewById<TextView>(R.id.delaccount).isClickable = item.asMap().getBoolean("can_click")
            } else {
                addItem(item.asMap())
            }
        }

        findViewById<MenuView>(R.id.rvShortProfileItems).run {
            setMenuItems(shortProfileData)
            // The lambda is replaced on every bind; only ShortProfile_kVipType and
            // ShortProfile_kNickName rows send events, and taps on other cell types do nothing
            // here.
            itemOnClickListener = { _, item ->
                when (item.cellType) {
                    ShortProfile_kVipType -> {
                        viewModel.handle(ShortProfile_kUpgradeToVipClick)
                    }
                    ShortProfile_kNickName -> {
                        viewModel.handle(ShortProfile_kNickNameClick)
                    }
                }
            }
        }
    }

    private fun addItem(item: Variant.Map) {
        // cell type 0 becomes a split space, every other type a label cell
        when (if (item.getInt("cell_type") == ShortProfile_kLine) MenuView.ITEM_TYPE_UNDER_LINE else MenuView.ITEM_TYPE_STATE_FULL) {
            // For example, a map with cell_type ShortProfile_kVipType, a title and no "text" key
            // becomes a label row with empty content, and it shows a red dot only when "red_dot"
            // exists and is true.
            MenuView.ITEM_TYPE_STATE_FULL -> {
                shortProfileData.add(MenuView.MenuItem(MenuView.ITEM_TYPE_STATE_FULL).apply {
                    cellType = item.getInt("cell_type")
                    labelStr = item.getString("title")
                    content = if (item.has("text")) item.getString("text") else ""
                    contentColor = item.getString("text_color").toColorOrDefault()
                    hasRedDot = if (item.has("red_dot") && item.getBoolean("red_dot")) true else false
                    isClickable = item.getBoolean("can_click")
                })
            }
            // Separator rows take nothing from the map, so any title, text or color in that entry
            // is dropped.
            MenuView.ITEM_TYPE_UNDER_LINE -> {
                shortProfileData.add(
                    MenuView.MenuItem(MenuView.ITEM_TYPE_UNDER_LINE)
                )
            }
            MenuView.ITEM_TYPE_MARGIN_TOP -> {
                shortProfileData.add(MenuView.MenuItem(MenuView.ITEM_TYPE_MARGIN_TOP).apply {
                    cellType = item.getInt("cell_type")
                    labelStr = item.getString("title")
                    content = if (item.has("text")) item.getString("text") else ""
                    contentColor = item.getString("text_color").toColorOrDefault()
                    hasRedDot = if (item.has("red_dot") && item.getBoolean("red_dot")) true else false
                    isClickable = item.getBoolean("can_click")
                })
            }
        }
    }

    /**
     * This id is what binds the view to the short profile view model whose events and UI data are
     * handled above.
     */
    override val viewModelType: Int
        get() = kViewModelShortProfile
}
