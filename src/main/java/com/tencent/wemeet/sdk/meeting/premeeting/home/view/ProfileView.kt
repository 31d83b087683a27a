/*
 * Renders the profile page from maps pushed by a view model and turns taps back into view-model
 * events. When the view model is attached, the view sends Profile_kProfileInit. Properties tagged
 * with @VMProperty then deliver the header, logout button, personal meeting code, practice center,
 * switch-identity button and menu list as Variant maps, and each map goes to a private binder that
 * writes into child views looked up by id. Menu rows are rebuilt into mProfileList and handed to
 * MenuView, whose item listener dispatches on each row's cellType, while fixed views share the
 * throttled onClick wired in onFinishInflate. mIsBindWechat, filled by a separate property,
 * decides whether the Profile_kWechat row starts authorization.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.account.view.WebImageView
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfile
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.profile.WRViewModel.Prop_Profile_kBooleanBtnSwitchIdentityVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileNickNameVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kAboutUsClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kAboutus
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kBindWechat
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kEmail
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kEmailClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kFeedBack
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kHeaderClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kHelpCenter
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kIconFree
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kIconNew
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kIconNone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kLine
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kLogoutClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kNickNameClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPasswordClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPersonalMeetingId
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPersonalMeetingIdClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPhone
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPhoneClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kPracticeCenterClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kProfileCheckUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kProfileFeedbackClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kProfileInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kSetting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kSettingClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kShareToOther
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kShareToOtherClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kSwitchIdentity
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kTucao
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.Profile_kWechat
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.auth.model.OAuth2Param
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.loginutlis.AuthController
import com.tencent.wemeet.sdk.meeting.SelfAvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.BeautifulCodeUtil
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.HelpCenterActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.AccountPayInfoView
import com.tencent.wemeet.sdk.meeting.premeeting.login.view.MenuView
import com.tencent.wemeet.sdk.util.DimenUtil

import java.lang.ref.WeakReference

/**
 * The two-argument constructor lets the view be created by layout inflation. Every child id used
 * below must exist in that layout, because findViewById results are dereferenced directly and a
 * missing view would throw a NullPointerException.
 */
