/*
 * Shows red packets in a horizontal, snapping gallery over a dimmed window, driven by a view
 * model. The view model pushes three property maps: the packet list, hint texts and new-packet
 * tips. onRedPacketChanged rebuilds mRedList, diffs it into the adapter, then defers a scroll
 * either to a saved position or past the newly added packets. Scroll listeners record the centered
 * position in posOnConfigChanged, let only the centered holder take touches, and report the
 * settled position to the view model. Taps on the background, the bottom hint or the back key
 * notify the view model and finish the activity, while posOnConfigChanged and redPacketIncreaseNum
 * survive instance-state save and restore.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketGallery
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.OnBackPressListener
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.StateListener
import com.tencent.wemeet.sdk.view.discretescrollview.DSVOrientation
import com.tencent.wemeet.sdk.view.discretescrollview.DiscreteScrollView
import kotlin.math.abs

/**
 * desc   : 红包Gallery界面
 */

@WemeetModule(name = "app")
class RedPacketGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel>, View.OnClickListener, StateListener,
    OnBackPressListener {

    companion object {
        const val ALPHA_DURATION_TIME = 200L

        /**
         * [posOnConfigChanged] 横竖屏切换时使用，更新数据时滚到当前位置
         */
        const val POS_ON_CONFIG_CHANGED = "pos_on_config_changed"

        /**
         * Bundle key for redPacketIncreaseNum, so a pending scroll to newly arrived packets is
         * kept when the view is recreated.
         */
        const val RED_PACKET_NEW_COMING_SIZE = "red_packet_new_coming_size"

        /**
         * Minimum leftward travel, in pixels, between ACTION_DOWN and ACTION_UP on this layout for
         * the release to count as a swipe that hides the left-slide guide. For example, down at
         * x=300 and up at x=285 gives 15, which is over 10, so the guide is hidden.
         */
        const val MIN_DISTANCE = 10

        /**
         * Absolute scroll position that marks a finished item transition. scrollComplete compares
         * against it exactly.
         */
        private const val END_SCROLL_POS = 1f

    }

    @WemeetModule(name = "app")
    data class RedPacketItem(
        val ticket: String
    ) {
        /**
         * Declared outside the constructor, so it takes no part in the data class equals, hashCode
         * or toString. The diff callback therefore compares it explicitly.
         */
        var sendTime: Int = 0
    }

    /**
     * [posOnConfigChanged] 横竖屏切换时使用，更新数据时滚到当前位置
     */
    private var posOnConfigChanged = 0
    /**
     * X coordinate of the last ACTION_DOWN on this layout, read again on ACTION_UP to measure the
     * swipe.
     */
    private var posX = 0f
    private var scrollX = 0f
    private var scrollY = 0f

    /**
     * 更新数据后滚动到新增的的红包item
     */
    private var redPacketIncreaseNum = 0
    /**
     * The current packet list, cleared and rebuilt from scratch on every list update before it is
     * handed to the adapter.
     */
    private var mRedList: MutableList<RedPacketItem> = ArrayList()


    /**
     * Identity is the ticket alone, so a packet whose sendTime changes is updated in place rather
     * than removed and re-inserted.
     */
    private val redPacketListDiffCallback = object : BaseBindableAdapter.DiffCallback<RedPacketItem> {

        override fun areItemsTheSame(
            oldItem: RedPacketItem,
            newItem: RedPacketItem
        ): Boolean {
            return oldItem.ticket == newItem.ticket
        }

        override fun areContentsTheSame(
            oldItem: RedPacketItem,
            newItem: RedPacketItem
        ): Boolean {
            return oldItem.sendTime == newItem.sendTime && oldItem.ticket == newItem.ticket
        }
    }

    /**
     * Added in onViewModelAttached and removed in onViewModelDetached, so settled positions are
     * only reported while a view model is attached.
     */
    private val scrollStateChangeListener =
        object : DiscreteScrollView.ScrollStateChangeListener<RedPacketReceiverViewHolder> {
            override fun onScrollEnd(
                currentItemHolder: RedPacketReceiverViewHolder,
                adapterPosition: Int
            ) {
                // Reports the adapter position the gallery settled on to the view model under the
                // key "pos".
                this@RedPacketGalleryView.viewModel.handle(17, Variant.ofMap("pos" to adapterPosition))
                // Once the user has scrolled the gallery, the left-slide guide is no longer
                // needed.
                if (findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).visibility = View.GONE
                }
            }

            override fun onScrollStart(
                currentItemHolder: RedPacketReceiverViewHolder,
                adapterPosition: Int
            ) {
            }

            override fun onScroll(
                scrollPosition: Float,
                currentPosition: Int,
                newPosition: Int,
                currentHolder: RedPacketReceiverViewHolder?,
                newCurrent: RedPacketReceiverViewHolder?
            ) {
            }
        }

    /**
     * The holder factory casts the inflated root of wm_item_red_packet_receiver to
     * RedPacketItemReceiver. That layout's root must be of that type, or the cast throws.
     */
    private var mAdapter: BindableAdapter<RedPacketItem> = BindableAdapter(
        { view ->
            RedPacketReceiverViewHolder(view as RedPacketItemReceiver)
        },
        R.layout.wm_item_red_packet_receiver
    )

    override val viewModelType: Int = kViewModelRedPacketGallery


    /**
     * Expects "red_packet_list" as a list of maps, each holding "ticket" and "send_time", plus the
     * boolean "red_packet_left_slide_visible".
     */
    @VMProperty(name = 200020)
    fun onRedPacketChanged(map: Variant.Map) {
        // Pairs with showLoading at the end of initView, so the first list to arrive clears the
        // loading indicator.
        baseActivity.dismissLoading()

        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", map.toString())
        }

        // The old size must be read before the list is cleared, because the deferred scroll below
        // uses it to shift the saved position.
        val oldListSize = mRedList.size
        mRedList.clear()
        map.get("red_packet_list").asList().forEach {
            val item = it.asMap()
            mRedList.add(RedPacketItem(item.getString("ticket")).apply {
                sendTime = item.getInt("send_time")
            })
        }
        mAdapter.notifyDataSetChanged(mRedList, redPacketListDiffCallback)


        // A saved position takes priority over the new-packet scroll. Position 0 cannot be told
        // apart from nothing saved, so it never triggers a scroll. The scroll is handed to
        // AppGlobals.post instead of running inline.
        if (posOnConfigChanged != 0) {
            AppGlobals.post {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d(
                        "Log",
                        "posOnConfigChanged: $posOnConfigChanged" +
                                ", oldSize: $oldListSize, newSize: ${mRedList.size}"
                    )
                }
                if (oldListSize != 0) {
                    // Shifts the saved position by the growth of the list, which keeps the same
                    // item centered when packets were added ahead of it. For example, saved 2, old
                    // size 5 and new size 7 scrolls to 4. On a first load (old size 0), such as
                    // right after a restore, the saved position is used unchanged.
                    posOnConfigChanged += mRedList.size - oldListSize
                }
                findViewById<DiscreteScrollView>(R.id.rvRedPacket).scrollToPosition(
                    posOnConfigChanged
                )
            }
        } else if (redPacketIncreaseNum != 0) {
            AppGlobals.post {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d(
                        "Log",
                        "redPacketIncreaseNum: $redPacketIncreaseNum" +
                                ", oldSize: $oldListSize, newSize: ${mRedList.size}"
                    )
                }
                // Scrolls to the index equal to the number of new packets, then shows the bubble
                // with that count. The count is reset to 0 so the next list update does not scroll
                // again.
                findViewById<DiscreteScrollView>(R.id.rvRedPacket).scrollToPosition(
                    redPacketIncreaseNum
                )
                findViewById<TextView>(R.id.tvNewRedPacketComing).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNewRedPacketComing).text =
                    this@RedPacketGalleryView.activity.getString(
                        R.string.wm_red_packet_new_coming_hint, redPacketIncreaseNum
                    )
                redPacketIncreaseNum = 0
            }
        }

        findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).visibility =
            if (map.getBoolean("red_packet_left_slide_visible")) View.VISIBLE else View.GONE

        // The bottom hint becomes visible only once at least one packet is listed.
        findViewById<TextView>(R.id.tvRedPacketHint).visibility =
            if (mRedList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Sets the guide, left-slide and closing hint texts. When the closing-hint flag is false, the
     * bottom hint text is blanked, while its visibility stays under the control of
     * onRedPacketChanged.
     */
    @VMProperty(name = 200021)
    fun onUIDataChanged(map: Variant.Map) {
        //左滑提示文字
        findViewById<TextView>(R.id.tvRedPacketGuideHint).text =
            map.getString("red_packet_new_coming_guide_hint")
        findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).text =
            map.getString("red_packet_left_slide_hint")

        //底部提示文字
        findViewById<TextView>(R.id.tvRedPacketHint).text =
            if (map.getBoolean("red_packet_close_gallery_hint_visible"))
                map.getString("red_packet_close_gallery_hint") else ""
    }

    /**
     * Reads "red_packet_tips", "red_packet_tips_visible", "red_packet_increase_num" and
     * "red_packet_new_coming_guide_visible". The increase count is stored only while the bubble is
     * visible, so a hidden bubble leaves any earlier count in place until a list update consumes
     * it.
     */
    @VMProperty(name = 200022)
    fun onOpenTipsChanged(tips: Variant.Map) {
        WeMeetLog.i("Log", tips.toString())
        findViewById<TextView>(R.id.tvNewRedPacketComing).text = tips.getString("red_packet_tips")

        //新增气泡类提示文字
        if (tips.getBoolean("red_packet_tips_visible")) {
            findViewById<TextView>(R.id.tvNewRedPacketComing).visibility = View.VISIBLE
            //如果新增气泡显示，则保存新增红包的数量
            redPacketIncreaseNum = tips.getInt("red_packet_increase_num")
        } else {
            findViewById<TextView>(R.id.tvNewRedPacketComing).visibility = View.GONE
        }

        //新增红包的引导线
        if (tips.getBoolean("red_packet_new_coming_guide_visible")) {
            findViewById<ImageView>(R.id.ivRedPacketGuideLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRedPacketGuideHint).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivRedPacketGuideLine).visibility = View.GONE
            findViewById<TextView>(R.id.tvRedPacketGuideHint).visibility = View.GONE
        }
    }

    /**
     * initView looks up child views, so it can only run after inflation has finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Reports the click as handled whether or not a listener consumed it.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Returning true for ACTION_DOWN keeps this view receiving the rest of the gesture, including
     * ACTION_UP. super.onTouchEvent runs first, so the click listener set in initView still fires
     * on a tap.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        WeMeetLog.i("Log", "${event?.action}, [${event?.x}, ${event?.y}]")
        super.onTouchEvent(event)
        val ret = when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                posX = event.x
                true
            }

            MotionEvent.ACTION_UP -> {
                // Only a leftward swipe, where x decreases by more than MIN_DISTANCE, hides the
                // guide. Rightward or short moves leave it in place.
                if (posX > event.x && abs(posX - event.x) > MIN_DISTANCE) {
                    //隐藏左划
                    findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).visibility =
                        View.GONE
                }
                true
            }

            else -> {
                false
            }
        }
        return ret
    }

    /**
     * Runs once, from onFinishInflate. It ends with showLoading, which stays up until
     * onRedPacketChanged dismisses it.
     */
    private fun initView() {

        lightOn()
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).setAdapter(mAdapter)
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).setOrientation(DSVOrientation.HORIZONTAL)
        // Each snap between items takes 150 ms.
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).setItemTransitionTimeMillis(150)

        /** 自定义实现放大效果 **/
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).setItemTransformer(
            GalleryTransformerExt.Builder()
                .setMinScale(0.8f)
                .build()
        )

        findViewById<DiscreteScrollView>(R.id.rvRedPacket).addScrollListener(object :
            DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder> {
            override fun onScroll(
                scrollPos: Float,
                prevPos: Int,
                currentPos: Int,
                holder: RecyclerView.ViewHolder?,
                currHolder: RecyclerView.ViewHolder?
            ) {
                // Intermediate scroll frames return early. Only a frame where abs(scrollPos) is
                // exactly 1 is treated as the end of a transition.
                if (!scrollComplete(abs(scrollPos))) {
                    return
                }
                WeMeetLog.i(
                    "Log",
                    "scrollPos = [$scrollPos], prevPos = [$prevPos], currentPos = [$currentPos], prevHolder = [$holder], currentHolder = [$currHolder]"
                )
                // Remembers the centered position so that it can be saved in onSaveInstanceState
                // and restored after the next list update.
                posOnConfigChanged = currentPos
                // The item leaving the center stops its cover animator and stops taking touches,
                // so only the centered item reacts to touch.
                if (holder is RedPacketReceiverViewHolder) {
                    holder.stopAnimatorIfNeeded()
                    holder.itemTouchEnabled = false
                }
                if (currHolder is RedPacketReceiverViewHolder) {
                    currHolder.itemTouchEnabled = true
                }
            }
        })
        // A release within 5 px of the press on both axes counts as a tap on the gallery and
        // closes it. Returning false leaves drags to the gallery's own scrolling.
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).setOnTouchListener(object :
            OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    scrollX = event.x
                    scrollY = event.y
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    if (abs(scrollX - event.x) <= 5 && abs(scrollY - event.y) <= 5) {
                        this@RedPacketGalleryView.viewModel.handle(15)
                        this@RedPacketGalleryView.activity.finish()
                    }
                }
                return false
            }
        })

        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", mRedList.toString())
        }
        // Binds the still-empty list so the adapter is in place before any view-model data
        // arrives.
        mAdapter.notifyDataSetChanged(mRedList)
        findViewById<TextView>(R.id.tvNewRedPacketComing).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRedPacketGuideHint).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRedPacketGuideLine).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRedPacketHint).setOnClickListener(this)
        // Kept hidden until onRedPacketChanged sees a non-empty list.
        findViewById<TextView>(R.id.tvRedPacketHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).setOnClickListener(this)
        // Fires for taps on this layout itself, that is, outside any child that consumes the
        // touch. It clears the guides, notifies the view model and closes with the zoom-exit
        // animation.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                hideGuideViewIfNeeded()
                this@RedPacketGalleryView.viewModel.handle(15)
                this@RedPacketGalleryView.activity.finish()
                this@RedPacketGalleryView.activity.overridePendingTransition(
                    R.anim.wm_hold,
                    R.anim.wm_zoom_exit
                )
                //点击空白处重置一下
                posOnConfigChanged = 0
            }
        })
        baseActivity.showLoading()
    }

    /**
     * 隐藏所有跟引导相关的view
     */
    private fun hideGuideViewIfNeeded() {
        findViewById<ImageView>(R.id.ivRedPacketGuideLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvRedPacketGuideHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).visibility = View.GONE
        findViewById<TextView>(R.id.tvNewRedPacketComing).visibility = View.GONE
    }

    /**
     * An exact Float comparison through compareTo, so a value even slightly off 1f does not count
     * as complete.
     */
    private fun scrollComplete(scrollEnd: Float): Boolean {
        return scrollEnd.compareTo(END_SCROLL_POS) == 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // This registration is undone in onViewModelDetached.
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).addScrollStateChangeListener(
            scrollStateChangeListener
        )

        // When an item becomes current, its open icon, details text and detail-view touch are
        // re-enabled, and its mask is hidden. For a holder of any other type, only the mask is
        // hidden.
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).addOnItemChangedListener(DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> { item, _ ->
            (item as? RedPacketReceiverViewHolder)?.apply {
                val rpItemCover = itemView.findViewById<RedPacketItemCoverView>(R.id.rpItemCover)
                rpItemCover.findViewById<ImageView>(R.id.ivOpenRedPacketIcon).isEnabled = true
                rpItemCover.findViewById<TextView>(R.id.tvRedPacketDetails).isEnabled = true
                itemView.findViewById<RedPacketItemDetailView>(R.id.rpItemDetail).touchEnable = true
            }
            item?.itemView?.findViewById<View>(R.id.maskView)?.visibility = View.GONE
        })
        // Applies the current orientation once, since onConfigurationChanged only reports later
        // changes.
        updateViewDisplayWhenConfigureChange(resources.configuration)
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        findViewById<DiscreteScrollView>(R.id.rvRedPacket).removeScrollStateChangeListener(
            scrollStateChangeListener
        )
    }

    /**
     * Sets FLAG_DIM_BEHIND on the window's attributes object, then calls setDimAmount with 0.6 to
     * dim the content behind the gallery.
     */
    private fun lightOn() {
        val attrs = activity.window.attributes
        attrs.flags = activity.window.attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        activity.window.setDimAmount(0.6f)
    }


    /**
     * Routes clicks from the four views registered in initView. Any other view falls through to
     * the empty branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvRedPacketHint -> {
                viewModel.handle(14)
                posOnConfigChanged = 0
                activity.finish()
                activity.overridePendingTransition(
                    R.anim.wm_hold,
                    R.anim.wm_zoom_exit
                )
            }
            // The bubble, guide line and guide hint all hide the new-packet guides and smoothly
            // scroll back to the first item before notifying the view model.
            R.id.tvNewRedPacketComing, R.id.ivRedPacketGuideLine, R.id.tvRedPacketGuideHint -> {
                findViewById<ImageView>(R.id.ivRedPacketGuideLine).visibility = View.GONE
                findViewById<TextView>(R.id.tvRedPacketGuideHint).visibility = View.GONE
                findViewById<TextView>(R.id.tvNewRedPacketComing).visibility = View.GONE
                findViewById<DiscreteScrollView>(R.id.rvRedPacket).smoothScrollToPosition(0)
                viewModel.handle(16)
            }
            R.id.tvRedPacketGuideLeftStroke -> {
                findViewById<TextView>(R.id.tvRedPacketGuideLeftStroke).visibility = View.GONE
            }
            else -> {

            }
        }

    }

    /**
     * The configuration is nullable in this override, so the layout is only updated when one is
     * supplied.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let { updateViewDisplayWhenConfigureChange(it) }

    }

    /**
     * getDimensionPixelOffset truncates the dimension to a whole pixel count.
     */
    private fun getDimen(resources: Resources, @DimenRes res: Int): Int {
        return resources.getDimensionPixelOffset(res)
    }

    /**
     * In landscape, the close icon sits to the right of the bottom hint and uses the margin_left
     * dimen. Otherwise it sits above the hint and uses the margin_left_landscape dimen. setBounds
     * must come first, because setCompoundDrawables draws with the drawable's existing bounds, and
     * the bounds are square in both cases.
     */
    private fun updateViewDisplayWhenConfigureChange(config: Configuration) {
        val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        val resources = resources
        val closeDrawable: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.wm_ic_rp_close_page)

        if (isLandscape) {
            closeDrawable?.setBounds(
                0, 0, getDimen(
                    resources, R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left
                ), getDimen(
                    resources, R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left
                )
            )
            findViewById<TextView>(R.id.tvRedPacketHint).setCompoundDrawables(
                null, null,
                closeDrawable, null
            )
        } else {
            closeDrawable?.setBounds(
                0, 0, getDimen(
                    resources,
                    R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape
                ), getDimen(
                    resources,
                    R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape
                )
            )
            findViewById<TextView>(R.id.tvRedPacketHint).setCompoundDrawables(
                null, closeDrawable,
                null, null
            )
        }
    }

    /**
     * Only these two values are written to the bundle, and they are read back in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(POS_ON_CONFIG_CHANGED, posOnConfigChanged)
        outState.putInt(RED_PACKET_NEW_COMING_SIZE, redPacketIncreaseNum)
    }

    /**
     * A restored non-zero position makes the next list update scroll there, ahead of any
     * new-packet scroll.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        posOnConfigChanged = savedInstanceState.getInt(POS_ON_CONFIG_CHANGED)
        redPacketIncreaseNum = savedInstanceState.getInt(RED_PACKET_NEW_COMING_SIZE)
    }

    /**
     * Closes like a background tap, but without the exit animation and without resetting
     * posOnConfigChanged.
     */
    override fun onBackPressed() {
        viewModel.handle(15)
        activity.finish()
    }

    /**
     * An inner class, so bound items can reach the gallery through the outer view's findViewById.
     */
    @WemeetModule(name = "app")
    private inner class RedPacketReceiverViewHolder(private val view: RedPacketItemReceiver) :
        BindableViewHolder<RedPacketItem>(view) {

        /**
         * Forwards to the item view's touchEnable, which the scroll listener toggles so only the
         * centered item accepts touch.
         */
        var itemTouchEnabled: Boolean
            get() = view.touchEnable
            set(value) {
                view.touchEnable = value
            }

        override fun onBind(pos: Int, item: RedPacketItem) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "$this $item")
            }
            view.onBind(item)
            // Hands the item a callback that freezes the gallery's layout and scrolling when
            // passed true and releases it when passed false.
            view.enableGalleryScroll = {
                findViewById<DiscreteScrollView>(R.id.rvRedPacket).apply {
                    isLayoutFrozen = it
                }
            }
        }

        /**
         * Tapping an item that is not centered smoothly scrolls it to the center.
         */
        override fun onSingleTap(pos: Int, item: RedPacketItem) {
            super.onSingleTap(pos, item)
            findViewById<DiscreteScrollView>(R.id.rvRedPacket).smoothScrollToPosition(pos)
        }

        /**
         * Called on the item leaving the center, so its cover animation does not keep running
         * off-center.
         */
        fun stopAnimatorIfNeeded() {
            containerView.findViewById<RedPacketItemCoverView>(R.id.rpItemCover)
                .stopAnimatorIfNeeded()
        }

    }
}
