/*
 * An overlay for a code-scanning screen that switches among default, scanning, result, error,
 * no-result and loading states. Each state method clones the layout's current constraints into a
 * ConstraintSet, changes visibility or positions, and applies it back; most start with
 * resetVisibleState, which hides everything, removes result markers and stops the sweep animation.
 * The host receives clicks and torch requests through IOperation, and the light sensor registered
 * in onStartScan drives the torch button through onSensorChanged and checkLight. A result marker
 * the user taps becomes selectedView, which showLoadingUI moves to the centre and hideLoadingUI
 * removes.
 */
package com.tencent.scanlib.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group

import com.tencent.scanlib.Log
import com.tencent.scanlib.R
import com.tencent.scanlib.decoder.ScanDecodeQueue.ScanResult

/**
 * Registers itself as the light-sensor listener, so each onStartScan needs a matching onStopScan
 * to unregister this instance.
 */
class ScanAccessoryView : ConstraintLayout, SensorEventListener {

    /**
     * Filled in setDetectedCodes with every result's code points and emptied by resetVisibleState.
     */
    private val points = mutableListOf<Point>()
    /**
     * Result marker ImageViews added by setDetectedCodes; resetVisibleState detaches every view
     * still in this list, so a marker taken out by onPickQRCode stays attached.
     */
    private val views = mutableListOf<View>()

    /**
     * These lazy lookups are first read after init inflates the layout; a lookup made before
     * inflation would cache null for good.
     */
    private val cancel: TextView? by lazy { findViewById(R.id.cancel) }
    private val back: View? by lazy { findViewById(R.id.back) }
    private val gallery: View? by lazy { findViewById(R.id.gallery) }
    private val flash: TextView? by lazy { findViewById(R.id.torch) }

    private val mask: View? by lazy { findViewById(R.id.mask) }

    private val noResultsGroup: Group? by lazy { findViewById(R.id.no_results_group) }
    private val errorTips: TextView? by lazy { findViewById(R.id.scan_error_tips) }
    private val loadingTitle: TextView? by lazy { findViewById(R.id.loading_title) }
    private val loadingMessage: TextView? by lazy { findViewById(R.id.loading_message) }
    private val scanTips: TextView? by lazy { findViewById(R.id.scan_text) }

    /**
     * Marker side length in pixels, used to centre each marker over its code.
     */
    private val imageSize by lazy { resources.getDimensionPixelSize(R.dimen.wm_icon_go_size) }

    /**
     * 默认环境的光照值
     */
    private val DEFAULT_LIGTH = 100f

    /**
     * 判断暗环境阈值
     */
    private val DARK_LIGHT = 10f

    /**
     * 当前环境的亮度值
     */
    private var curLight = DEFAULT_LIGTH

    /**
     * Host callbacks; every call goes through the nullable operation, so each one is skipped until
     * a host is set.
     */
    interface IOperation {
        fun onClickBack()
        fun onClickCancel()
        fun onClickGallery()
        fun isSupportFlash(): Boolean
        fun closeFlash()
        fun openFlash()
        fun onShowFlashIcon()
        fun onPickQRCode(qrcode: String)
        fun reScan()
    }

    /**
     * While null, clicks still change the overlay's state but nothing reaches the host, and sensor
     * readings are ignored because isSupportFlash cannot return true.
     */
    var operation: IOperation? = null

