/*
 * Renders an in-call camera beautification panel in one of two forms. The lite form has a single
 * face-beauty slider and a reset button. The weighted form has a beauty tab and a filter tab, each
 * a horizontal tile list above a seek bar. The view model pushes state through the @VMProperty
 * setters, which cache type, level and switch values in fields and redraw the matching widgets.
 * User taps, tile clicks and slider changes go back as viewModel.handle actions carrying Variant
 * maps. onFinishInflate must run before any push, because it creates both adapters the setters
 * use; the lite flag chooses the layout and, at the first onLayout, which seek bar's geometry is
 * cached for placing the value label.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAiSettings
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyFilterIsLiteVersion
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyFilterTotalSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyIsUseDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kCameraFrontFlag
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kDefaultCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kFaceBeautyLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kFilterLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kMirrorHorizSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBackgroundBlurSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBeautyFilterTotalSwitch
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionBeautyReset
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionEnterBeautyFilterSettingPage
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionPreviewCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionReportBeautyLevelDidChanged
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetBeautyItemLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetBeautyItemType
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetFaceBeauty
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetFilterLevel
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSetFilterType
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.AISettings_kActionSwitchCamera
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.view.setChecked
import com.tencent.wemeet.sdk.view.setOnUserCheckedChangedListener

/**
 * Acts as the MVVM view bound through viewModelType, and is its own click listener for the lite
 * reset button and the two tab labels, dispatched in onClick.
 */
