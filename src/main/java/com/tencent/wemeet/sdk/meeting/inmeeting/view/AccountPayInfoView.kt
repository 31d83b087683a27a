/*
 * Shows a user's or organization's pay plan inside a ConstraintLayout driven by the
 * kViewModelPayInfo view model. After inflation the RecyclerView adapter is created. Once a view
 * model attaches, and again on each activity resume while one is attached, the view sends the init
 * action, and the view model answers by pushing properties into the @VMProperty handlers. Those
 * handlers fill the header title, the account or organization card, the shared mData row list, or
 * an ExpireInfoDialog. Clicks send actions back carrying mActionFrom, so setActionFrom and
 * shouldShowView only affect clicks and bindings that come after them.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.WebImageView
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPayInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.RProp.PayInfoVm_kDetailInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.RProp.PayInfoVm_kOrganizationPayInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.RProp.PayInfoVm_kPayInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.RProp.PayInfoVm_kTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.PayInfo_kActionInitAfterBind
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.PayInfo_kActionJumpPayPage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.PayInfo_kActionLookupDetail
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.PayInfo_kActionPayMethodExplain
import com.tencent.wemeet.sdk.appcommon.define.resource.common.pay.ViewModelDefine.PayInfo_kFromSetting
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.dialog.ExpireInfoDialog
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter

@WemeetModule(name = "app")
public class AccountPayInfoView : ConstraintLayout, MVVMView<StatefulViewModel> {
    override val viewModelType: Int
        get() = kViewModelPayInfo

    /**
     * Assigned in initView from onFinishInflate, so any list binding that arrives before inflation
     * finishes would hit an uninitialized lateinit property.
     */
    private lateinit var mAdapter: MultiTypeBindableAdapter<AccountInfoItem>

    /**
     * Replaced by a new dialog on every detail binding; the previous reference is simply dropped.
     */
    private var mExpireInfoDialog: ExpireInfoDialog? = null

    /**
     * Rebuilt by onBindList and also read by the row view holders when a button is clicked, so a
     * row's position indexes into this list.
     */
    private val mData: MutableList<AccountInfoItem> = mutableListOf()

    /**
     * Sent as "from" with every jump-to-pay action; it stays PayInfo_kFromSetting unless
     * setActionFrom is called.
     */
    private var mActionFrom: Int = PayInfo_kFromSetting

    /**
     * Only gates switching the view to VISIBLE in the pay-info handlers; false never hides an
     * already visible view.
     */
    private var shouldShow: Boolean = true

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The RecyclerView child must exist before the adapter can be wired, which is why setup
        // waits for inflation to finish.
        initView()
    }

    /**
     * Click listeners read this field when they fire, not when they are bound, so a later call
     * still changes what existing buttons send.
     */
    public fun setActionFrom(from: Int) {
        mActionFrom = from
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rvAccountInfoList).let {
            mAdapter = object : MultiTypeBindableAdapter<AccountInfoItem>() {
                override fun getItemViewType(position: Int): Int {
                    // Every item built by onBindList keeps the default itemType
                    // ITEM_TYPE_ACCOUNT_INFO, so each row reaches the single branch below.
                    return data[position].itemType
                }

                override fun createViewHolder(
                    layoutInflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
                    itemType: Int
                ): BindableViewHolder<AccountInfoItem> {
                    // Only ITEM_TYPE_ACCOUNT_INFO (2) creates a holder; any other type throws.
                    return when (itemType) {
                        ITEM_TYPE_ACCOUNT_INFO -> {
                            AccountItemInfoViewHolder(layoutInflater.inflate(R.layout.wm_item_account_info));
                        }
                        else -> throw IllegalArgumentException("unknown itemType,itemType must be one of [ITEM_TYPE_ACCOUNT_INFO_TYPE,ITEM_TYPE_ACCOUNT_INFO]")
                    }
                }
            }

            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        vm.handle(PayInfo_kActionInitAfterBind)
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
        // Re-requests the pay info on each resume, for example after returning from the pay page.
        // It is skipped while no view model is attached, since onViewModelAttached sends the same
        // action then.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (isViewModelAttached) {
                viewModel.handle(PayInfo_kActionInitAfterBind)
            }
        }
    }

    public fun shouldShowView(shouldShow: Boolean) {
        this.shouldShow = shouldShow
    }

    @VMProperty(name = PayInfoVm_kTitle)
    public fun onBindTitle(data: Variant.Map) {
        // The header lives in the hosting activity rather than in this view; the safe calls skip
        // the update when no such header exists. A missing title_color string yields colour 0.
        activity.findViewById<HeaderView>(R.id.accountInfoHeaderView)
            ?.setMiddleText(data.getString("title"))
        activity.findViewById<HeaderView>(R.id.accountInfoHeaderView)
            ?.setMiddleTextColor(data.getString("title_color")?.toColorOrDefault() ?: 0)
    }

    @VMProperty(name = PayInfoVm_kPayInfo)
    public fun onBindPayInfo(data: Variant.Map) {
        // Both pay handlers build their card from a copy of the map and rebuild the list from
        // "item_list", tagging every row with the map's "type".
        if (shouldShow) {
            setVisibility(View.VISIBLE)
        }
        onBindAccountTypeInfo(data.copy())
        onBindList(data["item_list"].asList().copy(), data.getInt("type"))
    }

    @VMProperty(name = PayInfoVm_kOrganizationPayInfo)
    public fun onBindOrgInfo(data: Variant.Map) {
        if (shouldShow) {
            setVisibility(View.VISIBLE)
        }
        onBindOrgTypeInfo(data.copy())
        onBindList(data["item_list"].asList().copy(), data.getInt("type"))
    }

    @VMProperty(name = PayInfoVm_kDetailInfo)
    public fun onBindDetailInfo(data: Variant.Map) {
        // Each detail push builds and shows a fresh dialog.
        mExpireInfoDialog = ExpireInfoDialog(context)
        mExpireInfoDialog?.let {
            it.setLeftTitle(data.getString("title"))
            it.setContentType(data.getInt("type"))
            it.onBindExpireList(data["item_list"].asList())
            // Tapping the pay-monthly entry in the dialog asks the view model for the pay-method
            // explanation.
            it.tvExpireItemPayMonthlyClickListener = {
                viewModel.handle(PayInfo_kActionPayMethodExplain)
            }
            it.show()
        }
    }

    fun shouldShow(data: Variant.Map): Boolean {
        return when (data.getInt("type")) {
            // These are exactly the types getDrawableByPayType maps; for example, type 11 gives
            // true and the organization card is shown, while type 3 gives false and the card is
            // GONE.
            0, 1, 2, 11, 15 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun onBindOrgTypeInfo(data: Variant.Map) {
        findViewById<View>(R.id.llOrgTypeItem).visibility =
            if (shouldShow(data)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        val ivMeetingVersionType = findViewById<WebImageView>(R.id.ivMeetingVersionType)
        val payTagIconUrl = data.getString("pay_tag_icon_url")
        // 有图标地址时加载网络图，否则使用本地资源
        if (payTagIconUrl.isNotEmpty()) {
            ivMeetingVersionType.setImageUrl(payTagIconUrl)
        } else {
            // An unknown type resolves to resource 0 instead of throwing.
            ivMeetingVersionType.setImageResource(getDrawableByPayTypeSafely(data.getInt("type")))
        }
        val tvMeetingVersionName = findViewById<TextView>(R.id.tvMeetingVersionName)
        tvMeetingVersionName.text = data.getString("type_str")
        tvMeetingVersionName.setTextColor(data.getString("type_str_color")?.toColorOrDefault() ?: 0)
        val tvMeetingUserOrgName = findViewById<TextView>(R.id.tvMeetingUserOrgName)
        tvMeetingUserOrgName.text = data.getString("crop_name_text")
        tvMeetingUserOrgName.setTextColor(data.getString("crop_name_text_color")?.toColorOrDefault() ?: 0)
        val iVmeetingOrgBg = findViewById<WebImageView>(R.id.iVmeetingOrgBg)
        // Fallback background: type 11 uses the team image, 2 and 15 the enterprise image, and any
        // other type uses 0. It is used only when no background URL is given.
        val orgBgRes = when (data.getInt("type")) {
            11 -> R.drawable.wm_bg_setting_account_team
            2, 15 -> R.drawable.wm_bg_setting_account_enterprise
            else -> 0
        }
        val payTagBackgroundUrl = data.getString("pay_tag_backgroud_url")
        if (payTagBackgroundUrl.isNotEmpty()) {
            iVmeetingOrgBg.setImageUrl(payTagBackgroundUrl)
        } else {
            iVmeetingOrgBg.setImageResource(orgBgRes)
        }
    }

    /**
     * 描述：绑定账号升级信息
     */
    private fun onBindAccountTypeInfo(data: Variant.Map) {
        // Fills the personal account card: type label and icon, description with an optional
        // question-mark icon, upgrade button and background. Colours fall back to 0 when their
        // string is null.
        val tvAccountInfoType = findViewById<TextView>(R.id.tvAccountInfoType)
        tvAccountInfoType.text = data.getString("type_str")
        tvAccountInfoType.setTextColor(data.getString("type_str_color")?.toColorOrDefault() ?: 0)
        // The left icon comes from the type; an unmapped type gives 0, which leaves no left
        // drawable.
        tvAccountInfoType.setCompoundDrawablesWithIntrinsicBounds(getDrawableByPayTypeSafely(data.getInt("type")), 0, 0, 0)

        val tvAccountInfoContent = findViewById<TextView>(R.id.tvAccountInfoContent)
        tvAccountInfoContent.text = data.getString("desc")
        tvAccountInfoContent.setTextColor(data.getString("desc_color")?.toColorOrDefault() ?: 0)
        tvAccountInfoContent.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (data.getBoolean("detail_btn_visibility")) {
                R.drawable.wm_ic_question_mark
            } else {
                0
            },
            0
        )

        // Only type 1 makes the description clickable; the click asks for detail with "type" 2.
        if (data.getInt("type") == 1) {
            tvAccountInfoContent.setOnClickListener {
                viewModel.handle(PayInfo_kActionLookupDetail, Variant.ofMap("type" to 2))
            }
        }

        val btnAccountInfoUpgrade = findViewById<Button>(R.id.btnAccountInfoUpgrade)
        btnAccountInfoUpgrade.text = data.getString("upgrade_btn_text")
        // An empty "upgrade_btn_text" hides the button.
        if (btnAccountInfoUpgrade.text == "") {
            btnAccountInfoUpgrade.visibility = View.GONE
        }
        btnAccountInfoUpgrade.setOnClickListener {
            // The tag is read from the map captured here at click time, while "from" is read from
            // mActionFrom at click time.
            viewModel.handle(PayInfo_kActionJumpPayPage, Variant.ofMap(
                "tag" to data.getInt("upgrade_btn_tag"),
                "from" to mActionFrom
            ))
        }

        val llAccountTypeItem = findViewById<View>(R.id.llAccountTypeItem)
        llAccountTypeItem.setBackgroundResource(
            when (data.getInt("type")) {
                0 -> R.drawable.wm_bg_setting_account_free
                1 -> R.drawable.wm_bg_setting_account_professional
                else -> 0
            }
        )
        llAccountTypeItem.visibility = View.VISIBLE
    }

    private fun onBindList(variantList: Variant.List, payType: Int) {
        // Clearing first makes each binding replace the whole list rather than append to it.
        mData.clear()

        variantList.forEach {
            val data = it.asMap()
            mData.add(
                AccountInfoItem().apply {
                    this.payType = payType
                    this.title = data.getString("title")
                    this.titleColor = data.getString("title_color")?.toColorOrDefault() ?: 0
                    this.content = data.getString("content")
                    this.contentColor = data.getString("content_color")?.toColorOrDefault() ?: 0
                    this.btnText = data.getString("btn_title")
                    // A row with an empty "btn_title" gets btnVisibility false, and onBind then
                    // hides its button.
                    this.btnVisibility = this.btnText.isNotEmpty()
                    this.btnTag = data.getInt("btn_tag")
                }
            )
        }

        // The adapter is refreshed with the rebuilt list as a whole.
        mAdapter.notifyDataSetChanged(mData)
    }

    private fun getDrawableByPayTypeSafely(payType: Int): Int {
        // Turns the throwing lookup into resource 0 and logs the stack trace; for example, type 3
        // returns 0.
        return try {
            getDrawableByPayType(payType)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun getDrawableByPayType(payType: Int): Int {
        // Only types 0, 1, 2, 11 and 15 map to an icon; anything else throws
        // IllegalArgumentException.
        return when (payType) {
            0 -> R.drawable.wm_ic_setting_account_free_left_drawable
            1 -> R.drawable.wm_ic_setting_account_profession_left_drawable
            11 -> R.drawable.wm_ic_seeting_account_org_team
            2, 15 -> R.drawable.wm_ic_seeting_account_org_enterprise
            else -> throw IllegalArgumentException("unknown PayType")
        }
    }

    /**
     * Row model for the list. Only itemType is a constructor property, so the data-class equals,
     * hashCode and copy consider itemType alone, not the mutable fields below.
     */
    @WemeetModule(name = "app")
    data class AccountInfoItem(val itemType: Int = ITEM_TYPE_ACCOUNT_INFO) {
        var payType: Int = 0

        var title: String = ""
        var titleColor: Int = 0

        var content: String = ""
        var contentColor: Int = 0

        var btnText: String = ""
        var btnVisibility: Boolean = false
        var btnTag: Int = 0
    }

    /**
     * An inner class, so it reaches the outer mData, viewModel and mActionFrom directly.
     */
    @WemeetModule(name = "app")
    private inner class AccountItemInfoViewHolder(itemView: View) : BindableViewHolder<AccountInfoItem>(itemView) {

        init {
            containerView.findViewById<Button>(R.id.btnAccountInfoUpgrade).setOnClickListener {
                // The listener is set once per holder and finds its item by the holder's current
                // position at click time. A position outside mData, such as -1 for a detached
                // holder, makes getOrNull return null, and the click is ignored.
                val item = mData.getOrNull(adapterPosition) ?: return@setOnClickListener
                viewModel.handle(PayInfo_kActionJumpPayPage, Variant.ofMap(
                    "tag" to item.btnTag,
                    "from" to mActionFrom
                ))
            }
        }

        override fun onBind(pos: Int, data: AccountInfoItem) {
            val tvAccountInfoLabel = containerView.findViewById<TextView>(R.id.tvAccountInfoLabel)
            tvAccountInfoLabel.text = data.title
            tvAccountInfoLabel.setTextColor(data.titleColor)
            val tvAccountInfoContent = containerView.findViewById<TextView>(R.id.tvAccountInfoContent)
            tvAccountInfoContent.text = data.content
            tvAccountInfoContent.setTextColor(data.contentColor)
            val btnAccountInfoUpgrade = containerView.findViewById<Button>(R.id.btnAccountInfoUpgrade)
            btnAccountInfoUpgrade.text = data.btnText
            btnAccountInfoUpgrade.visibility = if (data.btnVisibility) View.VISIBLE else View.GONE

            // Only professional (type 1) rows get the professional background; other rows leave
            // the background as it is.
            if (data.payType == 1) {
                itemView.setBackgroundResource(R.drawable.wm_bg_account_info_profession)
            }
        }
    }

    /**
     * View-type ids for the list; createViewHolder handles only ITEM_TYPE_ACCOUNT_INFO.
     */
    @WemeetModule(name = "app")
    companion object {
        const val ITEM_TYPE_ACCOUNT_INFO_TYPE = 1
        const val ITEM_TYPE_ACCOUNT_INFO = 2
    }

}