    /**
     * All three constructors run init, so inflation and the default state happen during
     * construction.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Attaching to this view makes the inflated widgets direct children, which the
        // ConstraintSet clone and applyTo calls below require.
        LayoutInflater.from(context).inflate(R.layout.wm_scan_accessory_view, this, true)
        flash?.let {
            // The selection is flipped before onFlashStateChange so that it reads the new torch
            // state: selected means on.
            it.setOnClickListener { _ ->
                it.isSelected = !it.isSelected
                onFlashStateChange(it)
            }
        }
        gallery?.setOnClickListener {
            operation?.onClickGallery()
        }
        back?.setOnClickListener {
            operation?.onClickBack()
        }
        cancel?.setOnClickListener {
            // The overlay returns to scanning before the host is told about the cancel.
            enterScanMode()
            operation?.onClickCancel()
        }
        mask?.setOnClickListener {
            // A mask tap rescans only in the no-result or error state; in the result and loading
            // states it does nothing.
            if ((noResultsGroup?.visibility == VISIBLE) || (errorTips?.visibility == VISIBLE)) {
                enterScanMode()
                operation?.reScan()
            }
        }
        // Setting the referenced ids here lets one visibility change on each group show or hide
        // both of its text views together.
        findViewById<Group>(R.id.loading_group).setReferencedIds(
            intArrayOf(
                R.id.loading_title,
                R.id.loading_message
            )
        )
        findViewById<Group>(R.id.no_results_group).setReferencedIds(
            intArrayOf(
                R.id.no_results,
                R.id.tap_to_scan
            )
        )
        defaultUI()
        // With this flag set, the layout skips its own onDraw.
        setWillNotDraw(true)
    }

    /**
     * 所有的控件设置为不可见
     */
    private fun resetVisibleState() {
        // Visibility is set by id on a clone of the current constraints, so a widget's other
        // constraints are kept when it is hidden.
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.torch, GONE)
            setVisibility(R.id.back, GONE)
            setVisibility(R.id.cancel, GONE)
            setVisibility(R.id.scan_mask, GONE)
            setVisibility(R.id.scan_text, GONE)
            // Restores the default tip, because enterScanResult replaces it when there are several
            // results.
            scanTips?.setText(R.string.wm_scan_text)
            setVisibility(R.id.mask, GONE)
            setVisibility(R.id.scan_error_tips, GONE)
            setVisibility(R.id.no_results_group, GONE)
            setVisibility(R.id.loading_group, GONE)
            setVisibility(R.id.gallery, GONE)
            // Only markers still listed in views are detached; the picked marker was taken out of
            // the list by onPickQRCode and survives.
            if (views.isNotEmpty()) {
                views.forEach {
                    removeView(it)
                }
            }
            views.clear()
            points.clear() // 清空
            applyTo(this@ScanAccessoryView)
        }
        // The first call, made during init, also creates the lazy animator.
        if (anim.isRunning) {
            anim.cancel()
        }
    }

    /**
     * 初始界面，只有返回和相册按钮
     */
    private fun defaultUI() {
        // Unlike enterScanMode, this state shows no scan_mask and starts no animation.
        Log.i(TAG, "defaultUI")
        resetVisibleState()
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.scan_text, VISIBLE)
            setVisibility(R.id.back, VISIBLE)
            setVisibility(R.id.gallery, VISIBLE)
            applyTo(this@ScanAccessoryView)
        }
    }

    /**
     * 扫码界面的UI元素操作
     */
    private fun enterScanMode() {
        // Adds scan_mask and starts anim, which moves the mask's vertical bias.
        Log.i(TAG, "enterScanMode")
        resetVisibleState()
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.scan_text, VISIBLE)
            setVisibility(R.id.back, VISIBLE)
            setVisibility(R.id.scan_mask, VISIBLE)
            setVisibility(R.id.gallery, VISIBLE)
            applyTo(this@ScanAccessoryView)
        }
        anim.start()
    }

    /**
     * 验证图片二维码失败
     */
    fun onVerifyQrcodeFailed(tips: String) {
        // The mask becomes visible along with the error tips, so the mask handler in init treats a
        // tap as a rescan.
        Log.e(TAG, "onVerifyQrcodeFailed $tips")
        resetVisibleState()
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.scan_text, VISIBLE)
            setVisibility(R.id.back, VISIBLE)
            setVisibility(R.id.mask, VISIBLE)
            setVisibility(R.id.scan_error_tips, VISIBLE)
            setVisibility(R.id.gallery, GONE)
            errorTips?.text = tips
            applyTo(this@ScanAccessoryView)
        }
        anim.start()
    }

    /**
     * 扫码结果展示界面
     */
    fun enterScanResult(results: MutableList<ScanResult>) {
        Log.i(TAG, "enterScanResult：$results")
        // Has to run before resetVisibleState: reset hides the torch view through a ConstraintSet,
        // and hideFlashIcon then returns early without switching off a torch that is on.
        hideFlashIcon()
        resetVisibleState()
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            // Two or more codes show cancel and a tap-to-choose tip; one code shows only back, and
            // setDetectedCodes picks it by itself.
            if (results.size > 1) {
                setVisibility(R.id.cancel, VISIBLE)
                setVisibility(R.id.scan_text, VISIBLE)
                scanTips?.setText(R.string.wm_tips_click_qrcode_jump)
            } else {
                setVisibility(R.id.back, VISIBLE)
            }
            setVisibility(R.id.mask, VISIBLE)
            setVisibility(R.id.gallery, GONE)
            setVisibility(R.id.torch, GONE)
            applyTo(this@ScanAccessoryView)
        }

        setDetectedCodes(results)
    }

    /**
     *手电筒状态变化
     */
    internal fun onFlashStateChange(flashView: TextView) {
        // The label shows the action the next tap will take, so "off" appears while the torch is
        // on.
        if (flashView.isSelected) {
            flashView.text = resources.getText(R.string.wm_scan_flash_off_hint)
            operation?.openFlash()
        } else {
            flashView.text = resources.getText(R.string.wm_scan_flash_on_hint)
            operation?.closeFlash()
            // Once the torch is off, the button stays only if the last reading was dark.
            hideFlashIconIfNotDark()
        }
    }

    /**
     *根据亮度来决定手电筒图标的显示
     */
    private fun checkLight() {
        // Example: a reading of 5 shows the button; a reading of 50 hides it only if the torch is
        // off, so light from the torch itself does not remove the button.
        if (curLight < DARK_LIGHT) {
            showFlashIcon()
        } else {
            if (flash?.isSelected == false) {
                hideFlashIcon()
            }
        }
    }

    /**
     * 根据情况决定手电筒图标是否显示
     */
    private fun hideFlashIconIfNotDark() {
        // At 10 or above the button hides; below that it stays so the user can turn the torch back
        // on.
        if (curLight >= DARK_LIGHT) {
            hideFlashIcon()
        }
    }

    /**
     * 停止扫码
     */
    fun stop() {
        Log.i(TAG, "stop")
    }

    /**
     * 显示手电筒
     */
    private fun showFlashIcon() {
        // The early return keeps onShowFlashIcon from firing on every dark sensor event.
        if (flash?.visibility == VISIBLE) {
            return
        }
        Log.i(TAG, "showFlashIcon")
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.torch, VISIBLE)
            setVisibility(R.id.scan_text, GONE)
            applyTo(this@ScanAccessoryView)
        }
        operation?.onShowFlashIcon()
    }

    /**
     * 隐藏手电筒
     */
    private fun hideFlashIcon() {
        Log.i(TAG, "hideFlashIcon")
        // Returns at once if the torch view is already gone, so torch-off handling below runs only
        // while the button is visible.
        if (flash?.visibility == GONE) {
            return
        }
        // A lit torch is switched off as well, so the torch is never left on after its button
        // disappears.
        if (flash?.isSelected == true) {
            flash?.isSelected = false
            operation?.closeFlash()
        }
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.torch, GONE)
            setVisibility(R.id.scan_text, VISIBLE)
            applyTo(this@ScanAccessoryView)
        }
    }


    /**
     * 图片中没有找到二维码
     */
    fun noFoundQRCodeInFile() {
        // The mask and the no-result group become visible together, so a mask tap rescans.
        Log.e(TAG, "noFoundQRCodeInFile")
        resetVisibleState()
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.mask, VISIBLE)
            setVisibility(R.id.back, VISIBLE)
            setVisibility(R.id.no_results_group, VISIBLE)
            setVisibility(R.id.gallery, GONE)
            applyTo(this@ScanAccessoryView)
        }
    }

    /**
     * The marker the user tapped, or one showLoadingUI creates; hideLoadingUI detaches it and
     * clears this field.
     */
    private var selectedView: ImageView? = null

    /**
     * The spinner started by startLoading, cancelled by hideLoadingUI.
     */
    private var loadingAnimator: ObjectAnimator? = null

    /**
     * 显示识别结果
     */
    private fun setDetectedCodes(results: MutableList<ScanResult>) {
        Log.i(TAG, "setDetectedCodes,size=${results.size}")
        // A single result uses its own drawable; several share the arrow drawable.
        val drawableRes = if (results.size == 1) {
            R.drawable.wm_selector_single_scan_result
        } else {
            R.drawable.wm_selector_icon_go
        }
        results.forEach { result ->
            points.addAll(result.code.points)

            val img = ImageView(context)
            addView(img)
            // The tag holds the ScanResult, so the click handler can read its data without an
            // index lookup.
            img.setTag(R.id.scan_result_tag, result)
            img.setImageResource(drawableRes)
            views.add(img)

            // The id has to be set before the ConstraintSet clone below, because constraints and
            // margins are keyed by view id.
            img.id = View.generateViewId()
            img.animation =
                AnimationUtils.loadAnimation(img.context, R.anim.wm_anim_show_icon)
            img.setOnClickListener {
                val ret = it.getTag(R.id.scan_result_tag)
                if (ret is ScanResult) {
                    onPickQRCode(it as ImageView, ret.qBarResult.data)
                }
            }

            ConstraintSet()
                .apply {
                    clone(this@ScanAccessoryView)
                    // Anchoring to the parent's top and left makes the two margins act as pixel
                    // offsets from this view's top-left corner.
                    connect(img.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    connect(img.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)

                    // Needs at least three points per code. Example: points[0]=(100,200),
                    // points[2]=(300,400), imageSize 60 gives x=100+((200-60) shr 1)=170 and
                    // y=270, centring the marker between those two corners.
                    val point = result.code.points[0]
                    val point3 = result.code.points[2]
                    val x = point.x + ((point3.x - point.x - imageSize) shr 1)
                    val y = point.y + ((point3.y - point.y - imageSize) shr 1)

                    Log.i(
                        TAG,
                        "setDetectedCodes: x=$x,y=$y, point1:$point,point3 :$point3,imagesize=$imageSize"
                    )

                    setMargin(
                        img.id,
                        ConstraintSet.LEFT,
                        x
                    )

                    setMargin(
                        img.id,
                        ConstraintSet.TOP,
                        y
                    )
                    applyTo(this@ScanAccessoryView)
                }
        }
        // A single result is tapped automatically after 700 ms; the inner size check skips the tap
        // if a reset empties views in the meantime.
        if (views.size == 1) {
            postDelayed({
                if (views.size > 0) {
                    views[0].performClick()
                }
            }, 700)
        }
    }

    /**
     * loading 动画
     */
    private fun startLoading(imageView: ImageView?) {
        // Does nothing for null; otherwise any earlier spinner is cancelled first, so only one
        // runs, and the new one turns 360° every second without end.
        Log.i(TAG, "startLoading")
        imageView?.let {
            it.setImageResource(R.drawable.wm_loading)
            loadingAnimator?.cancel()
            loadingAnimator = ObjectAnimator.ofFloat(it, "rotation", 0f, 360f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                start()
            }
        }
    }

    /**
     * 结束loading
     */
    fun hideLoadingUI() {
        Log.i(TAG, "hideLoadingUI")
        // Pending transitions end before the spinner is cancelled, so a spinner started when a
        // transition finishes is still stopped below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TransitionManager.endTransitions(this@ScanAccessoryView)
        }
        loadingAnimator?.cancel()
        loadingAnimator = null
        // Cancelling the marker's view animation before detaching it keeps nothing from drawing on
        // after removal.
        selectedView?.let {
            it.animation?.cancel()
            removeView(it)
        }
        selectedView = null


        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.loading_group, GONE)
            applyTo(this@ScanAccessoryView)
        }
    }

    /**
     * 进入跳转页loading
     */
    fun showLoadingUI(title: String, message: String) {
        Log.i(TAG, "showLoadingUI")
        // The reset leaves the picked marker attached, because onPickQRCode has already taken it
        // out of views.
        resetVisibleState()
        var toView: ImageView? = null
        // With no picked marker, a new ImageView is placed at once, with no transition and so no
        // spinner, since startLoading only runs when a transition ends.
        if (selectedView == null) {
            ImageView(context).apply {
                id = View.generateViewId()
                selectedView = this
                addView(this)
                toView = this
            }
        } else {
            // With a picked marker, the constraint change below is animated over 400 ms, moving
            // the marker from its code to the centre; the spinner starts when the move ends.
            TransitionManager.beginDelayedTransition(this, AutoTransition().apply {
                duration = 400
                toView = selectedView
                // The transition targets only the marker, so other widgets change without
                // animation.
                addTarget(toView!!)
                addListener(object : Transition.TransitionListener {
                    override fun onTransitionEnd(p0: Transition) {
                        startLoading(selectedView)
                    }

                    override fun onTransitionStart(p0: Transition) {}
                    override fun onTransitionCancel(p0: Transition) {}
                    override fun onTransitionPause(p0: Transition) {}
                    override fun onTransitionResume(p0: Transition) {}
                })
            })
        }
        toView?.let { newView ->
            newView.animation?.cancel()
            ConstraintSet().apply {
                clone(this@ScanAccessoryView)
                setVisibility(R.id.mask, VISIBLE)
                // The old top and left margin anchors from setDetectedCodes are cleared before the
                // marker is recentred.
                clear(newView.id, ConstraintSet.RIGHT)
                clear(newView.id, ConstraintSet.LEFT)
                clear(newView.id, ConstraintSet.TOP)
                clear(newView.id, ConstraintSet.BOTTOM)
                clear(R.id.loading_title, ConstraintSet.TOP)
                newView.setImageResource(R.drawable.wm_selector_single_scan_result)

                connect(newView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                connect(newView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                connect(newView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                // The marker and loading_title are linked both ways into a packed vertical chain,
                // so the marker sits right above the title.
                connect(newView.id, ConstraintSet.BOTTOM, R.id.loading_title, ConstraintSet.TOP)

                connect(R.id.loading_title, ConstraintSet.TOP, newView.id, ConstraintSet.BOTTOM)
                setVerticalChainStyle(newView.id, ConstraintSet.CHAIN_PACKED)

                setVisibility(R.id.loading_group, VISIBLE)
                applyTo(this@ScanAccessoryView)
                // The texts are set after applyTo, and both fade in over 400 ms, matching the
                // marker's move.
                loadingTitle?.text = title
                loadingMessage?.text = message

                val animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = 400
                loadingTitle?.startAnimation(animation)

                val animation2 = AlphaAnimation(0.0f, 1.0f)
                animation2.duration = 400
                loadingMessage?.startAnimation(animation2)
            }
        }
    }

    /**
     * 点击识别结果
     */
    private fun onPickQRCode(view: ImageView, qrcode: String) {
        // Taking the marker out of views keeps it through the next resetVisibleState, so
        // showLoadingUI can reuse it.
        selectedView = view
        views.remove(view)
        operation?.onPickQRCode(qrcode)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    val paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = Color.RED
            strokeWidth = 20f
        }
    }

    /**
     * Sweeps scan_mask's vertical bias from 0.3 to 0.7 every 2 s, then jumps back to 0.3; each
     * frame clones and applies a full ConstraintSet.
     */
    val anim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(
            0.3f, 0.7f
        ).apply {
            duration = 2000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                ConstraintSet().apply {
                    clone(this@ScanAccessoryView)
                    val bias = it.animatedValue as Float
                    setVerticalBias(
                        R.id.scan_mask,
                        bias
                    )
                    applyTo(this@ScanAccessoryView)
                }
            }
        }
    }

    /**
     * Holds the sensor only while it is registered, so onStopScan knows what to unregister.
     */
    private var mLightSensor: Sensor? = null
    private val mSensorManager: SensorManager? by lazy { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? }


    /**
     * 开始扫码
     */
    fun onStartScan() {
        // isSupportFlash is only logged here; onSensorChanged checks it again on each reading.
        Log.i(TAG, "support torch :${operation?.isSupportFlash()}")

        enterScanMode()

        // 获取光照感应器
        val defaultSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        if (defaultSensor != null) {
            // Readings arrive in onSensorChanged at the normal delay rate.
            mSensorManager?.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            Log.w(TAG, "not found Light Sensor, so do not support torch")
        }
        mLightSensor = defaultSensor

    }

    /**
     * 停止扫码
     */
    fun onStopScan() {
        //停止感应器监测
        if (mLightSensor != null) {
            mSensorManager?.unregisterListener(this, mLightSensor)
        }
        mLightSensor = null
        // Has to run before the torch is set to GONE below; otherwise hideFlashIcon returns early
        // and a lit torch is never closed.
        hideFlashIcon()
        ConstraintSet().apply {
            clone(this@ScanAccessoryView)
            setVisibility(R.id.scan_mask, ConstraintSet.GONE)
            setVisibility(R.id.torch, ConstraintSet.GONE)
            applyTo(this@ScanAccessoryView)
        }
        // Stops the sweep that enterScanMode started.
        anim.cancel()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Readings are ignored unless the host reports torch support; curLight starts at 100, so
        // the scene counts as bright until the first reading.
        if (operation?.isSupportFlash() == true) {
            event?.let {
                if (it.values != null && it.values.size > 0) {
                    // For a light sensor, values[0] is the light level in lux.
                    curLight = it.values[0]
                    checkLight()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        const val TAG = "ScanAccessoryView"
    }
}