@WemeetModule(name = "app")
class AiSettingsView @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Caches the icon, caption and clickable row of one inflated tile; being inner, it lives
     * alongside BeautyAdapter and the outer view's state.
     */
    @WemeetModule(name = "app")
    inner class BeautyItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_beauty_list_pic)
        val title: TextView = view.findViewById(R.id.tv_beauty_list_txt)
        val layout: LinearLayout = view.findViewById(R.id.ll_beauty_list_layout)
    }

    /**
     * One tile parsed from the view model: show_type is 1 for tiles built from beauty_list and 2
     * for those from filter_list, and onBindViewHolder uses it to pick icons, captions and which
     * action a click sends.
     */
    @WemeetModule(name = "app")
    data class BeautyListItemInfo(
        val type: Long,
        val max_value: Int,
        val min_value: Int,
        val title: String,
        var level: Int,
        var show_type: Int
    )

    /**
     * Last tile lists built by updateWeightBeautyInfo; both are lateinit, so they exist only after
     * the first beauty-info push.
     */
    private lateinit var mBeautyList: ArrayList<BeautyListItemInfo>
    private lateinit var mFilterList: ArrayList<BeautyListItemInfo>

    /**
     * Seek bar geometry captured once in onLayout and read by calSeekTextLocation to place the
     * floating value label; all stay 0 until that first layout.
     */
    private var mSeekBarMax: Float = 0f
    private var mSeekBarFilterMax: Float = 0f
    private var mSeekBarWidth: Float = 0f
    private var mSeekBarLeft: Float = 0f
    private var mTextWidth: Int = 0
    /**
     * Guards onLayout so geometry is captured and the initial level applied only on the first
     * layout pass; later passes leave the label where the last change put it.
     */
    private var mHasLayout: Boolean = false

    /**
     * Set by getBeautyFilterVersion; true shows the single-slider layout and hides the total
     * switch, and it also picks the lite branches in the slider and label helpers.
     */
    private var mIsLiteVersion: Boolean = false
    /**
     * Only cached from the view model and returned by isFrontCamera; nothing here redraws on it.
     */
    private var mIsFrontCamera: Boolean = true

    /**
     * Currently selected tile type per tab: onBindViewHolder highlights the tile whose type
     * matches on the visible tab, and the set-level actions send these as the item type.
     */
    internal var mWeightBeautyType: Long = BEAUTY_ITEM_NATURE_FILTER_NORMAL.toLong()
    internal var mFilterType: Long = BEAUTY_ITEM_NATURE_FILTER_NORMAL.toLong()
    /**
     * Initial levels used before any push. The lite one is a raw seek bar progress. The weighted
     * beauty and filter levels are on a 0 to 10 scale and get multiplied by the bar max and
     * divided by 10.
     */
    private var mLiteBeautyLevel: Int = 50
    private var mWeightBeautyLevel: Int = 6
    private var mFilterLevel: Int = 5
    //判断权重美颜下是否使用默认值，默认为true
    internal var mUseDefaultBeauty: Boolean = true
    /**
     * True while the beauty tab is active, false for the filter tab; it decides which list, seek
     * bar, label offset and action a level change uses.
     */
    private var mIsBeauty: Boolean = true
    private var mTotalSwitchIsOpen = true //全局开关
    private var mShowFilterTab = true //滤镜与美颜tab是否生效

    /**
     * Created in onFinishInflate; every setter that touches a list reads them, so no push may
     * arrive before inflation completes.
     */
    internal lateinit var mFilterAdapter: BeautyAdapter
    internal lateinit var mWeightAdapter: BeautyAdapter

    /**
     * Type codes shared by both lists: the same number names a beauty item in a show_type 1 tile
     * and a filter in a show_type 2 tile, and 0 is the reset tile in the beauty list and the
     * no-filter tile in the filter list.
     */
    companion object {
        private const val BEAUTY_ITEM_RESET_FILTER_NONE = 0
        private const val BEAUTY_ITEM_NATURE_FILTER_NORMAL = 1
        private const val BEAUTY_ITEM_WHITNESS_FILTER_YINGHONG = 2
        private const val BEAUTY_ITEM_RUDDY_FILTER_YUNSHANG = 3
        private const val BEAUTY_ITEM_EYE_SCALE_FILTER_CHUNZHEN = 4
        private const val BEAUTY_ITEM_FACE_SLIM_FILTER_BAILAN = 5
        private const val BEAUTY_ITEM_FACE_BEAUTY_FILTER_YUANQI = 6
        private const val BEAUTY_ITEM_FACE_V_FILTER_CHAOTUO = 7
        private const val BEAUTY_ITEM_CHIN_FILTER_XIANGFEN = 8
        private const val BEAUTY_ITEM_FACE_SHORT_FILTER_WHITE = 9
        private const val BEAUTY_ITEM_NOSE_SLIM_FILTER_LANGMAN = 10
        private const val BEAUTY_ITEM_EYE_LIGHTEN_FILTER_QINGXIN = 11
        private const val BEAUTY_ITEM_TOOTH_WHITEN_FILTER_WEIMEI = 12
        private const val BEAUTY_ITEM_WRINKLE_REMOVE_FILTER_FENNEN = 13
        private const val BEAUTY_ITEM_POUNCH_REMOVE_FILTER_HUAIJIU = 14
        private const val BEAUTY_ITEM_SMILE_LINE_REMOVE_FILTER_LANDIAO = 15
        private const val BEAUTY_ITEM_FORE_HEAD_FILTER_QINGLIANG = 16
        private const val BEAUTY_ITEM_EYE_DISTANCE_FILTER_RIXI = 17
        private const val BEAUTY_ITEM_EYE_ANGLE = 18
        private const val BEAUTY_ITEM_MOUTH_SHAPE = 19
        private const val BEAUTY_ITEM_NOSE_WING = 20
        private const val BEAUTY_ITEM_NOSE_POSITION = 21
        private const val BEAUTY_ITEM_LIPS_THICKNESS = 22
    }


    /**
     * Forwards the default camera id to the hosting activity when it implements
     * BeautyViewCallback; with any other activity the safe cast yields null and the value is
     * dropped.
     */
    @VMProperty(name = AiSettingsVm_kDefaultCamera)
    fun updateCamera(cameraID: String) {
        (activity as? BeautyViewCallback)?.handleCameraUpdate(cameraID)

    }

    /**
     * Lite level is stored so the first onLayout can place the label from it, and is pushed
     * straight onto the simple seek bar as raw progress with no 0 to 10 scaling.
     */
    @VMProperty(name = AiSettingsVm_kFaceBeautyLevel)
    fun updateLiteBeautyLevel(level: Int) {
        WeMeetLog.i("Log", "level = $level")
        mLiteBeautyLevel = level
        findViewById<SeekBar>(R.id.seekBeautyLevel_simple).progress = level
    }

    @VMProperty(name = AiSettingsVm_kMirrorHorizSwitch)
    fun updateMirrorHorizSwitch(flag: Boolean) {
        (activity as? BeautyViewCallback)?.handleHorizSwitchUpdate(flag)
    }

    @VMProperty(name = AiSettingsVm_kCameraFrontFlag)
    fun updateCameraFrontFlag(flag: Boolean) {
        mIsFrontCamera = flag
    }

    /**
     * Shows exactly one of the two layouts and hides the total switch and its icon for lite. The
     * weighted version needs tile lists, so switching to it immediately sends the
     * enter-settings-page action.
     */
    @VMProperty(name = AiSettingsVm_kBeautyFilterIsLiteVersion)
    fun getBeautyFilterVersion(isLite: Boolean) {
        mIsLiteVersion = isLite
        findViewById<View>(R.id.in_beauty_version_lite_layout).visibility =
            if (mIsLiteVersion) View.VISIBLE else View.GONE
        findViewById<View>(R.id.in_beauty_version_weight_layout).visibility =
            if (mIsLiteVersion) View.GONE else View.VISIBLE
        //如果是标准版，立即请求数据
        if (!mIsLiteVersion) {
            viewModel.handle(AISettings_kActionEnterBeautyFilterSettingPage)
        }
        findViewById<ImageView>(R.id.tvTotalSwitch).visibility = if (mIsLiteVersion) View.GONE else View.VISIBLE
        findViewById<CheckBox>(R.id.cbTotalSwitch).visibility = if (mIsLiteVersion) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds both tile lists from the beauty_list and filter_list entries, reading max and min
     * as doubles truncated to Int, then reapplies tab visibility. setData only swaps the list
     * reference and does not notify, so tiles redraw on the next notify call.
     */
    @VMProperty(name = AiSettingsVm_kBeautyInfo)
    fun updateWeightBeautyInfo(data: Variant.Map) {
        //美颜数据
        val beautyList = ArrayList<BeautyListItemInfo>()
        // Each entry becomes a tile with level 0 and show_type 1, marking it as a beauty tile for
        // icons and clicks.
        for (element in data.get("beauty_list").asList()) {
            val map = element.asMap()
            beautyList.add(
                BeautyListItemInfo(
                    map.getInteger("type"), map.getDouble("max_value")
                        .toInt(), map.getDouble("min_value")
                        .toInt(), map.getString("title"), 0, 1
                )
            )
        }
        mBeautyList = beautyList
        mWeightAdapter.setData(mBeautyList)
        //滤镜数据
        val filterList = ArrayList<BeautyListItemInfo>()
        // Same parsing, but show_type 2 routes these tiles to the filter icon table and the
        // set-filter-type action.
        for (element in data.get("filter_list").asList()) {
            val map = element.asMap()
            filterList.add(
                BeautyListItemInfo(
                    map.getInteger("type"), map.getDouble("max_value")
                        .toInt(), map.getDouble("min_value")
                        .toInt(), map.getString("title"), 0, 2
                )
            )
        }
        mFilterList = filterList
        mFilterAdapter.setData(mFilterList)
        // A missing key counts as true, leaving both tabs in place; false switches
        // handleShowBeautyOrFilter to the beauty-only layout.
        mShowFilterTab = if(data.has("is_beauty_switch_show")) data.getBoolean("is_beauty_switch_show") else true
        WeMeetLog.i("Log", "mShowFilterTab = $mShowFilterTab")
        handleShowBeautyOrFilter()
    }

    /**
     * Applies a pushed beauty selection, and changes nothing unless beauty_current_level is
     * present. The level is on a 0 to 10 scale: with a bar max of 100 and level 6, progress is 100
     * * 6 / 10 = 60. Type 0 is stored as the nature type, so the reset tile is not recorded as the
     * selection here.
     */
    @VMProperty(name = AiSettingsVm_kBeautyLevel)
    fun updateWeightBeautyLevel(data: Variant.Map) {
        val type = data.getInteger("beauty_current_type").toInt()
        if (data.has("beauty_current_level")) {
            val level = data.getDouble("beauty_current_level").toInt()
            val progress = findViewById<SeekBar>(R.id.seekBeautyLevel).max * level / 10
            WeMeetLog.i("Log", "type = ${type}  level = ${level}")
            //类型为0时按自然美颜处理
            mWeightBeautyType =
                if (type == BEAUTY_ITEM_RESET_FILTER_NONE) BEAUTY_ITEM_NATURE_FILTER_NORMAL.toLong() else type.toLong()
            mWeightBeautyLevel = level
            // On the filter tab the values are only cached; handleShowBeautyOrFilter applies them
            // when the beauty tab is shown again.
            if (mIsBeauty)
            {
                findViewById<SeekBar>(R.id.seekBeautyLevel).progress = progress
                findViewById<SeekBar>(R.id.seekBeautyLevel).visibility = View.VISIBLE
                mWeightAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Filter counterpart of updateWeightBeautyLevel. Type 0 is kept as is, and the slider is
     * hidden for type 0 or when filter_slider_hidden is true; nothing happens without
     * filter_current_level.
     */
    @VMProperty(name = AiSettingsVm_kFilterLevel)
    fun updateFilterLevel(data: Variant.Map) {
        val type = data.getInteger("filter_current_type").toInt()

        if (data.has("filter_current_level")) {
            val level = data.getDouble("filter_current_level").toInt()
            val showSlider = if (data.has("filter_slider_hidden")) !data.getBoolean("filter_slider_hidden") else true
            // 滑竿被要求隐藏或滤镜类型为0时，隐藏滑竿
            val visible = !(showSlider && type != 0)

            WeMeetLog.i("Log", "type = ${type}  level = ${level}  show = ${visible}")
            mFilterType = type.toLong()
            mFilterLevel = level

            if (!mIsBeauty) {
                // Here visible is true when the slider must be hidden. Type 3 with no hidden flag
                // gives false and View.VISIBLE. Type 0 gives true and View.INVISIBLE, which keeps
                // the bar's space in the layout. Progress then uses the same 0 to 10 scaling, so
                // level 5 on a max of 100 gives 50.
                findViewById<SeekBar>(R.id.seekFilterLevel).visibility = if (visible) View.INVISIBLE else View.VISIBLE
                val progress = level * findViewById<SeekBar>(R.id.seekFilterLevel).max / 10
                findViewById<SeekBar>(R.id.seekFilterLevel).progress = progress
                mFilterAdapter.notifyDataSetChanged()
            }
        }
    }

    @VMProperty(name = AiSettingsVm_kBeautyFilterTotalSwitch)
    fun onWeightBeautyOpenOrClose(data: Variant.Map) {
        val isopen = data.get("is_switch_on").asBoolean()

        WeMeetLog.i("Log","isopen = ${isopen}  mTotalSwitchIsOpen =  ${mTotalSwitchIsOpen}  cbTotalSwitch = ${findViewById<CheckBox>(R.id.cbTotalSwitch).isChecked}")
        // Touches the checkbox only when the pushed state differs from the cached one, so repeated
        // pushes of the same state leave it alone.
        if(mTotalSwitchIsOpen != isopen) {
            mTotalSwitchIsOpen = isopen
            findViewById<CheckBox>(R.id.cbTotalSwitch).setChecked(isopen, false)
        }
    }

    /**
     * Records whether weighted beauty is at its defaults. This flag picks the reset tile's icon,
     * greys its caption and makes a reset tap do nothing. Only adapter position 0 is rebound, and
     * only while the beauty tab shows.
     */
    @VMProperty(name = AiSettingsVm_kBeautyIsUseDefault)
    fun onWeightBeautyIsUseDefaultValue(isdefault: Boolean) {
        WeMeetLog.i("Log","isdefault = ${isdefault}")
        mUseDefaultBeauty = isdefault

        if(mIsBeauty)
        {
            mWeightAdapter.notifyItemChanged(0)
        }
    }

    /**
     * Sends the currently selected beauty type with a new level as a double; the type comes from
     * the last tile tap or pushed selection.
     */
    fun setWeightBeautyTypeAndLevel(level: Int) {
        val dataMap = Variant.newMap()
        dataMap.set("beauty_current_type", mWeightBeautyType)
        dataMap.set("beauty_current_level", level.toDouble())
        WeMeetLog.i("Log","mWeightBeautyType = ${mWeightBeautyType}  level = ${level}")
        viewModel.handle(AISettings_kActionSetBeautyItemLevel, dataMap)
    }

    /**
     * Filter counterpart, carrying mFilterType, which can be 0 after the no-filter tile is chosen.
     */
    fun setFilterTypeAndLevel(level: Int) {

        val dataMap = Variant.newMap()
        dataMap.set("filter_current_type", mFilterType)
        dataMap.set("filter_current_level", level.toDouble());

        WeMeetLog.i("Log","setFilterTypeAndLevel level = ${level}  type = ${mFilterType}")
        viewModel.handle(AISettings_kActionSetFilterLevel, dataMap)
    }

    /**
     * Lite path: the level goes as a bare int Variant with no item type.
     */
    fun setFaceBeauty(level: Int) {
        val data = Variant.ofInt(level)
        viewModel.handle(AISettings_kActionSetFaceBeauty, data)
    }

    /**
     * Passes the flag through unchanged as a boolean Variant.
     */
    fun bkgBlurSwitch(isClose: Boolean) {
        viewModel.handle(AISettings_kActionBackgroundBlurSwitch,Variant.ofBoolean(isClose))
    }

    fun previewCamera() {
        viewModel.handle(AISettings_kActionPreviewCamera)
    }

    /**
     * Serves both lists. Being inner, it reads the outer selection, tab and default flags at bind
     * time, so after changing those fields the outer code calls notify to restyle the tiles.
     */
    @WemeetModule(name = "app")
    inner class BeautyAdapter: RecyclerView.Adapter<BeautyItemHolder>() {
        /**
         * setData must run before the RecyclerView asks for a count; reading this lateinit list
         * earlier throws.
         */
        private lateinit var data: List<BeautyListItemInfo>

        fun setData(dataList: List<BeautyListItemInfo>) {
            data = dataList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyItemHolder {
            return BeautyItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.wm_beauty_list_item_layout, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size;
        }

        /**
         * Maps a type to a drawable per list: show_type 1 uses beauty icons and any other value
         * uses filter icons, so type 4 with show_type 2 yields wm_filter_chunzhen. Unknown types
         * fall back to the nature icon or the normal filter icon, and the filter table has no
         * entries above 17. The beauty reset icon depends on mUseDefaultBeauty.
         */
        fun getIconByType(type: Int, show_type: Int): Int {
            if (show_type == 1) {
                when (type) {
                    BEAUTY_ITEM_NATURE_FILTER_NORMAL -> return R.drawable.wm_user_nature_beauty

                    //权重美颜相关美颜参数
                    BEAUTY_ITEM_WHITNESS_FILTER_YINGHONG -> return R.drawable.wm_user_beauty_whitness
                    BEAUTY_ITEM_RUDDY_FILTER_YUNSHANG -> return R.drawable.wm_user_beauty_ruddy
                    BEAUTY_ITEM_EYE_SCALE_FILTER_CHUNZHEN -> return R.drawable.wm_user_beauty_eye_scale
                    BEAUTY_ITEM_FACE_SLIM_FILTER_BAILAN -> return R.drawable.wm_user_beauty_face_slim
                    BEAUTY_ITEM_FACE_BEAUTY_FILTER_YUANQI -> return R.drawable.wm_user_beauty_face_beauty
                    BEAUTY_ITEM_FACE_V_FILTER_CHAOTUO -> return R.drawable.wm_user_beauty_face_v
                    BEAUTY_ITEM_CHIN_FILTER_XIANGFEN -> return R.drawable.wm_user_beauty_chin
                    BEAUTY_ITEM_FACE_SHORT_FILTER_WHITE -> return R.drawable.wm_user_beauty_face_short
                    BEAUTY_ITEM_NOSE_SLIM_FILTER_LANGMAN -> return R.drawable.wm_user_beauty_nose_slim
                    BEAUTY_ITEM_EYE_LIGHTEN_FILTER_QINGXIN -> return R.drawable.wm_user_beauty_eye_lighten
                    BEAUTY_ITEM_TOOTH_WHITEN_FILTER_WEIMEI -> return R.drawable.wm_user_beauty_tooth_whiten
                    BEAUTY_ITEM_WRINKLE_REMOVE_FILTER_FENNEN -> return R.drawable.wm_user_beauty_wrinkle_remove
                    BEAUTY_ITEM_POUNCH_REMOVE_FILTER_HUAIJIU -> return R.drawable.wm_user_beauty_pounch_remove
                    BEAUTY_ITEM_SMILE_LINE_REMOVE_FILTER_LANDIAO -> return R.drawable.wm_user_beauty_smile_line_remove
                    BEAUTY_ITEM_FORE_HEAD_FILTER_QINGLIANG -> return R.drawable.wm_user_beauty_fore_head
                    BEAUTY_ITEM_EYE_DISTANCE_FILTER_RIXI -> return R.drawable.wm_user_beauty_eye_distance
                    BEAUTY_ITEM_EYE_ANGLE -> return R.drawable.wm_user_beauty_eye_angle
                    BEAUTY_ITEM_MOUTH_SHAPE -> return R.drawable.wm_user_beauty_mouth_shape
                    BEAUTY_ITEM_NOSE_WING -> return R.drawable.wm_user_beauty_nose_wing
                    BEAUTY_ITEM_NOSE_POSITION -> return R.drawable.wm_user_beauty_nose_position
                    BEAUTY_ITEM_LIPS_THICKNESS -> return R.drawable.wm_user_beauty_lips_thickness
                    BEAUTY_ITEM_RESET_FILTER_NONE -> {
                        if(mUseDefaultBeauty)
                        {
                            return R.drawable.wm_user_beauty_reset_has_default
                        }
                        else
                        {
                            return R.drawable.wm_user_beauty_reset
                        }
                    }
                    else -> return R.drawable.wm_user_nature_beauty
                }
            }else {
                when (type) {
                    BEAUTY_ITEM_RESET_FILTER_NONE -> return R.drawable.wm_filter_origin
                    BEAUTY_ITEM_NATURE_FILTER_NORMAL -> return R.drawable.wm_filter_normal

                    //权重美颜相关滤镜参数
                    BEAUTY_ITEM_WHITNESS_FILTER_YINGHONG -> return R.drawable.wm_filter_yinghong
                    BEAUTY_ITEM_RUDDY_FILTER_YUNSHANG -> return R.drawable.wm_filter_yunshang
                    BEAUTY_ITEM_EYE_SCALE_FILTER_CHUNZHEN -> return R.drawable.wm_filter_chunzhen
                    BEAUTY_ITEM_FACE_SLIM_FILTER_BAILAN -> return R.drawable.wm_filter_bailan
                    BEAUTY_ITEM_FACE_BEAUTY_FILTER_YUANQI -> return R.drawable.wm_filter_yuanqi
                    BEAUTY_ITEM_FACE_V_FILTER_CHAOTUO -> return R.drawable.wm_filter_chaotuo
                    BEAUTY_ITEM_CHIN_FILTER_XIANGFEN -> return R.drawable.wm_filter_xiangfen
                    BEAUTY_ITEM_FACE_SHORT_FILTER_WHITE -> return R.drawable.wm_filter_white
                    BEAUTY_ITEM_NOSE_SLIM_FILTER_LANGMAN -> return R.drawable.wm_filter_langman
                    BEAUTY_ITEM_EYE_LIGHTEN_FILTER_QINGXIN -> return R.drawable.wm_filter_qingxin
                    BEAUTY_ITEM_TOOTH_WHITEN_FILTER_WEIMEI -> return R.drawable.wm_filter_weimei
                    BEAUTY_ITEM_WRINKLE_REMOVE_FILTER_FENNEN -> return R.drawable.wm_filter_fennen
                    BEAUTY_ITEM_POUNCH_REMOVE_FILTER_HUAIJIU -> return R.drawable.wm_filter_huaijiu
                    BEAUTY_ITEM_SMILE_LINE_REMOVE_FILTER_LANDIAO -> return R.drawable.wm_filter_landiao
                    BEAUTY_ITEM_FORE_HEAD_FILTER_QINGLIANG -> return R.drawable.wm_filter_qingliang
                    BEAUTY_ITEM_EYE_DISTANCE_FILTER_RIXI -> return R.drawable.wm_filter_rixi
                    else -> return R.drawable.wm_filter_normal
                }
            }
        }

        /**
         * Binds the icon and caption. Type 0 takes a fixed reset or no-filter string from
         * resources instead of the pushed title, chosen by show_type.
         */
        override fun onBindViewHolder(holder: BeautyItemHolder, position: Int) {
            val info = data[position]
            holder.icon.setImageResource(getIconByType(info.type.toInt(),info.show_type))
            if(info.type.toInt() != BEAUTY_ITEM_RESET_FILTER_NONE)
                holder.title.text = info.title
            else
            {
                if(info.show_type == 1)
                {
                    holder.title.text = resources.getString(R.string.wm_user_beauty_effect_reset)
                }
                else
                {
                    holder.title.text = resources.getString(R.string.wm_user_filter_effect_none)
                }
            }

            // Click handling is decided by show_type. A beauty reset only sends the reset action
            // when the values are not defaults. Other beauty tiles and every filter tile store the
            // type locally first, so the redraw that follows highlights it, then send the type
            // flagged as a user action.
            holder.layout.setOnClickListener(View.OnClickListener {
                if(info.show_type == 1)
                {
                    if (info.type == BEAUTY_ITEM_RESET_FILTER_NONE.toLong())
                    {
                        if (!mUseDefaultBeauty)
                        {
                            viewModel.handle(AISettings_kActionBeautyReset, Variant.newMap())
                        }
                    }
                    else
                    {
                        val dataMap = Variant.newMap()
                        dataMap.set("beauty_current_type", info.type)
                        //标记为用户操作
                        dataMap.set("is_user_action", true)
                        mWeightBeautyType = info.type
                        viewModel.handle(AISettings_kActionSetBeautyItemType, dataMap)
                    }

                    mWeightAdapter.notifyDataSetChanged()
                }
                else
                {
                    val dataMap = Variant.newMap()
                    dataMap.set("filter_current_type", info.type)
                    //标记为用户操作
                    dataMap.set("is_user_action", true)
                    mFilterType = info.type
                    viewModel.handle(AISettings_kActionSetFilterType, dataMap)
                    mFilterAdapter.notifyDataSetChanged()
                }
            })

            //设置item的样式
            if (mWeightBeautyType == info.type && mIsBeauty) {
                // Colour rules in order: the selected tile of the visible tab gets wm_b10, and the
                // beauty reset tile is grey while defaults are in use. Everything else is white,
                // including a filter tile whose type happens to equal mWeightBeautyType, because
                // each branch also checks mIsBeauty.
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.wm_b10))
            } else if (mFilterType == info.type && !mIsBeauty) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.wm_b10))
            }
            else if(mIsBeauty && info.type.toInt() == 0 && mUseDefaultBeauty)
            {
                // Grey marks the reset tile while defaults are in use, the same case in which its
                // click sends nothing.
                holder.title.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))//需要灰
            }
            else
            {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.wm_white))
            }
        }
    }

    /**
     * Builds both adapters with horizontal layout managers before any view model push can reach
     * them, and starts with the filter list gone. The camera icon uses the throttled click helper
     * with 1000 and asks for a report on each switch. The tab labels and lite reset go through
     * onClick, and the total switch sends its new checked state.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mWeightAdapter = BeautyAdapter()
        findViewById<RecyclerView>(R.id.rv_beauty_list).apply {
            adapter = mWeightAdapter
        }
        findViewById<RecyclerView>(R.id.rv_beauty_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        mFilterAdapter = BeautyAdapter()
        findViewById<RecyclerView>(R.id.rv_filter_list).apply {
            adapter = mFilterAdapter
        }
        findViewById<RecyclerView>(R.id.rv_filter_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        //初始隐藏滤镜列表
        findViewById<RecyclerView>(R.id.rv_filter_list).visibility = View.GONE

        findViewById<ImageView>(R.id.iv_switch_camera).setOnThrottleClickListener(1000) {
            val dataMap = Variant.newMap()
            dataMap.set("is_need_report", true)
            viewModel.handle(AISettings_kActionSwitchCamera, dataMap)
        }

        findViewById<Button>(R.id.beauty_lite_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBeginTimeLabel).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBeginFilterLabel).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cbTotalSwitch).setOnUserCheckedChangedListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonView: CompoundButton,
                isChecked: Boolean
            ) {
                val data = Variant.ofBoolean(isChecked)
                viewModel.handle(AISettings_kActionBeautyFilterTotalSwitch, data)
            }
        })
    }

    /**
     * The body runs once. The first layout is the earliest point where bar width, left edge and
     * label width are known, so they are cached for calSeekTextLocation and the initial label is
     * placed. Which bar is measured depends on mIsLiteVersion at that moment, and the filter max
     * is captured only in the weighted branch.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!mHasLayout) {
            WeMeetLog.i("Log", "onlayout")
            mHasLayout = true
            if(mIsLiteVersion) {
                mSeekBarMax = Math.abs(findViewById<SeekBar>(R.id.seekBeautyLevel_simple).max.toFloat())
                mSeekBarWidth = findViewById<SeekBar>(R.id.seekBeautyLevel_simple).width.toFloat()
                mSeekBarLeft = findViewById<SeekBar>(R.id.seekBeautyLevel_simple).left.toFloat()
                mTextWidth = findViewById<TextView>(R.id.seek_text_simple).width

                findViewById<TextView>(R.id.seek_text_simple).text = mLiteBeautyLevel.toString()
                calSeekTextLocation(findViewById<TextView>(R.id.seek_text_simple), mLiteBeautyLevel)
                findViewById<SeekBar>(R.id.seekBeautyLevel_simple).progress = mLiteBeautyLevel
            }
            else{
                mSeekBarMax = Math.abs(findViewById<SeekBar>(R.id.seekBeautyLevel).max.toFloat())
                mSeekBarFilterMax = Math.abs(findViewById<SeekBar>(R.id.seekFilterLevel).max.toFloat())
                mSeekBarWidth = findViewById<SeekBar>(R.id.seekBeautyLevel).width.toFloat()
                mSeekBarLeft = findViewById<SeekBar>(R.id.seekBeautyLevel).left.toFloat()
                mTextWidth = findViewById<TextView>(R.id.seek_text).width

                findViewById<TextView>(R.id.seek_text).text = mWeightBeautyLevel.toString()
                calSeekTextLocation(findViewById<TextView>(R.id.seek_text), mWeightBeautyLevel)
                // The weighted level is on a 0 to 10 scale, so level 6 on a bar max of 100 gives
                // progress 60.
                val seek_progress = mWeightBeautyLevel * findViewById<SeekBar>(R.id.seekBeautyLevel).max / 10
                findViewById<SeekBar>(R.id.seekBeautyLevel).progress = seek_progress
            }

        }
    }

    /**
     * Centres the label over the thumb by treating the track as the bar width minus 16 dp at each
     * end, split into max steps. At 1 px per dp, width 332 and max 100 give 3 px per step. Left 20
     * and label width 20 give a start of 20 - 10 + 16 = 26, so progress 50 puts the label at x =
     * 176.
     */
    fun calSeekTextLocation(seekText: TextView, progress: Int) {
        val dp16 = DimenUtil.dp2px(16.0f)
        var localProgress = progress

        if (mIsLiteVersion || mIsBeauty) {
            val progressX = (mSeekBarWidth - dp16 * 2) / mSeekBarMax
            val locateX = mSeekBarLeft - mTextWidth / 2 + dp16
            seekText.x = locateX + progressX * localProgress
        } else {
            // 滤镜显示值比滑竿进度大1
            val progressX = (mSeekBarWidth - dp16 * 2) / mSeekBarFilterMax
            val locateX = mSeekBarLeft - mTextWidth / 2 + dp16
            // Filter labels show progress + 1, so the step count is taken back by one to keep the
            // label over the thumb.
            seekText.x = locateX + progressX * (localProgress - 1)
        }
    }

    fun isLiteVersion(): Boolean {
        return mIsLiteVersion;
    }

    fun isFrontCamera(): Boolean {
        return mIsFrontCamera;
    }

    /**
     * A tab tap only flips mIsBeauty and redraws; it sends nothing to the view model, while the
     * lite reset sends the reset action with an empty map.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.beauty_lite_reset)
        {
            val data = Variant.newMap()
            viewModel.handle(AISettings_kActionBeautyReset, data)
        }
        else if (id == R.id.tvBeginTimeLabel)
        {
            mIsBeauty = true
            handleShowBeautyOrFilter()
        }
        else if (id == R.id.tvBeginFilterLabel)
        {
            mIsBeauty = false
            handleShowBeautyOrFilter()

        }
    }

    /**
     * Applies tab state to the widgets. With the filter tab disabled, the tab labels and markers
     * are hidden and a single beauty label appears. The beauty list and bar are then forced
     * visible whatever mIsBeauty holds. Otherwise the active tab's list, bar and marker show at
     * full alpha, and the other label is dimmed to 0.5.
     */
    fun handleShowBeautyOrFilter() {
        if(!mShowFilterTab)
        {
            findViewById<View>(R.id.beautyTips).visibility = View.GONE
            findViewById<View>(R.id.filterTips).visibility = View.GONE
            findViewById<TextView>(R.id.tvBeginTimeLabel).visibility = View.GONE
            findViewById<TextView>(R.id.tvBeginFilterLabel).visibility = View.GONE
            findViewById<TextView>(R.id.tvOnlyBeautyLabel).visibility = View.VISIBLE
            findViewById<SeekBar>(R.id.seekBeautyLevel).visibility = View.VISIBLE
            findViewById<SeekBar>(R.id.seekFilterLevel).visibility = View.GONE
            val beautyProgress = mWeightBeautyLevel * findViewById<SeekBar>(R.id.seekBeautyLevel).max / 10
            findViewById<SeekBar>(R.id.seekBeautyLevel).progress = beautyProgress
            findViewById<RecyclerView>(R.id.rv_filter_list).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_beauty_list).visibility = View.VISIBLE
        }
        else {
            WeMeetLog.i("Log", "handleShowBeautyOrFilter misbeauty = ${mIsBeauty}")
            if (mIsBeauty) {
                findViewById<SeekBar>(R.id.seekBeautyLevel).visibility = View.VISIBLE
                findViewById<SeekBar>(R.id.seekFilterLevel).visibility = View.GONE
                val progress = mWeightBeautyLevel * findViewById<SeekBar>(R.id.seekBeautyLevel).max / 10
                findViewById<SeekBar>(R.id.seekBeautyLevel).progress = progress
                mWeightAdapter.notifyDataSetChanged()
            } else {
                findViewById<SeekBar>(R.id.seekBeautyLevel).visibility = View.GONE
                // The no-filter type 0 hides the filter bar with INVISIBLE, so the layout keeps
                // its space.
                findViewById<SeekBar>(R.id.seekFilterLevel).visibility = if(mFilterType == 0.toLong()) View.INVISIBLE else View.VISIBLE
                mFilterAdapter.notifyDataSetChanged()
                val progress = mFilterLevel * findViewById<SeekBar>(R.id.seekFilterLevel).max / 10
                findViewById<SeekBar>(R.id.seekFilterLevel).progress = progress
            }
            findViewById<View>(R.id.beautyTips).visibility = if (mIsBeauty) View.VISIBLE else View.INVISIBLE
            findViewById<View>(R.id.filterTips).visibility = if (mIsBeauty) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.tvBeginTimeLabel).alpha = if (mIsBeauty) 1.0f else 0.5f
            findViewById<TextView>(R.id.tvBeginFilterLabel).alpha = if (mIsBeauty) 0.5f else 1.0f
            findViewById<TextView>(R.id.tvOnlyBeautyLabel).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_beauty_list).visibility = if (mIsBeauty) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.rv_filter_list).visibility = if (mIsBeauty) View.GONE else View.VISIBLE
        }
    }

    /**
     * Routes a slider value. On the beauty tab it goes to the weighted or lite setter by version;
     * on the filter tab it goes to the filter setter.
     */
    fun handleProgressChange(progress: Int) {
        if (mIsBeauty) {
            if(!mIsLiteVersion)
                setWeightBeautyTypeAndLevel(progress)
            else
                setFaceBeauty(progress)
        } else {
            setFilterTypeAndLevel(progress)
        }
    }

    /**
     * Updates the label of whichever layout is in use. The number is shown as given, so callers
     * add any offset first, as handleSeekbarTextShow does for filters.
     */
    fun handleSeekbarTextChange(progress: Int) {
        val value = progress.toString()
        if (!mIsLiteVersion) {
            findViewById<TextView>(R.id.seek_text).text = progress.toString()
            calSeekTextLocation(findViewById<TextView>(R.id.seek_text), progress)
        }

        else
        {
            findViewById<TextView>(R.id.seek_text_simple).text = value
            calSeekTextLocation(findViewById<TextView>(R.id.seek_text_simple), progress)
        }
    }

    /**
     * Takes a View visibility constant, applies it to both labels, then refreshes the text from
     * the bar of the active mode. A filter label shows progress + 1, so progress 0 reads 1. Hiding
     * the label on the weighted beauty tab also reports the selected type with the bar's current
     * progress.
     */
    fun handleSeekbarTextShow(value: Int) {
        findViewById<TextView>(R.id.seek_text).visibility = value
        findViewById<TextView>(R.id.seek_text_simple).visibility = value
        if(mIsLiteVersion)
            handleSeekbarTextChange(findViewById<SeekBar>(R.id.seekBeautyLevel_simple).progress)
        else if (mIsBeauty) {
            handleSeekbarTextChange(findViewById<SeekBar>(R.id.seekBeautyLevel).progress)
        }
        else
        {
            //滤镜是从1开始的。
            handleSeekbarTextChange(findViewById<SeekBar>(R.id.seekFilterLevel).progress + 1)
        }

        if (!mIsLiteVersion && value == View.INVISIBLE) {
            //非轻量版美颜在隐藏数值时提交当前参数
            if (mIsBeauty) {
                val dataMap = Variant.newMap()
                dataMap.set("beauty_current_type", mWeightBeautyType.toInt())
                dataMap.set("beauty_current_level", findViewById<SeekBar>(R.id.seekBeautyLevel).progress.toDouble())
                viewModel.handle(AISettings_kActionReportBeautyLevelDidChanged, dataMap)
            }

        }
    }

    /**
     * Selects the AI settings view model for this MVVM view.
     */
    override val viewModelType: Int get() {
        return kViewModelAiSettings
    }
}