@WemeetModule(name = "app")
class ProfileView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), View.OnClickListener,
    MVVMView<StatefulViewModel>{

    companion object {
        private const val TAG = "ProfileView"
        /**
         * The ICON_* values alias the view model's tip icon codes so that
         * onBindPersonalMeetingCode can match them in its when.
         */
        const val ICON_NONE = Profile_kIconNone
        const val ICON_NEW = Profile_kIconNew
        const val ICON_FREE = Profile_kIconFree
        /**
         * This is the fraction of screen width that must remain beside the nickname; with less
         * room, resizeSPIfNeeded shrinks the text.
         */
        const val MIN_BOUND = 0.4
    }

    /**
     * Starts false and is updated only by onBindProfile. Until that property arrives, a click on a
     * clickable Profile_kWechat row starts the authorization flow.
     */
    private var mIsBindWechat = false
    /**
     * Cleared and refilled on each list binding, then passed to MenuView.setMenuItems.
     */
    private val mProfileList: MutableList<MenuView.MenuItem> = ArrayList()

    /**
     * Only is_bind_wechat is read from this map. The flag is consulted when the row is clicked, so
     * the latest bound value applies.
     */
    @VMProperty(name = ProfileNickNameVm_kUIData)
    fun onBindProfile(param: Variant.Map) {
        mIsBindWechat = param.getBoolean("is_bind_wechat")
    }

    /**
     * The header, logout_btn, pmi, practice_center and switch_identity_btn sections are each bound
     * only when their key is present. A missing section keeps the views' previous contents.
     */
    @VMProperty(name = ProfileVm_kUIData)
    fun onBindUIData(data: Variant.Map) {
        data.getMap("header")?.apply {
            onBindHeader(this)
        }
        data.getMap("logout_btn")?.apply {
            onBindLogOutBtn(this)
        }
        data.getMap("pmi")?. let {
            onBindPersonalMeetingCode(it)
        }
        data.getMap("practice_center")?. let {
            onBindPracticeCenter(it)
        }

        // The list is rebound on every UI data push, replacing all earlier rows.
        onBindProfileList(data["list"].asList())
        // Visibility follows whether the key exists, not what it holds. For example, a pmi map
        // with an empty title still shows the container, and dropping the key hides it.
        findViewById<ConstraintLayout>(R.id.clPersonalMeetingCode).isVisible = data.has("pmi")
        findViewById<ConstraintLayout>(R.id.clPracticeCenter).isVisible = data.has("practice_center")
        (data.getMap("switch_identity_btn"))?.apply {
            onBindSwitchIdentityBtn(this)
        }

    }

    /**
     * Lets the view model toggle the switch-identity button without a full UI data push. The arrow
     * copies the button's visibility so the two always match after this call.
     */
    @VMProperty(name = Prop_Profile_kBooleanBtnSwitchIdentityVisible)
    fun onBindSwitchIdentityBtnVisible(param: Boolean) {
        findViewById<Button>(R.id.btnSwitchIdentity).isVisible = param
        findViewById<View>(R.id.switchArrow).isVisible = findViewById<Button>(R.id.btnSwitchIdentity).isVisible
    }

    private fun onBindPersonalMeetingCode(param: Variant.Map) {
        findViewById<TextView>(R.id.tvPersonalMeetingCodeTitle).text = param.getString("title")

        // ICON_NEW and ICON_FREE show the badge with different drawables. ICON_NONE and any
        // unrecognized code hide it, so every branch sets visibility and no earlier badge is left
        // showing.
        when(param.getInt("tip_icon")) {
            ICON_NONE -> findViewById<ImageView>(R.id.ivNewVersion).isVisible = false
            ICON_NEW -> {
                findViewById<ImageView>(R.id.ivNewVersion).isVisible = true
                findViewById<ImageView>(R.id.ivNewVersion).setImageResource(R.drawable.wm_new_version)
            }
            ICON_FREE -> {
                findViewById<ImageView>(R.id.ivNewVersion).isVisible = true
                findViewById<ImageView>(R.id.ivNewVersion).setImageResource(R.drawable.wm_pim_free)
            }
            else -> findViewById<ImageView>(R.id.ivNewVersion).isVisible = false
        }

        findViewById<TextView>(R.id.tvPersonalMeetingCode).text = param.getString("text")
        findViewById<TextView>(R.id.tvPersonalMeetingCode).setTextColor(param.getString("text_color").toColorOrDefault())
        // This runs after the text and color are applied, so the util receives the code view
        // already holding the new value, together with the full map.
        BeautifulCodeUtil.updateBeautifulCodePic(findViewById<TextView>(R.id.tvPersonalMeetingCode), param)
        // can_click is reapplied on every bind, so a later map can turn off taps on the container
        // that onClick maps to Profile_kPersonalMeetingIdClick.
        findViewById<ConstraintLayout>(R.id.clPersonalMeetingCode).isClickable = param.getBoolean("can_click")
    }

    private fun onBindHeader(headerParam: Variant.Map) {
        // The nickname text must be set before resizeSPIfNeeded reads the view's width.
        findViewById<TextView>(R.id.tvProfileNickname).text = headerParam.getString("nick_name")
        findViewById<TextView>(R.id.tvProfileNickname).setTextColor(headerParam.getString("nick_name_color").toColorOrDefault())

        //动态调整名称字体大小
        resizeSPIfNeeded()
        // nick_name_can_click enables only the nickname. can_click enables the name row and the
        // avatar together and shows the arrow; in onClick those two views both send
        // Profile_kHeaderClick.
        findViewById<TextView>(R.id.tvProfileNickname).isEnabled = headerParam.getBoolean("nick_name_can_click")

        findViewById<ImageView>(R.id.ivProfileRightArrow).isVisible = headerParam.getBoolean("can_click")
        findViewById<ConstraintLayout>(R.id.clProfileNameItem).isEnabled = headerParam.getBoolean("can_click")
        findViewById<SelfAvatarView>(R.id.ivProfileAvatar).isEnabled = headerParam.getBoolean("can_click")
        // Corp name visibility, text and color come from three separate keys, and all three are
        // written on each bind.
        findViewById<TextView>(R.id.tvCorpName).isVisible = headerParam.getBoolean("corp_name_visible")
        findViewById<TextView>(R.id.tvCorpName).text = headerParam.getString("corp_name")
        findViewById<TextView>(R.id.tvCorpName).setTextColor(headerParam.getString("corp_name_color").toColorOrDefault())

        // Logs the pay_tag_visible value that updatePayTagImage reads again below.
        WeMeetLog.i("Log", "pay_tag_visible = ${headerParam.getBoolean("pay_tag_visible")}")
        // The flag reaches the card only if the view with this id is an AccountPayInfoView.
        // Otherwise the as? cast yields null and the block is skipped.
        val cardVisible = headerParam.getBoolean("account_card_visibility")


        (findViewById<View>(R.id.aivProfileCardInfo) as? AccountPayInfoView)?.apply {
            shouldShowView(cardVisible)
            setActionFrom(0)
        }
        // Runs last because it rewrites the name row's background.
        updatePayTagImage(headerParam)
    }

    /**
     * Sets only the texts. Visibility is decided in onBindUIData by key presence, and taps on the
     * card go through onClick to Profile_kPracticeCenterClick.
     */
    private fun onBindPracticeCenter(param: Variant.Map) {
        findViewById<TextView>(R.id.tvPracticeCenterTitle).text = param.getString("title")
        findViewById<TextView>(R.id.tvPracticeCenterDesc).text = param.getString("description")
        findViewById<TextView>(R.id.tvPracticeCenterAction).text = param.getString("btnTitle")

    }

    private fun updatePayTagImage(headerParam: Variant.Map) {
        val payTagVisible = headerParam.getBoolean("pay_tag_visible")
        findViewById<WebImageView>(R.id.ivPayTagType).isVisible = payTagVisible
        val payTag = headerParam.getInt("pay_tag")
        // The background is reset to white before the visibility check, so a hidden tag, or any
        // pay_tag other than 11, clears a team-edition background left by an earlier bind. For
        // example, binding pay_tag 11 and then pay_tag 2 leaves a white row with the enterprise
        // icon.
        findViewById<ConstraintLayout>(R.id.clProfileNameItem).setBackgroundColor(Color.WHITE)
        if (!payTagVisible) return

        // Values 2 and 11 use bundled drawables. Any other value loads pay_tag_icon as a URL into
        // the WebImageView.
        when (payTag) {
            2 -> {
                findViewById<WebImageView>(R.id.ivPayTagType)
                    .setImageResource(R.drawable.wm_ic_profile_account_enterprise)
            }
            11 -> {
                findViewById<ConstraintLayout>(R.id.clProfileNameItem)
                    .setBackgroundResource(R.drawable.wm_bg_team_edition)
                findViewById<WebImageView>(R.id.ivPayTagType)
                    .setImageResource(R.drawable.wm_team_edition)
            }
            else -> {
                findViewById<WebImageView>(R.id.ivPayTagType).setImageUrl(
                    headerParam.getString("pay_tag_icon"));
            }
        }
    }

    /**
     * 名称太长时，动态调整字体大小
     */
    private fun resizeSPIfNeeded() {
        //屏幕宽度
        val screenWidth = AppGlobals.application.resources.displayMetrics.widthPixels
        // This reads the last measured width. Before the first layout it is 0, so the remaining
        // width equals screenWidth and the check below never shrinks the text.
        val nickNameWidth = findViewById<TextView>(R.id.tvProfileNickname).width

        WeMeetLog.i("Log", "tvProfileNickname width = $nickNameWidth,Screen width = $screenWidth")

        //剩余宽度小于屏幕宽度的 MIN_BOUND 时
        if (screenWidth - nickNameWidth < screenWidth * MIN_BOUND) {
            // Example: on a 1080 px screen the threshold is 1080 × 0.4 = 432. A 700 px nickname
            // leaves 380, which is below 432, so the size is set. A 600 px nickname leaves 480 and
            // is untouched. The dimen is converted to px so that COMPLEX_UNIT_PX applies it
            // unscaled, and no code in this view enlarges the text again.
            findViewById<TextView>(R.id.tvProfileNickname).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp2px(R.dimen.wm_textSize16dp).toFloat())
        }
    }


    private fun onBindLogOutBtn(param: Variant.Map) {
        // Only the title is bound here; the tap goes through onClick to Profile_kLogoutClick.
        findViewById<Button>(R.id.btnProfileLogout).text = param.getString("title")
    }

    private fun onBindSwitchIdentityBtn(param: Variant.Map) {
        findViewById<Button>(R.id.btnSwitchIdentity).apply {
            text = param.getString("title")
            isVisible = param.getBoolean("visible")
        }
        // sub_title is written even when the button is hidden.
        findViewById<TextView>(R.id.newAccountText).text = param.getString("sub_title")

        // Must follow the apply block so that the arrow reads the visibility just applied.
        findViewById<View>(R.id.switchArrow).isVisible = findViewById<Button>(R.id.btnSwitchIdentity).isVisible
    }

    private fun onBindProfileList(itemSrc: Variant.List) {
        mProfileList.clear()
        // Iterates a copy of itemSrc, and addItem turns each map into one MenuItem.
        itemSrc.copy().forEach { variant -> addItem(variant.asMap()) }

        val menuView = findViewById<MenuView>(R.id.rvProfileItems)
        menuView.setMenuItems(mProfileList)
        // The listener is assigned anew on each list bind. Every branch checks item.isClickable
        // first, so disabled rows do nothing, and cell types without a branch are ignored.
        menuView.itemOnClickListener = { position, item ->
            when (item.cellType) {
                Profile_kPhone -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kPhoneClick)
                    }
                }
                Profile_kEmail -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kEmailClick)
                    }
                }
                Profile_kWechat -> {
                    // Authorization runs only while the account is not yet bound. AuthController
                    // holds the activity through a WeakReference, and its callback forwards the
                    // returned authCode as auth_code with Profile_kBindWechat.
                    if (!mIsBindWechat && item.isClickable) {
                        val authController = AuthController(WeakReference(baseActivity)) {
                            val param = it as OAuth2Param
                            viewModel.handle(Profile_kBindWechat,
                                Variant.CREATOR.ofMap("auth_code" to param.authCode)
                            )
                        }
                        authController.loginByWeChat()
                    }
                }
                Profile_kShareToOther -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kShareToOtherClick)
                    }
                }
                Profile_kPassword -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kPasswordClick)
                    }
                }
                Profile_kSetting -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kSettingClick)
                    }
                }
                Profile_kAboutus -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kAboutUsClick)
                    }
                }
                Profile_kFeedBack -> {
                    if (item.isClickable) {
                        // Reports the click to the view model, then opens item.url in the web view
                        // activity when the url is non-null.
                        viewModel.handle(Profile_kProfileFeedbackClick)
                        item.url?.let {
                            GestureUIWebViewActivity.openUrl(activity, it, true)
                        }
                    }
                }
                // The literal 9 matches the rows that addItem builds as check-update items. After
                // notifying the view model, the child at the clicked position receives onClick
                // directly if it is a CheckUpdateView.
                9 -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kProfileCheckUpdate)

                        menuView.findViewById<MenuView>(R.id.rvProfileItems).getChildAt(position)?.let {
                            (it as? CheckUpdateView)?.onClick()
                        }
                    }
                }

                Profile_kTucao -> {
                    if (item.isClickable) {
                        item.url?.let {
                            // Sends no view-model event and passes labelStr as the extra argument
                            // to openUrl.
                            GestureUIWebViewActivity.openUrl(activity, it, true, "${item.labelStr}")
                        }
                    }
                }
                // The literal 11 sends the same event as tapping the practice center card in
                // onClick.
                11 -> {
                    if (item.isClickable) {
                        viewModel.handle(Profile_kPracticeCenterClick)
                    }
                }

                Profile_kHelpCenter -> {
                    if (item.isClickable) {
                        // Reuses the feedback event, then starts HelpCenterActivity for a result
                        // with request code 10003. The url is passed as docs_list_url and labelStr
                        // as subject.
                        viewModel.handle(Profile_kProfileFeedbackClick)
                        item.url?.let {
                            val intent = Intent(activity, HelpCenterActivity::class.java)
                            intent.putExtra("docs_list_url", it)
                            intent.putExtra("subject", item.labelStr)
                            intent.putExtra("show_sub_title", false)
                            intent.putExtra("useWebTitle", true)
                            intent.putExtra("only_fix_first_page_title", true)
                            activity.startActivityForResult(intent, 10003)
                        }
                    }
                }
            }
        }
    }

    /**
     * Separator rows carry no data. Check-update and regular rows copy title, optional text,
     * optional color, red_dot and can_click; regular rows also take is_new, url, red_dot_path and
     * a view id chosen per cell type.
     */
    private fun addItem(itemData: Variant.Map) {
        // cell_type 0 是分隔项，9 是检查更新项，其余为普通项
        val resCellType = when (itemData.getInt("cell_type")) {
            Profile_kLine -> MenuView.ITEM_TYPE_UNDER_LINE
            9 -> MenuView.ITEM_TYPE_CHECK_UPDATE
            else -> MenuView.ITEM_TYPE_STATE_FULL
        }
        when (resCellType) {
            MenuView.ITEM_TYPE_UNDER_LINE -> {
                mProfileList.add(MenuView.MenuItem(MenuView.ITEM_TYPE_UNDER_LINE))
            }
            MenuView.ITEM_TYPE_CHECK_UPDATE -> {
                mProfileList.add(
                    MenuView.MenuItem(MenuView.ITEM_TYPE_CHECK_UPDATE).apply {
                        cellType = itemData.getInt("cell_type")
                        labelStr = itemData.getString("title")
                        // When text is missing, the content becomes an empty string. contentColor
                        // is assigned only when text_color exists and is non-empty; otherwise it
                        // keeps MenuItem's default.
                        content = if (itemData.has("text")) itemData.getString(
                                "text"
                            ) else ""
                        if (itemData.has("text_color") && !TextUtils.isEmpty(
                                itemData.getString("text_color")
                            )
                        ) contentColor = itemData.getString("text_color").toColorOrDefault()
                        hasRedDot = itemData.getBoolean("red_dot")
                        isClickable = itemData.getBoolean("can_click")
                        viewId = R.id.profile_item_checkupgrade
                    }
                )
            }
            else -> {
                mProfileList.add(
                    MenuView.MenuItem(MenuView.ITEM_TYPE_STATE_FULL).apply {
                        cellType = itemData.getInt("cell_type")
                        labelStr = itemData.getString("title")
                        content = if (itemData.has("text")) itemData.getString(
                                "text"
                            ) else ""
                        if (itemData.has("text_color") && !TextUtils.isEmpty(itemData.getString("text_color"))) {
                            contentColor = itemData.getString("text_color").toColorOrDefault()
                        }
                        hasRedDot = itemData.getBoolean("red_dot")
                        // is_new and red_dot_path are set only when present and otherwise keep
                        // MenuItem's defaults, whereas a missing url becomes an empty string.
                        if (itemData.has("is_new")) isNew = itemData.getBoolean("is_new")
                        isClickable = itemData.getBoolean("can_click")
                        url = if (itemData.has("url")) itemData.getString("url") else ""
                        if (itemData.has("red_dot_path")) redDotPath = itemData.getString("red_dot_path")
                        // Each known cell type maps to a fixed view id, and any other type gets 0.
                        val viewId = when(cellType) {
                            Profile_kPhone -> R.id.profile_item_phone
                            Profile_kEmail -> R.id.profile_item_email
                            Profile_kWechat -> R.id.profile_item_wechat
                            Profile_kShareToOther -> R.id.profile_item_sharetoother
                            Profile_kPassword -> R.id.profile_item_password
                            Profile_kSetting -> R.id.profile_item_settings
                            Profile_kAboutus -> R.id.profile_item_aboutus
                            Profile_kFeedBack -> R.id.profile_item_feedback
                            Profile_kTucao -> R.id.profile_item_tucao
                            Profile_kHelpCenter -> R.id.profile_item_helpcenter
                            13 -> R.id.profile_item_webaccount_center
                            Profile_kPersonalMeetingId -> R.id.profile_item_personal_meetingid
                            else -> 0
                        }
                        this.viewId = viewId
                    }
                )
            }
        }
    }

    /**
     * All fixed clickable views share this instance as their listener, and onClick tells them
     * apart by id.
     */
    private fun initClickListener() {
        findViewById<Button>(R.id.btnProfileLogout).setOnThrottleClickListener(this)
        findViewById<SelfAvatarView>(R.id.ivProfileAvatar).setOnThrottleClickListener(this)
        findViewById<ConstraintLayout>(R.id.clProfileNameItem).setOnThrottleClickListener(this)
        findViewById<TextView>(R.id.tvProfileNickname).setOnThrottleClickListener(this)
        findViewById<ConstraintLayout>(R.id.clPersonalMeetingCode).setOnThrottleClickListener(this)
        findViewById<Button>(R.id.btnSwitchIdentity).setOnThrottleClickListener(this)
        findViewById<ConstraintLayout>(R.id.clPracticeCenter).setOnThrottleClickListener(this)
    }

    /**
     * The avatar and the name row share Profile_kHeaderClick. Ids not listed here produce no
     * event.
     */
    override fun onClick(v: View) {
        val vid = v.id
        if (vid == R.id.btnProfileLogout) {
            viewModel.handle(Profile_kLogoutClick)
        } else if (vid == R.id.clProfileNameItem || vid == R.id.ivProfileAvatar) {
            viewModel.handle(Profile_kHeaderClick)
        } else if (vid == R.id.tvProfileNickname) {
            viewModel.handle(Profile_kNickNameClick)
        } else if (vid == R.id.clPersonalMeetingCode) {
            viewModel.handle(Profile_kPersonalMeetingIdClick)
        } else if (vid == R.id.btnSwitchIdentity) {
            viewModel.handle(Profile_kSwitchIdentity)
        } else if (vid == R.id.clPracticeCenter) {
            viewModel.handle(Profile_kPracticeCenterClick)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Listeners are attached once, after the layout's children exist and before any view-model
        // data is bound.
        initClickListener()
    }

    override fun onViewModelAttached(viewModel: StatefulViewModel) {
        super.onViewModelAttached(viewModel)
        // Runs after the base attachment, so the view model receives Profile_kProfileInit each
        // time one is attached.
        viewModel.handle(Profile_kProfileInit)
    }

    override val viewModelType: Int
        get() = kViewModelProfile
}
