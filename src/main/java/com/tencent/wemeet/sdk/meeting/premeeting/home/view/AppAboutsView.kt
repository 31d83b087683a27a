/*
 * Renders an About screen bound to the app-about view model. The UI data map fills a menu list,
 * the version line, two protocol links and their joining text. Menu taps either open an item's URL
 * in a web activity or forward the click to a check-update row. Protocol taps open the stored
 * links, each after notifying the view model. Repeated taps on the version text are counted by
 * ClickToShareLog, and reaching the threshold asks the view model to collect logs, whose zip path
 * is then opened with other apps.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAppAbout
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kContact8000
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kCopyrightLine1
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kCopyrightLine2
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kShareAllLogs
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kUIData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kUpdateClickCountToReport
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.AppAbout_kAppAboutInit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.AppAbout_kAppCheckUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.AppAbout_kFeedbackClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.AppAbout_kHandleShareLogs
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.AppAbout_kPrivacyClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.AppAbout_kTermsServiceClick
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity
import com.tencent.wemeet.sdk.meeting.premeeting.login.view.MenuView
import com.tencent.wemeet.sdk.meeting.premeeting.login.view.MenuView.MenuItem
import com.tencent.wemeet.sdk.meeting.premeeting.profile.AppAboutActivity
import com.tencent.wemeet.sdk.uikit.toast.SystemToast
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.DebugUtil

@WemeetModule(name = "app")
class AppAboutsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {

    companion object {
        /**
         * Keys looked up in the UI data map, one menu item per key in this order; with this single
         * key the feedback entry sits at index 0, which is the item onBindUIData removes when
         * feedback is disabled.
         */
        private val props = arrayOf(
            "feed_back",
        )
    }

    private val propList = arrayListOf<MenuItem>()

    override val viewModelType: Int = kViewModelAppAbout

    /**
     * This and the next link are filled from the UI data map; while they are null, taps on the two
     * protocol texts are ignored.
     */
    private var mPrivateProtocolLink: String? = null

    private var mSoftwareProtocolLink: String? = null

    private val clickToReport = ClickToShareLog()

    init {
        // With one key the range 0 until 0 is empty, so before any UI data arrives the list holds
        // only the single item added below.
        for (i in 0 until props.size - 1) {
            propList.add(produceMenuItem())

        }
        propList.add(produceMenuItem(MenuView.ITEM_TYPE_STATE_FULL))


    }

    /**
     * Items start with a blank label, and onBindUIData filters out blank labels when a key is
     * missing from the data.
     */
    private fun produceMenuItem(type: Int = MenuView.ITEM_TYPE_STATE_FULL): MenuItem {
        val item = MenuItem(type)
        item.labelStr = ""
        item.isClickable = true
        return item
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val menuView = findViewById<MenuView>(R.id.rvAboutItems)
        menuView.setMenuItems(propList)
        menuView.itemOnClickListener = { position, menuItem ->

            // item type 2 is the check-update entry, every other type opens its url
            if (menuItem.itemType != MenuView.ITEM_TYPE_CHECK_UPDATE) {
                // Items without a URL ignore the tap entirely, so the view model is not notified
                // either.
                menuItem.url?.let { url ->
                    viewModel.handle(AppAbout_kFeedbackClick)
                    GestureUIWebViewActivity.openUrl(activity, url, true)
                }
            } else {
                viewModel.handle(AppAbout_kAppCheckUpdate)
                // findViewById on a view matches the view itself first, so this returns menuView;
                // the row at that index receives the click only if it is a CheckUpdateView,
                // otherwise nothing happens.
                val child = menuView.findViewById<MenuView>(R.id.rvAboutItems).getChildAt(position)
                (child as? CheckUpdateView)?.onClick()
            }
        }
        initClickListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvPrivateProtocol -> {
                mPrivateProtocolLink?.let { link ->
                    viewModel.handle(AppAbout_kPrivacyClick)
                    GestureUIWebViewActivity.openUrl(activity, link)
                }

            }
            R.id.tvTermService -> {
                mSoftwareProtocolLink?.let { link ->
                    viewModel.handle(AppAbout_kTermsServiceClick)
                    GestureUIWebViewActivity.openUrl(activity, link)
                }
            }
            R.id.tvAppVersion ->{
                clickToReport.onClick(v)
            }
        }

    }


    private fun initClickListener() {
        findViewById<TextView>(R.id.tvPrivateProtocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTermService).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAppVersion).setOnClickListener(this)
    }

    fun onBindVersionText(verText: String) {
        val tvAppVersion = findViewById<TextView>(R.id.tvAppVersion)
        tvAppVersion.text = verText
    }

    @VMProperty(name = AppAboutVm_kUpdateClickCountToReport)
    fun onUpdateClickCountToReport(param:Variant.Map){
        // The view model sets how many taps are needed, and this value replaces the default of 8
        // from then on.
        param.getInt("count").let {
            WeMeetLog.i("Log","count $it")
            clickToReport.updateCount(it)
        }
    }

    @VMProperty(name = AppAboutVm_kShareAllLogs)
    fun onShareAllLogs(param:Variant.Map){
        WeMeetLog.i("Log","onShareAllLogs: $param")
        // share reports an empty path with a failure toast; in both cases the counter is reset so
        // sharing can start again.
        param.getString("zip_path").let {
            clickToReport.share(context,it)
        }
    }

    @VMProperty(name = AppAboutVm_kCopyrightLine1)
    fun onBindCopyRightFirstLine(data:String){
        val textView = findViewById<TextView>(R.id.tvCopyRightFirLine)
        textView.text = data
    }
    @VMProperty(name = AppAboutVm_kCopyrightLine2)
    fun onBindCopyRightSecLine(data:String){
        val textView = findViewById<TextView>(R.id.tvCopyRightSecLine)
        textView.text = data
    }

    @VMProperty(name = AppAboutVm_kContact8000)
    fun onBindContact8000(data:Variant.Map){
        val contact8000 = findViewById<TextView>(R.id.tvContact8000)
        contact8000.text = data.getString("text")
        // The "visible" flag picks VISIBLE or GONE, so a hidden contact line takes no space in the
        // layout.
        findViewById<TextView>(R.id.tvContact8000).visibility = if(data.getBoolean("visible")) View.VISIBLE else View.GONE
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        vm.handle(AppAbout_kAppAboutInit)
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        // Removes any counter reset still posted on the version text, so it does not run after
        // detach.
        clickToReport.destroy(findViewById(R.id.tvAppVersion))
    }


    @VMProperty(name = AppAboutVm_kUIData)
    fun onBindUIData(data: Variant.Map) {
        // The list is rebuilt from scratch with one blank item per key and then filled by index;
        // keys absent from data keep an empty label.
        propList.clear()
        props.forEach { _ -> propList.add(produceMenuItem()) }
        var index = 0
        props.forEach { key ->
            if (data.has(key)) {
                // Inside this block the local props shadows the companion array; red_dot defaults
                // to false when the key is missing.
                val props = data.get(key).asMap().copy()
                propList[index].labelStr = props.getString("title")
                propList[index].hasRedDot = if (props.has("red_dot")
                    ) props.getBoolean("red_dot") else false
                propList[index].url = props.getString("url")
            }
            index++
        }

        // filter empty props
        val it = propList.iterator()
        while (it.hasNext()){
            if (TextUtils.isEmpty(it.next().labelStr)){
                it.remove()
            }
        }
        findViewById<MenuView>(R.id.rvAboutItems).apply {
            setMenuItems(propList)
        }

        // When feedback is disabled, the first remaining item is dropped and the menu is given the
        // shortened list again.
        if(!data.getBoolean("is_enable_feed_back") && propList.isNotEmpty()){
            propList.removeAt(0)
            findViewById<MenuView>(R.id.rvAboutItems).apply {
                setMenuItems(propList)
            }
        }

        findViewById<MenuView>(R.id.rvAboutItems).adapter?.notifyDataSetChanged()
        val version = data.getString("version_text")
        onBindVersionText(version)
        // terms_service and privacy are read as maps; each map's title fills the text and its url
        // is stored for taps.
        val termsService = data.get("terms_service").asMap()
        onBindTermService(termsService)
        val privacy = data.get("privacy").asMap()
        onBindPrivice(privacy)
        onBindAnd(data.getString("and"))
    }

    private fun onBindAnd(s: String) {
        val tvAnd = findViewById<TextView>(R.id.tvAnd)
        tvAnd.text = s
    }

    private fun onBindPrivice(data: Variant.Map) {
        val tvPrivateProtocol = findViewById<TextView>(R.id.tvPrivateProtocol)
        tvPrivateProtocol.text = data.getString("title")
        mPrivateProtocolLink = data.getString("url")

    }

    private fun onBindTermService(data: Variant.Map) {
        val tvTermService = findViewById<TextView>(R.id.tvTermService)
        tvTermService.text = data.getString("title")
        mSoftwareProtocolLink = data.getString("url")
    }

    @WemeetModule(name = "app")
    private inner class ClickToShareLog{
        /**
         * counting is the tap tally, finishClicking blocks further taps from the moment sharing
         * starts until share runs, and clickCountToShare is the threshold.
         */
        private var counting = 0
        private var finishClicking = false
        private var clickCountToShare = 8

        fun onClick(v:View){
            if (finishClicking){
                return
            }
            counting += 1
            // Example with threshold 8: taps that each come within 1 s of the previous one reach 8
            // on the eighth tap; a pause longer than 1 s lets the runnable zero the tally, and
            // counting restarts.
            if (counting >= clickCountToShare){
                viewModel.handle(AppAbout_kHandleShareLogs)
                finishClicking = true
                // Inside AppAboutActivity a loading indicator is shown; in any other host a system
                // toast with the same text is used instead.
                if (v.context is AppAboutActivity){
                    (v.context as AppAboutActivity).showLoading(v.context.getString(R.string.wm_profile_about_sharing_log))
                }else{
                    SystemToast.makeText(context,R.string.wm_profile_about_sharing_log).show()

                }
            }else{
                // Removing and then reposting keeps a single pending reset, always 1 s after the
                // latest tap.
                v.removeCallbacks(runnable)
                v.postDelayed(runnable,1000)
            }
        }

        fun share(context:Context, path:String){
            if (context is AppAboutActivity){
                context.dismissLoading()
            }
            finishClicking = false
            counting = 0
            if (path.isEmpty()){
                WmToast.makeText(context, R.string.wm_profile_about_share_log_fail).show()
            }else{
                DebugUtil.openFileByOtherApps(context,path)
            }


        }

        fun updateCount(count:Int){
            // A value of 1 or less makes the first counted tap start sharing, because the check is
            // counting >= clickCountToShare.
            clickCountToShare = count
        }


        @WemeetModule(name = "app")
        inner class ClearClickCountRunnable:Runnable{
            override fun run() {
                // Clears only the tally; a share already in progress stays locked by
                // finishClicking.
                counting = 0
            }

        }
        private val runnable = ClearClickCountRunnable()

        fun destroy(v: View){
            v.removeCallbacks(runnable)
        }

    }
}
