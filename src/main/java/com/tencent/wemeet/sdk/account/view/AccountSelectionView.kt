/*
 * Shows a list of accounts the user can log in with, built from the host activity's intent extras,
 * and sends the chosen account to a view model when the confirm button is pressed. onFinishInflate
 * turns each map in "corp_detail" into a CorpInfo record and copies the other login parameters
 * into fields. It then gives the records to AccountAdapter, shown in a vertical RecyclerView. The
 * adapter keeps one selected index, which starts at the first recommended entry and moves when a
 * row is tapped. onClick puts that selection and the stored fields into a Variant map and hands it
 * over with the confirm-login action, while the annotated onBind methods let the view model push
 * the title, subtitle and button state.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSelectLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SelectLoginVm_kBtnConfirm
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SelectLoginVm_kBtnConfirmEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SelectLoginVm_kBtnConfirmInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SelectLoginVm_kTextDesc
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.SelectLoginVm_kTextTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SelectLogin_kActionConfirmLogin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SelectLogin_kTypeCompany
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SelectLogin_kTypeFirm
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SelectLogin_kTypeFirmFree
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SelectLogin_kTypeGroup
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SelectLogin_kTypePersonal
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
open class AccountSelectionView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Each VMProperty method receives the value the view model publishes under the named property,
     * and looks its view up by id on every call instead of caching it.
     */
    @VMProperty(name = SelectLoginVm_kTextTitle)
    fun onBindTextTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    @VMProperty(name = SelectLoginVm_kTextDesc)
    fun onBindTextSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.tvSubtitle).text = subtitle
    }

    /**
     * Text, progress and enabled state all go to the same btnConfirm, whose click is handled in
     * onClick.
     */
    @VMProperty(name = SelectLoginVm_kBtnConfirm)
    fun onBindBtnConfirmText(text: String) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setText(text)
    }

    @VMProperty(name = SelectLoginVm_kBtnConfirmInProgress)
    fun onBindBtnConfirmInProgress(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).setProgressEnable(enable)
    }

    @VMProperty(name = SelectLoginVm_kBtnConfirmEnable)
    fun onBindBtnConfirmEnable(enable: Boolean) {
        findViewById<CommonProgressButton>(R.id.btnConfirm).isEnabled = enable
    }


    /**
     * One list row, built in onFinishInflate from one map of "corp_detail". Optional keys fall
     * back to "" or -1 there. The two color strings go through Color.parseColor only when
     * accoutStatusDesc is non-empty.
     */
    @WemeetModule(name = "app")
    private data class CorpInfo(
        val name: String,
        val icon: String,
        val title: String,
        val desc: String,
        val cid: String,
        val uid: String,
        val isRecommend: Boolean,
        val identityType: Int,
        val payTag: Int,
        val payTagUrl: String,
        val accoutStatusDesc: String,
        val payTagName: String,
        val isLogined: Boolean,

        /** 账号审核状态字体色 **/
        val accountStatusTextColor: String,

        /** 账号审核状态背景色 **/
        val accountStatusBgColor: String,
    )

    /**
     * Assigned in onFinishInflate. onClick checks isInitialized, so a click that comes earlier
     * sends the personal identity type instead of reading it.
     */
    private lateinit var mAdapter: AccountAdapter
    /**
     * The fields from here to mFrom are copied from the intent extras in onFinishInflate and sent
     * back unchanged in onClick. They keep these defaults when a key or the extras are absent.
     */
    private var mIsRegister = false
    private var mRegisterAuthCode = ""
    /**
     * Nullable, unlike the other strings; onClick sends "" in its place.
     */
    private var mAuthCode: String? = null
    private var mAreaCode: String = ""
    private var mPhone: String = ""

    /**
     * Read with getInteger as Long and defaulting to 0 when "login_mode" or "from" is missing.
     */
    private var mLoginMode: Long = 0L
    private var mFrom: Long = 0L

    /**
     * Picks which view model the MVVM binding attaches to this view.
     */
    override val viewModelType: Int get() {
        return kViewModelSelectLogin
    }

    /**
     * Caches the row's child views. Each !! throws while the holder is built if the inflated
     * layout lacks that id, so both the corp and personal layouts must contain all eight ids.
     */
    @WemeetModule(name = "app")
    private class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<WebImageView>(R.id.ivLogo)!!
        val accoutStatusDesc = view.findViewById<TextView>(R.id.tvAccountStatus)!!
        val payTagTypeRl = view.findViewById<View>(R.id.rlPayTag)!!
        val payTagIcon = view.findViewById<ImageView>(R.id.ivTagIcon)!!
        val titleAndInfo = view.findViewById<TwoLineText>(R.id.tvTitleAndInfo)!!
        val tvPayTagName = view.findViewById<TextView>(R.id.tvtag)!!
        val redDot = view.findViewById<View>(R.id.redDot)!!
        val frame = view.findViewById<View>(R.id.frame)!!
    }

    /**
     * The data list is fixed at construction; currentSelection is the adapter's only mutable
     * state.
     */
    @WemeetModule(name = "app")
    private class AccountAdapter(
        private val data: List<CorpInfo>,
    ) : RecyclerView.Adapter<AccountViewHolder>() {

        @WemeetModule(name = "app")
        companion object {
            private const val ACCOUNT_TYPE_CORP = 0
            private const val ACCOUNT_TYPE_PERSONAL = 1
        }

        // 记录默认选中项, 首次遍历到被推荐的账户, 就可以直接跳出了, 默认选中状态
        private var currentSelection = 0

        /**
         * Counts the entries before the first recommended one. For isRecommend values [false,
         * true, true] the loop stops with currentSelection = 1. If no entry is recommended it ends
         * at data.size, so no row is highlighted and getCurrentItem returns null; an empty list
         * gives 0 and also null.
         */
        init {
            for (item in data) {
                if (item.isRecommend) {
                    break
                }
                currentSelection++
            }
        }

        /**
         * getOrNull keeps an out-of-range selection from throwing; onClick then falls back to the
         * personal identity type.
         */
        fun getCurrentItem(): CorpInfo? {
            return data.getOrNull(currentSelection)
        }

        /**
         * viewType comes from getItemViewType: company identity inflates the corp layout, every
         * other identity inflates the personal one.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                if (viewType == ACCOUNT_TYPE_CORP) {
                    R.layout.wm_item_account_crop
                } else {
                    R.layout.wm_item_account_personal
                }, parent, false
            )
            return AccountViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * The tag is shown only for company identities. Any pay type other than the three handled
         * cases hides it, including the -1 used when "pay_tag" is missing. Firm and FirmFree use
         * the same drawables. The tag text is set to white before the type is checked.
         */
        private fun fillPayTagByType(
            identityType: Int,
            payType: Int,
            holder: AccountViewHolder
        ) {
            if (identityType != SelectLogin_kTypeCompany) {
                holder.payTagTypeRl.isGone = true
                return
            }
            holder.payTagTypeRl.isVisible = true
            holder.tvPayTagName.setTextColor(Color.WHITE)
            when (payType) {
                SelectLogin_kTypeGroup -> {
                    holder.payTagTypeRl.setBackgroundResource(R.drawable.wm_bg_pay_tag_team)
                    holder.payTagIcon.setImageResource(R.drawable.wm_list_pay_tag_team)
                }
                SelectLogin_kTypeFirm ->  {
                    holder.payTagTypeRl.setBackgroundResource(R.drawable.wm_bg_pay_tag_corp)
                    holder.payTagIcon.setImageResource(R.drawable.wm_list_pay_tag_corp)
                }
                SelectLogin_kTypeFirmFree -> {
                    holder.payTagTypeRl.setBackgroundResource(R.drawable.wm_bg_pay_tag_corp)
                    holder.payTagIcon.setImageResource(R.drawable.wm_list_pay_tag_corp)
                }
                else -> {
                    holder.payTagTypeRl.isGone = true
                }
            }
        }

        /**
         * The itemView tag stores the position this holder last fully bound. Content and the click
         * listener are set only when the holder shows a new position. onViewRecycled clears the
         * tag, so a recycled holder always gets a full bind.
         */
        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            if (holder.itemView.tag != position) {
                holder.itemView.tag = position
                val data = data[position]


                // 设置图标和标题
                if (data.identityType == SelectLogin_kTypeCompany) {
                    holder.icon.setImageUrl(data.icon)
                    if (data.title.isNotEmpty() && data.desc.isNotEmpty()) {
                        holder.titleAndInfo.setFirstText(data.title)
                        holder.titleAndInfo.setSecondText(data.desc)
                    } else {
                        holder.titleAndInfo.setFirstText(data.title)
                        holder.titleAndInfo.setSecondText("")
                    }
                } else {
                    holder.icon.setImageResource(R.drawable.wm_login_head_default)
                    holder.titleAndInfo.setFirstText(data.title)
                }

                //设置账号状态文案
                if (data.accoutStatusDesc.isNotEmpty()) {
                    holder.accoutStatusDesc.isVisible = true
                    holder.accoutStatusDesc.text = data.accoutStatusDesc
                    (holder.accoutStatusDesc.background.mutate() as GradientDrawable).setColor(Color.parseColor(data.accountStatusBgColor))
                    holder.accoutStatusDesc.setTextColor(Color.parseColor(data.accountStatusTextColor))
                    } else {
                    holder.accoutStatusDesc.isGone = true
                }


                // 设置付费标签
                fillPayTagByType(data.identityType, data.payTag, holder)

                // The listener keeps the position from bind time. Tapping the selected row does
                // nothing. Otherwise the new row is highlighted directly, and the old row is
                // notified with payload false, which the payload overload turns into a cleared
                // highlight without a full rebind. Example: selection 0, tap row 2 gives
                // currentSelection 2, row 2 highlighted, row 0 cleared.
                holder.itemView.setOnClickListener {
                    if (this.currentSelection == position) {
                        return@setOnClickListener
                    }

                    val pre = this.currentSelection
                    this.currentSelection = position
                    holder.frame.isSelected = true
                    this.notifyItemChanged(pre, false)
                }
                holder.tvPayTagName.text = data.payTagName
                // The red dot marks accounts whose is_logined flag is false.
                holder.redDot.isVisible = !data.isLogined
            }

            // Runs outside the tag guard, so every bind matches the highlight to currentSelection,
            // including rows the tag check skipped.
            holder.frame.isSelected = this.currentSelection == position
        }

        /**
         * With a payload, only the highlight changes, taken from the first payload; a non-Boolean
         * payload clears it. Without one, the base class routes the call to the full two-argument
         * bind.
         */
        override fun onBindViewHolder(
            holder: AccountViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isNotEmpty()) {
                holder.frame.isSelected = payloads.first() as? Boolean ?: false
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * Must agree with the layout choice in onCreateViewHolder: company identity maps to
         * ACCOUNT_TYPE_CORP.
         */
        override fun getItemViewType(position: Int): Int {
            return if (data[position].identityType == SelectLogin_kTypeCompany) {
                ACCOUNT_TYPE_CORP
            } else {
                ACCOUNT_TYPE_PERSONAL
            }
        }

        /**
         * Clearing the tag makes the next bind redo the content. cancelLoad stops an image request
         * still pending for the old row.
         */
        override fun onViewRecycled(holder: AccountViewHolder) {
            super.onViewRecycled(holder)
            holder.itemView.tag = null
            holder.icon.cancelLoad()
        }
    }

    /**
     * Runs after the XML children are inflated, so the findViewById calls below can resolve. The
     * back arrow finishes the host activity.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener {
                activity.finish()
            }
        }

        val data = mutableListOf<CorpInfo>()
        // If the intent or its extras are missing, params is null and the let block is skipped, so
        // the list is empty and every field keeps its default.
        val params = activity.intent?.extras?.toVariant()
        // parameter log is only written by non publish_release builds
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onFinishInflate params: ${params}")
        }
        params?.let {
            mAuthCode = it.getString("auth_code")

            // Keys read here without a has() check, such as corp_name, is_recommend and
            // pay_tag_name, are expected in every corp map. Only the keys guarded by has() are
            // optional.
            it.get("corp_detail").asList().forEach { item ->
                val corp = item.asMap()
                data += CorpInfo(
                    name = corp.getString("corp_name"),
                    icon = corp.getString("corp_icon"),
                    title = corp.getString("corp_title"),
                    desc = corp.getString("corp_desc"),
                    cid = corp.getString("corp_id"),
                    uid = if (corp.has("uid")) corp.getString("uid") else "",
                    isRecommend = corp.getBoolean("is_recommend"),
                    identityType = corp.getInt("identity_type"),
                    payTag = if (corp.has("pay_tag")) corp.getInt("pay_tag") else -1,
                    payTagUrl = if (corp.has("pay_tag_url")) corp.getString("pay_tag_url") else "",
                    accoutStatusDesc = if (corp.has("account_status_desc")) corp.getString("account_status_desc") else "",
                    payTagName = corp.getString("pay_tag_name"),
                    isLogined = corp.getBoolean("is_logined"),
                    accountStatusTextColor = corp.getString("account_status_color"),
                    accountStatusBgColor = corp.getString("account_status_bg_color"),
                )
            }

            mIsRegister = it.getBoolean("is_register")
            mRegisterAuthCode = if (it.has("register_auth_code")) it.getString("register_auth_code") else ""
            mPhone = if (it.has("phone")) it.getString("phone") else ""
            mAreaCode = if (it.has("area")) it.getString("area") else ""
            mLoginMode = if (it.has("login_mode")) it.getInteger("login_mode") else 0L
            mFrom = if (it.has("from")) it.getInteger("from") else 0L
        }

        // The adapter is built only after parsing, so its init loop sees the whole list when it
        // picks the first selection.
        mAdapter = AccountAdapter(data)
        findViewById<RecyclerView>(R.id.rvAccountList).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvAccountList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // 绑定按钮点击事件
        findViewById<CommonProgressButton>(R.id.btnConfirm).setOnClickListener(this)
    }

    /**
     * With a selection, the map carries identity_type and corp_id. Without one, it carries only
     * the personal identity type and no corp_id. For example, a selected company row with cid "c1"
     * sends identity_type = company, corp_id = "c1", plus the shared keys added below.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btnConfirm) {
            val item = if (::mAdapter.isInitialized) mAdapter.getCurrentItem() else null
            val context = item?.let {
                Variant.ofMap(
                    "identity_type" to it.identityType,
                    "corp_id" to it.cid
                )
            } ?: Variant.ofMap("identity_type" to SelectLogin_kTypePersonal)
            // These keys are added in both cases, so the view model always gets the login
            // parameters parsed in onFinishInflate.
            context.set("auth_code", mAuthCode ?: "")
            context.set("is_register", mIsRegister)
            context.set("phone", mPhone)
            context.set("area", mAreaCode)
            context.set("register_auth_code", mRegisterAuthCode)
            context.set("login_mode", mLoginMode)
            context.set("from", mFrom)

            viewModel.handle(SelectLogin_kActionConfirmLogin, context)
        }
    }
}
