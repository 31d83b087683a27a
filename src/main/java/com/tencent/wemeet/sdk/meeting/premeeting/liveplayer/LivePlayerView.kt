/*
 * Connects the live-stream viewing screen to a stateful view model in both directions. User
 * actions from the host activity enter through the public action methods. Each packs its arguments
 * into a Variant map and passes it to viewModel.handle. The view model answers through
 * onStateChange and the VMProperty-annotated callbacks. These forward text, layout and orientation
 * changes to the LivePlayerActivity cached in onFinishInflate, and drive one reused password
 * dialog and an action sheet. Most callbacks call through the cached activity with ?., so they do
 * nothing until inflation has finished.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.content.Context
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLive
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_PasswordDialogPositiveFields_kStringPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_PasswordTextChangedFields_kStringPassword
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_SetOrientationFields_kIntegerOrientation
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_SetUpMeetingInfoFields_kIntegerFromType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_SetUpMeetingInfoFields_kStringMeetingId
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_UIControlEventFields_kIntegerEventType
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapAlertActionSheet
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapPasswordDialogNegative
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapPasswordDialogPositive
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapPasswordTextChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapSetOrientation
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapSetUpMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live.WRViewModel.Action_WatchLive_kMapUIControlEvent
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kStateEnded
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kStateError
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kStateLiving
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kStateLoading
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kStateNotBegin
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kStateReLoadLive
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionBulletButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionEndEditTextField
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionLeaveButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionMoreButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionRotateButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionSegmentChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionSegmentSummary
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionShareButton
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUIControlActionVideoScreenTap
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUISegmentChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live.ViewModelDefine.WatchLive_kUISegmentSummary
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.meeting.premeeting.join.view.JoinPwdInputDialog

@WemeetModule(name = "app")
class LivePlayerView @JvmOverloads constructor(
    context: Context?=null, attr: AttributeSet?=null, defAttrStyle: Int=0
) : RelativeLayout(context, attr, defAttrStyle), MVVMView<StatefulViewModel> {

    private var livePlayerActivity: LivePlayerActivity? = null

    /**
     * Segment ids from the view model map to view-pager pages: the chat segment is page 0 and the
     * summary segment is page 1. Both onSegmentIndexTag and onSegmentList rely on this.
     */
    val DISCUSSION_FRAGMENT = WatchLive_kUISegmentChat
    val INTRODUCE_FRAGMENT = WatchLive_kUISegmentSummary

    /**
     * Selects the watch-live view model that this MVVMView is bound to.
     */
    override val viewModelType: Int = kViewModelWatchLive

    /**
     * Caches the host activity once, after inflation, so that later view-model callbacks can reach
     * it without casting again.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hard cast, so this view can only be inflated inside LivePlayerActivity; any other host
        // throws here.
        livePlayerActivity = activity as LivePlayerActivity
    }

    override fun onViewModelCreated(viewModel: StatefulViewModel) {
        super.onViewModelCreated(viewModel)
    }

    override fun onViewModelAttached(viewModel: StatefulViewModel) {
        super.onViewModelAttached(viewModel)
    }

    /**
     * Built once when the view is constructed and kept for its lifetime. switchPasswordDialog
     * reconfigures this same instance on every update instead of creating a new dialog.
     */
    private val passwordDialog = JoinPwdInputDialog(getContext())


    /**
     * Sends both values in one map. For example, setMeetingInfo("123", 1) hands the view model a
     * map holding meetingId "123" and fromType 1 under the SetUpMeetingInfo action.
     */
    fun setMeetingInfo(meetingId: String, type: Int) {
        val params = Variant.ofMap()
        params[Action_WatchLive_SetUpMeetingInfoFields_kStringMeetingId] = meetingId
        params[Action_WatchLive_SetUpMeetingInfoFields_kIntegerFromType] = type
        viewModel.handle(Action_WatchLive_kMapSetUpMeetingInfo, params)
    }

    /**
     * This and the following button methods all send the same UIControlEvent action. They differ
     * only in the integer event type, which is the one field the view model uses to tell them
     * apart.
     */
    fun actionScreenTap() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionVideoScreenTap
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionSegmentSummary(){
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionSegmentSummary
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionSegmentChat(){
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionSegmentChat
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionLeaveButton() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionLeaveButton
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionShareButton() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionShareButton
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionMoreButton() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionMoreButton
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionBulletButton() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionBulletButton
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionRotateButton() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionRotateButton
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    fun actionEndEditTextField() {
        val params = Variant.ofMap()
        params[Action_WatchLive_UIControlEventFields_kIntegerEventType] = WatchLive_kUIControlActionEndEditTextField
        viewModel.handle(Action_WatchLive_kMapUIControlEvent, params)
    }

    /**
     * The orientation integer is passed through unchanged under its own action, separate from the
     * UI control events.
     */
    fun actionSetOrientation(orientation: Int) {
        val params = Variant.ofMap()
        params[Action_WatchLive_SetOrientationFields_kIntegerOrientation] = orientation
        viewModel.handle(Action_WatchLive_kMapSetOrientation, params)
    }

    /**
     * The three password helpers are private and are only invoked from the dialog callbacks wired
     * up in switchPasswordDialog.
     */
    private fun actionPasswordPositive(password: String) {
        val params = Variant.ofMap()
        params[Action_WatchLive_PasswordDialogPositiveFields_kStringPassword] = password
        viewModel.handle(Action_WatchLive_kMapPasswordDialogPositive, params)
    }

    /**
     * Cancelling carries no payload, so handle is called with the action key alone.
     */
    private fun actionPasswordNegative() {
        viewModel.handle(Action_WatchLive_kMapPasswordDialogNegative)
    }

    private fun actionPasswordTextChange(password: String) {
        val params = Variant.ofMap()
        params[Action_WatchLive_PasswordTextChangedFields_kStringPassword] = password
        viewModel.handle(Action_WatchLive_kMapPasswordTextChanged, params)
    }

    /**
     * Reads an integer state and an optional data map. Only the matching branch acts; unknown
     * states fall through to the empty else branch.
     */
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)

        // Safe cast. When the view is not hosted by LivePlayerActivity, the whole update is
        // skipped silently.
        val activity = activity as? LivePlayerActivity
        if (activity != null) {
            // Only logged outside the release build
            if ("publish_release" != "publish_release")
                WeMeetLog.d("Log","isFinishing = ${activity.isFinishing}")

            // An activity that is already finishing gets no further UI changes from state updates.
            if (activity.isFinishing) return

            val state = value.getInt("state")
            // data may be null, and then describe is null too; every use of describe below is
            // guarded by isNullOrEmpty.
            val data =  value.getMap("data")
            val describe = data?.getString("describe")

            WeMeetLog.i("Log","state changed: $state")
            // liveplayer refers to the same activity object. Calls made through it are not
            // null-guarded, unlike those made through livePlayerActivity?.
            val liveplayer = activity as LivePlayerActivity
            when (state) {
                // Loading shows any status text first, then starts the loading indicator.
                WatchLive_kStateLoading -> {
                    if (!describe.isNullOrEmpty()) {
                        livePlayerActivity?.updatePlayerState(describe)
                    }

                    livePlayerActivity?.startLoading()
                }
                WatchLive_kStateError -> {
                    livePlayerActivity?.stopLoading()
                }
                // Not-begun stops loading, shows the status text, then switches the video area to
                // the not-begun layout.
                WatchLive_kStateNotBegin -> {
                    livePlayerActivity?.stopLoading()
                    if (!describe.isNullOrEmpty()) {
                        livePlayerActivity?.updatePlayerState(describe)
                    }

                    liveplayer.updateVideoViewLayout(LivePlayerController.LIVE_NO_BENGIN)
                }
                // Living hides the ready layout, shows the audience, then sets orientation from
                // the system auto-rotate setting.
                WatchLive_kStateLiving -> {
                    if (!describe.isNullOrEmpty()) {
                        livePlayerActivity?.updatePlayerState(describe)
                    }
                    livePlayerActivity?.updateReadyLayout(View.GONE)
                    livePlayerActivity?.showLivePeople()
                    // This overload of getInt has no default value and throws
                    // Settings.SettingNotFoundException when the setting is absent.
                    val isStandard = Settings.System.getInt(liveplayer.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
                    // Any nonzero value counts as auto-rotate on and lets the sensor rotate the
                    // screen; 0 locks the screen in its current orientation.
                    if (isStandard != 0) {// 系统方向标准打开
                        liveplayer.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    } else {// 系统方向标准关闭
                        liveplayer.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    }

                }
                // Ended mirrors the not-begun branch but selects the LIVE_END layout.
                WatchLive_kStateEnded -> {
                    livePlayerActivity?.stopLoading()
                    if (!describe.isNullOrEmpty()) {
                        livePlayerActivity?.updatePlayerState(describe)
                    }
                    liveplayer.updateVideoViewLayout(LivePlayerController.LIVE_END)
                }
                // Reload needs the data map; without it the method returns and nothing is
                // reloaded.
                WatchLive_kStateReLoadLive -> {
                    WeMeetLog.i("Log","ReLoadLive")
                    data ?: return
                    val meetingId = data.getString("meeting_id")
                    // "type" arrives as a string and is converted with toInt(), which throws
                    // NumberFormatException on non-numeric text. The result is passed as
                    // reloadLive's second argument.
                    val chatRoomId = data.getString("type").toInt()
                    WeMeetLog.i("Log","ReLoadLive get Info")
                    livePlayerActivity?.reloadLive(meetingId,chatRoomId)
                }
                else -> {}
            }
        }
    }

    /**
     * Each of these annotated callbacks forwards the pushed value straight to the activity. Before
     * onFinishInflate has run they are no-ops.
     */
    @VMProperty(name = 150034)
    fun onMeetingSubjectTxt(data: String){
        livePlayerActivity?.updateSubtitle(data)
    }

    @VMProperty(name = 150035)
    fun onMeetingSummaryTxt(data: String){
        livePlayerActivity?.updateLiveIntroduce(data)
    }

    @VMProperty(name = 150036)
    fun onMeetingAudienceTxt(data: String){
        livePlayerActivity?.updateAudience(data)
    }

    @VMProperty(name = 150042)
    fun onLeaveRoomTxt(data: Variant.Map){
        // Only the nav_exit_title entry of the map is used, read as a string.
        livePlayerActivity?.leaveRoomTxt(data["nav_exit_title"].asString())
    }

    @VMProperty(name = 150037)
    fun onImmersive(isImmersive: Boolean){
        livePlayerActivity?.updateImmersionState(isImmersive)
    }

    @VMProperty(name = 150039)
    fun onSegmentIndexTag(data: Variant.Map){
        // Example: index equal to the chat segment selects page 0, the summary segment selects
        // page 1, and any other value changes nothing.
        data.getInt("index").let{
            when(it){
                DISCUSSION_FRAGMENT -> livePlayerActivity?.updateViewPageIndex(0)
                INTRODUCE_FRAGMENT -> livePlayerActivity?.updateViewPageIndex(1)
                else->{}
            }
        }
    }

    @VMProperty(name = 150038)
    fun onSegmentList(data: Variant.Map){
        // default_index picks the starting page. A value matching neither segment leaves position
        // at 0.
        val index = data.getInt("default_index")
        val list = data["list"].asList()
        var position = 0
        var leftTitle = ""
        var placeholder1 =""
        var rightTitle = ""
        var placeholder2 =""

        when(index){
            DISCUSSION_FRAGMENT-> position = 0
            INTRODUCE_FRAGMENT->position = 1
        }

        // Each item's own index decides whether it fills the left (chat) or right (summary) title
        // and placeholder. Items with other indices are ignored. If two items share a segment, the
        // later one wins. A segment with no item keeps an empty title and placeholder. The inner
        // index shadows the outer default_index.
        for (i in 0 until list.sizeDeprecated()) {
            val title = list[i].asMap()["title"]
            val index = list[i].asMap()["index"]
            val placeholder = list[i].asMap()["placeholder"]
            if( index.asInt() == DISCUSSION_FRAGMENT) {
                leftTitle = title.asString()
                placeholder1  = placeholder.asString()
            }
            else if( index.asInt() == INTRODUCE_FRAGMENT) {
                rightTitle = title.asString()
                placeholder2 = placeholder.asString()
            }
        }
        // Example: items summary "Intro" and chat "Chat" with default_index set to summary give
        // ("Chat", chat placeholder, "Intro", summary placeholder, 1).
        livePlayerActivity?.updateViewPage(leftTitle, placeholder1, rightTitle, placeholder2, position)
    }

    /**
     * The exit and report sheets are built by the same routine; only the pushed map differs.
     */
    @VMProperty(name = 150040)
    fun onExitLiveActionSheet(data: Variant.Map){
        showModifyMeetingActionSheet(data)
    }

    @VMProperty(name = 150041)
    fun onReportLiveActionSheet(data: Variant.Map){
        showModifyMeetingActionSheet(data)
    }

    private fun showModifyMeetingActionSheet(params: Variant.Map) {
        // ActionSheetHolder.get may return null, in which case no sheet is shown.
        ActionSheetHolder.get(this)?.let { asi ->

            params["items"].asList().let { list ->
                for (i in 0 until list.sizeDeprecated()) {
                    // Each item map is copied, and the copy is what its button sends back to the
                    // view model. This way the view model identifies the chosen entry from the
                    // item's own fields rather than from the button index.
                    val item = list[i].asMap().copy()
                    // The boolean destructive flag is turned into the integer 1 or 0 that
                    // addButton takes.
                    var destructive = 0
                    if (item.getBoolean("destructive")) {
                        destructive = 1
                    }
                    asi.addButton(
                        item.getString("title"),
                        0,
                        destructive,
                        0,
                        ActionSheetInterface.OnButtonClickListener { requisite, index, value ->
                            viewModel.handle(
                                Action_WatchLive_kMapAlertActionSheet,
                                item
                            )
                        })
                }
            }
            // Sheet-wide listener that closes the sheet; the per-button listeners above only
            // report the choice to the view model.
            asi.setOnButtonClickListener(ActionSheetInterface.OnButtonClickListener { requisite, index, value ->
                asi.dismissAnimated()
            })
            // A main title is set only when the map has a non-empty "title", so a missing or blank
            // title leaves the sheet untitled.
            if (params.has("title") && params.getString("title").isNotEmpty()) {
                asi.setMainTitle(params.getString("title"))
            }

            asi.showAnimated()
        }
    }

    @VMProperty(name = 150043)
    fun switchPasswordDialog(newValue: Variant.Map) {
        // When dialog_visible is false, the dialog is dismissed and all other fields in the map
        // are ignored.
        if (!newValue.getBoolean("dialog_visible")) {
            passwordDialog.dismiss()
            return
        }
        // Every visible update reapplies all texts, error state, button enablement, loading state,
        // listeners and input rules from the map. A partial map would therefore reset fields to
        // whatever the getters return for missing keys.
        passwordDialog.setTitle(newValue.getString("dialog_title"))
        passwordDialog.setHint(newValue.getString("dialog_edittext_hint"))
        passwordDialog.positiveBtn(newValue.getString("dialog_positive_text"), false) { _, _ ->
            val pwd = passwordDialog.getPassword()
            actionPasswordPositive(pwd);
        }

        passwordDialog.negativeBtn(newValue.getString("dialog_negative_text")) { _, _ ->
            actionPasswordNegative();
        }

        passwordDialog.setErrorHint(newValue.getString("dialog_err_pwd"))
        passwordDialog.setErrorHintVisibility(newValue.getBoolean("dialog_err_pwd_visible"))
        passwordDialog.negativeBtnEnable(newValue.getBoolean("dialog_negative_enable"))
        passwordDialog.positiveBtnEnable(newValue.getBoolean("dialog_positive_enable"))
        passwordDialog.setLoading(newValue.getBoolean("dialog_loading_visible"))
        // Every edit reports the full current text to the view model, which can then push back
        // updated enablement or error fields.
        passwordDialog.addTextChangedListener(object : JoinPwdInputDialog.AfterTextChanged {
            override fun afterTextChanged(s: Editable?) {
                actionPasswordTextChange(s.toString());
            }
        })
        // match_regular is handed to the dialog as its input filter, and en_letter_enable controls
        // whether letters are accepted.
        passwordDialog.setPasswordInputFilter(newValue.getString("match_regular"))
        passwordDialog.setSupportLetter(newValue.getBoolean("en_letter_enable"))
        // show is called only when the dialog is not already open. Repeated updates, such as an
        // error or loading change, therefore modify the open dialog instead of opening it again.
        if (!passwordDialog.isShowing()) {
            passwordDialog.show()
        }
    }
}
