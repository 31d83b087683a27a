/*
 * Shows in-meeting bullet messages as a vertical stack of inflated rows. onMsgItemChanged picks a
 * row builder by msg_type. Each builder fills a layout, schedules the row's fade-out, drops the
 * oldest row if three or more are showing, records the row in mItemContentList, and its caller
 * adds it with createBulletLP margins. A row stays opaque for five seconds, fades over three, then
 * removes itself, and itemContentListListener hears true on every arrival and false once the list
 * empties. Clicks go through listener properties the owner must assign first, immersive mode turns
 * clickability off, and orientation changes re-apply margins and text widths.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.children
import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_Normal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_PrivateChat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_RedPacketReceipt
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kMsgType_RedPacketSend
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.util.WmSpan
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.tencent.wemeet.sdk.view.asAutoDisposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 会议中的弹幕展示组件
 * 展示文本、私聊、红包、红包领取和表情弹幕，弹幕在一段时间后淡出并自动移除。
 */
@WemeetModule(name = "app")
class InMeetingBulletView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 弹幕出现时的过渡动画
     */
    private lateinit var mLayoutTransition: LayoutTransition

    /**
     * Filled by getDip on first use and reused for every later conversion; it stays cached even
     * when filling it from the Activity failed.
     */
    private var mDisplayMetrics: DisplayMetrics? = null

    /**
     * 是否沉浸模式
     */
    private var mEnterImmersive = false

    /**
     * Rows currently in the stack, oldest first; removeTopBulletScreenIfNeeded trims index 0
     * before each new row is appended, so the list holds at most three, and an empty list after a
     * fade triggers onShow(false).
     */
    private var mItemContentList = mutableListOf<View>()

    /**
     * Must be assigned before the first message arrives: onMsgItemChanged calls onShow(true) for
     * every message and the fade-out end calls onShow(false) when no rows remain; reading an
     * unassigned lateinit throws.
     */
    lateinit var itemContentListListener: IBulletShowListener

    companion object {

        /**
         * Milliseconds a row stays fully opaque before its fade begins.
         */
        const val DELAY_DURATION_TIME = 5000L

        /**
         * Length of the fade in milliseconds; with the delay, a row lives about 8000 ms unless it
         * is evicted earlier.
         */
        const val ALPHA_DURATION_TIME = 3000L

        const val EMOJI_DANMU_ARRAY_MAX_SIZE = 3

        /**
         * 私聊标签的最大宽度（ems）
         */
        const val TEXT_RECEIVER_MAX_EMS = 7
    }

    /**
     * Enables the appear transition only on devices with at least 4 GiB of total RAM; on other
     * devices rows appear without animation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //创建ActivityManager.MemoryInfo对象
        val memInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // Bytes to GiB: a device reporting 3,221,225,472 bytes gives 3.0, which fails the check
        // below.
        val totalMem: Float = memInfo.totalMem / (1024f * 1024f * 1024f)
        if (totalMem >= 4) {
            //内存绝对值超过4G，才支持动画
            initTransition(this)
        }
    }

    /**
     * 弹幕消息改变，按消息类型添加对应视图
     */
    fun onMsgItemChanged(newValue: Variant.Map) {
        WeMeetLog.i("Log", newValue.toString())
        val msgType = newValue.getInt("msg_type")
        val userId = newValue.getString("msg_sender")
        // The sender is logged at debug level in every build type except publish_release.
        if (BuildConfig.BUILD_TYPE != "publish_release") WeMeetLog.d("Log", "msg_sender $userId")
        itemContentListListener.onShow(true)
        // Text and private messages share one builder, which tells them apart by msg_type; any
        // type not listed here, including unknown ones, is built as an emoji row.
        when (msgType) {
            // 普通消息
            Chat_kMsgType_Normal -> addTextToBulletScreen(newValue)
            // 红包领取
            Chat_kMsgType_RedPacketReceipt -> addRecipientToBulletScreen(newValue)
            // 私聊消息
            Chat_kMsgType_PrivateChat -> addTextToBulletScreen(newValue)
            // 红包
            Chat_kMsgType_RedPacketSend -> addRedPacketToBulletScreen(newValue)
            else -> addEmojiToBulletScreen(newValue)
        }
    }

    private fun addRecipientToBulletScreen(param: Variant.Map) {
        addView(createRedPacketRecipientView(param), createBulletLP())
    }

    /**
     * Builds a red-packet receipt row from the msg_sender name and the desc text, whose range from
     * desc_click_range_start to desc_click_range_end goes to WmSpan.clickableSpan with the wm_r4
     * color. A click hands the row and the param.copy() taken here to
     * redPacketRecipientClickListener, which must be assigned first.
     */
    private fun createRedPacketRecipientView(param: Variant.Map): View {
        val content = param.getString("msg_sender")
        val redPacketRecipient = param.copy()
        val contentView = View
            .inflate(context, R.layout.wm_item_redpacket_recipient_bullet_screen, null)
        val redPacketHint = contentView.findViewById<TextView>(R.id.tvRedPacketHint)
        val sender = contentView.findViewById<TextView>(R.id.tvRedPacketSender)
        val hintContent = param.getString("desc")
        val rangeStart = param.getInteger("desc_click_range_start")
        val rangeEnd = param.getInteger("desc_click_range_end")
        val highLightContent = WmSpan.clickableSpan(
            context,
            hintContent,
            rangeStart.toInt(),
            rangeEnd.toInt(),
            ContextCompat.getColor(this.context, R.color.wm_r4)
        )
        sender.text = content
        redPacketHint.text = highLightContent
        contentView.setOnClickListener {
            redPacketRecipientClickListener(it, redPacketRecipient)
        }
        startAlphaAnimation(contentView)
        // Runs before this row is appended: with three rows tracked, the oldest is removed here,
        // leaving two, and appending this row brings the count back to three.
        removeTopBulletScreenIfNeeded()
        // Set after setOnClickListener because attaching a click listener makes an Android view
        // clickable again.
        if (mEnterImmersive) {
            contentView.isClickable = false
        }
        mItemContentList.add(contentView)
        return contentView
    }

    private fun addTextToBulletScreen(param: Variant.Map) {
        addView(createNormalMsgView(param), createBulletLP())
    }

    /**
     * Builds a text row whose sender line, optional label and tag depend on msg_type and flags.
     * The tag holds the prefix text that onConfigurationChanged later measures to limit the
     * content width; for a normal message from user u1, both the sender line and the tag are
     * "u1:".
     */
    private fun createNormalMsgView(param: Variant.Map): View {
        val contentView = View
            .inflate(context, R.layout.wm_item_text_bullet_screen, null)
        val senderView = contentView.findViewById<TextView>(R.id.tvTextSender)
        val msgContent = contentView.findViewById<TextView>(R.id.tvMsgContent)
        val privateLabel = contentView.findViewById<TextView>(R.id.tvPrivateLabel)
        val userId = param.getString("msg_sender")
        val msgType = param.getInt("msg_type")
        var msgContentText = "$userId:"
        senderView.text = msgContentText
        // Resets to the default cap for every row; only the waiting-room branch raises it to the
        // label's length.
        privateLabel.maxEms = TEXT_RECEIVER_MAX_EMS
        if (msgType == Chat_kMsgType_PrivateChat) {
            privateLabel.visibility = View.VISIBLE
            val fromSelf = param.getBoolean("from_self")
            // From self: the sender line shows you_label and the label names the receiver, so a
            // private_chat_label L and a receiver u2 give the label "L u2".
            if (fromSelf) {
                senderView.text = param.getString("you_label")
                val receiver =
                    param.getString("private_chat_label") + " " + param.getString("msg_receiver")
                privateLabel.text = receiver
                msgContentText = param.getString("you_label") + receiver
            } else {
                senderView.text = param.getString("msg_sender")
                val receiver =
                    param.getString("private_chat_label") + " " + param.getString("you_label")
                privateLabel.text = receiver
                msgContentText = param.getString("msg_sender") + receiver
            }
        } else {
            privateLabel.visibility = View.GONE
            // A normal message from the waiting room, shown to a host, gets a label made of a
            // space plus msg_receiver.
            if (msgType == Chat_kMsgType_Normal && param.getBoolean("is_waiting_room_msg") && param.getBoolean("self_is_host")) {
                //来自等候室，并且自己是主持人
                privateLabel.visibility = View.VISIBLE
                val receiver = param.getString("msg_sender")
                senderView.text = receiver
                val forwardReceiver = " " + param.getString("msg_receiver")
                privateLabel.text = forwardReceiver
                // Raises the ems cap to the label's character count so the receiver is not cut at
                // TEXT_RECEIVER_MAX_EMS; " u2" gives 3.
                privateLabel.maxEms = forwardReceiver.length
                msgContentText = receiver + forwardReceiver
            }
        }
        msgContent.text = param.getString("msg_content")
        msgContent.tag = msgContentText
        // Clicks pass the row and this copy to textMsgClickListener, which must be assigned before
        // the first click.
        val textParam = param.copy()
        contentView.setOnClickListener {
            textMsgClickListener(it, textParam)
        }
        if (mEnterImmersive) {
            contentView.isClickable = false
        }
        startAlphaAnimation(contentView)
        removeTopBulletScreenIfNeeded()
        mItemContentList.add(contentView)
        return contentView
    }


    /**
     * Receives clicks on normal, private and waiting-room text rows.
     */
    lateinit var textMsgClickListener: (view: View, param: Variant.Map) -> Unit

    /**
     * Receives clicks on emoji rows; it must be assigned before one is clicked.
     */
    lateinit var danmaMsgClickListener: (view: View, param: Variant.Map) -> Unit

    /**
     * Limits a text view's width to the content max-width dimension minus the pixel width of the
     * given prefix, measured with that view's paint; in landscape the start margin is subtracted
     * as well. Example: a 600 px limit and a 150 px prefix give 450 px, and a 40 px landscape
     * margin lowers that to 410 px.
     */
    private fun setNormalMsgMaxWidth(textSender: TextView, content: String) {
        val paint = textSender.paint
        val textBound = Rect()
        paint.getTextBounds(content, 0, content.length, textBound)
        val width = textBound.width()
        textSender.maxWidth =
            resources.getDimension(R.dimen.wm_item_normal_text_msg_content_max_width)
                .toInt() - width
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textSender.maxWidth =
                textSender.maxWidth - resources.getDimension(R.dimen.wm_barrage_start_margin)
                    .toInt()
        }
        WeMeetLog.i("Log", content + " , " + textSender.maxWidth)
    }

    private fun addRedPacketToBulletScreen(param: Variant.Map) {
        addView(createRedPacketView(param), createBulletLP())
    }

    /**
     * Uses the same steps as the receipt row, but for a sent red packet; clicks are forwarded only
     * when redPacketClickListener is not null.
     */
    private fun createRedPacketView(param: Variant.Map): View {
        val content = param.getString("msg_sender")
        val redPacketParam = param.copy()
        val contentView = View
            .inflate(context, R.layout.wm_item_redpacket_bullet_screen, null)
        val redPacketHint = contentView.findViewById<TextView>(R.id.tvRedPacketHint)
        val sender = contentView.findViewById<TextView>(R.id.tvRedPacketSender)
        val hintContent = param.getString("desc")
        val rangeStart = param.getInteger("desc_click_range_start")
        val rangeEnd = param.getInteger("desc_click_range_end")
        val highlightContent = WmSpan.clickableSpan(
            context,
            hintContent,
            rangeStart.toInt(),
            rangeEnd.toInt(),
            ContextCompat.getColor(this.context, R.color.wm_r4)
        )
        sender.text = content
        redPacketHint.text = highlightContent
        contentView.setOnClickListener {
            redPacketClickListener?.invoke(it, redPacketParam)
        }
        startAlphaAnimation(contentView)
        removeTopBulletScreenIfNeeded()
        if (mEnterImmersive) {
            contentView.isClickable = false
        }
        mItemContentList.add(contentView)
        return contentView
    }

    /**
     * 红包点击事件的监听器
     */
    var redPacketClickListener: ((View, Variant.Map) -> Unit)? = null

    /**
     * 红包领取消息点击事件的监听器
     */
    lateinit var redPacketRecipientClickListener: (View, Variant.Map) -> Unit

    private fun addEmojiToBulletScreen(param: Variant.Map) {
        addView(createDanmaView(param), createBulletLP())
    }

    /**
     * Builds an emoji row from the sender name with a trailing colon and the image decoded from
     * bullet_image_path.
     */
    private fun createDanmaView(param: Variant.Map): View {
        val content = param.getString("msg_sender")
        val imagePath = param.getString("bullet_image_path")
        val contentParams = param.copy()
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.wm_item_emoji_danmu_comment, null)

        /**
         * 发送者昵称
         */
        val emojiContent = inflate.findViewById<TextView>(R.id.tv_emoji_danmu)
        /**
         * 表情图片
         */
        val emojiContentBg = inflate.findViewById<ImageView>(R.id.iv_emoji_danmu)

        //显示表情
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // decodeFile yields null for a missing or undecodable file; the row is still shown, with
        // an empty image, and the path is logged.
        bitmap?.apply {
            emojiContentBg.setImageBitmap(bitmap)
        } ?: WeMeetLog.e(
            "Log",
            "bullet res image file not exist, imagePath : $imagePath"
        )
        emojiContent.text = "$content:"
        startAlphaAnimation(inflate)
        removeTopBulletScreenIfNeeded()
        inflate.setOnClickListener {
            danmaMsgClickListener.invoke(it, contentParams)
        }
        if (mEnterImmersive) {
            inflate.isClickable = false
        }
        mItemContentList.add(inflate)
        return inflate
    }

    /**
     * Schedules a row's exit on the main thread: a five-second wait, then a three-second fade from
     * opaque to transparent. fillAfter keeps the row transparent until onAnimationEnd removes it
     * from the layout and from mItemContentList, and the listener is told false once the list is
     * empty.
     */
    private fun startAlphaAnimation(contentView: View) {
        GlobalScope.launch(Dispatchers.Main) {
            delay(DELAY_DURATION_TIME)
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.duration = ALPHA_DURATION_TIME
            alphaAnimation.fillAfter = true
            contentView?.let {
                it.startAnimation(alphaAnimation)
            }
            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {}

                override fun onAnimationRepeat(p0: Animation?) {}

                override fun onAnimationEnd(target: Animation?) {
                    WeMeetLog.i(
                        "Log",
                        "target -> $target. contentView -> $contentView"
                    )
                    removeView(contentView)
                    mItemContentList.remove(contentView)
                    if (mItemContentList.size == 0) {
                        itemContentListListener.onShow(false)
                    }
                }
            })
        }.asAutoDisposable(this)
    }

    /**
     * Evicts the oldest row when three or more are tracked, hiding it and clearing its animation
     * before it is removed.
     */
    private fun removeTopBulletScreenIfNeeded() {
        if (mItemContentList.size < 3) return
        mItemContentList[0].alpha = 0f
        mItemContentList[0].clearAnimation()
        removeView(mItemContentList[0])
        mItemContentList.removeAt(0)
    }

    /**
     * 初始化过渡效果
     */
    private fun initTransition(mBulletContainer: ViewGroup) {
        mLayoutTransition = LayoutTransition()
        mBulletContainer.layoutTransition = mLayoutTransition
        // LayoutTransition runs a clone of this animator on each appearing child, fading and
        // scaling it from zero to full over the default appearing duration.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        )
            .setDuration(mLayoutTransition.getDuration(LayoutTransition.APPEARING))

        //设置缩放动画的起点
        animator.addListener(object : Animator.AnimatorListener {
            // Scales from the left edge, 30 dp down, so a new row grows from that point instead of
            // from its centre.
            override fun onAnimationStart(animation: Animator) {
                val target = (animation as ObjectAnimator).target as View
                target.pivotX = 0f
                target.pivotY = getDip(30)
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        //为layoutTransition设置动画
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animator)
    }

    /**
     * Re-applies margins because they depend on orientation, and recomputes the content width for
     * text rows, found through tvMsgContent; rows without that view return null and are skipped.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        children.forEach { view ->
            view.layoutParams = createBulletLP()
            val msgContent = view.findViewById<TextView>(R.id.tvMsgContent)
            msgContent?.apply {
                setNormalMsgMaxWidth(msgContent, msgContent.tag as String)
            }
        }
    }

    /**
     * Row parameters: wrap-content width, 32 dp height, 5 dp right and bottom margins, and a left
     * margin read from the portrait or the landscape dimension.
     */
    private fun createBulletLP(): LinearLayout.LayoutParams {
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(32f)
        )
        val bottomMargin = getDip(5).toInt()
        val startMargin = resources.getDimensionPixelOffset(
            R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left
        )
        val margin = if (context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) {
            resources.getDimensionPixelOffset(
                R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape
            )
        } else {
            startMargin
        }
        layoutParams.setMargins(margin, 0, bottomMargin, bottomMargin)
        return layoutParams
    }

    /**
     * dp 转换成 对应分辨率的 px
     */
    fun getDip(value: Int): Float {
        //获取当前手机的像素密度（1个dp对应几个px）
        if (mDisplayMetrics == null) {
            // Filled from the Activity's default display; a non-Activity context makes the cast
            // throw, the error is logged, and the unfilled metrics are still cached.
            mDisplayMetrics = DisplayMetrics()
            try {
                (context as Activity).windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
            } catch (e: Exception) {
                WeMeetLog.e("Log", e.message)
            }
        }
        // dp times the cached density: with density 3, getDip(30) returns 90 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            mDisplayMetrics
        )
    }

    /**
     * Only existing rows are updated on a change; rows built later read mEnterImmersive when they
     * are created.
     */
    fun onImmersiveModeChanged(value: Boolean) {
        if (value != mEnterImmersive) {
            mItemContentList.forEach { view ->
                view.isClickable = !value
            }
        }
        mEnterImmersive = value
    }

    /**
     * 隐藏或显示全部弹幕视图
     */
    fun updateAlpha(remoteEnterPIP: Boolean) {
        // Changes only alpha, so rows keep their fade timers and are still removed on schedule.
        children.forEach { view ->
            if (remoteEnterPIP) {
                view.alpha = 0f
            } else {
                view.alpha = 1f
            }
        }
    }
}
