/*
 * Hosts the in-meeting bullet message panel and its quick-reply controls. It sends user actions to
 * the bound StatefulViewModel and applies that model's property updates back onto the child views.
 * Methods annotated with VMProperty set panel visibility, fold state, hint text and chat
 * permission. Click handlers, plus the lambdas handed to InMeetingBulletView and the activity,
 * report back through viewModel.handle. Layout changes go through two ConstraintSets cloned in
 * onFinishInflate, so that must run before fold, unfold, updateLayoutMargin or updateLayoutParam.
 * The flags mFold, mBulletShow, mPannelShow and mEnterImmersive are shared by all these paths and
 * decide the final alpha and visibility of each control.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.ktextensions.contentViewInvisibleHeight
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInMeetingBullet
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kIMEnabled
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kMsgItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kPrivateChatAuthorityInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kShowOrHideBulletMsg
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kUnfoldBreathe
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kUnfoldState
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionClickRedPacketBullet
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionClickRedPacketRecipientBullet
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionCloseQuickReplyEmoji
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionCloseQuickReplyText
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionHideOrShowBulletPanel
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionHoverOrClickBulletPanel
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionQuickReplyEmojiClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionQuickReplyTextClick
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.EmojiChat_kActionSendMessage
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.event.MeetingBulletTouchOutsideEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.video.ImmersiveModeChanged
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.DisplayUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Joins the MVVM layer through viewModelType, so the property callbacks below fire for the bullet
 * view model and viewModel.handle reaches it.
 */
@WemeetModule(name = "app")
class InMeetingBulletControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * Repeating alpha pulse on ivBulletShow, started by startBreath; kept so a new pulse or a
     * fade-out can cancel it first.
     */
    private var mAlphaAnimation: ObjectAnimator? = null
    /**
     * One-way fade of ivBulletShow down to half opacity; setBulletShow(true) and startBreath
     * cancel it before changing the icon.
     */
    private var mAlphaOutAnimation: ObjectAnimator? = null
    private var mEmojiBubble: EmojiBubble? = null
    /**
     * True while the emoji bubble is on screen; emoji clicks toggle on it, and dismissEmojiBubble
     * only acts when it is set.
     */
    private var mEmojiBubbleShow = false

    //判断顶部横幅弹幕是否显示
    private var mBulletShow = false
    /**
     * Last value received from ImmersiveModeChanged; while true, setMaskShow forces the mask off
     * and updateImmersive hides the quick-reply controls.
     */
    private var mEnterImmersive = false
    private var mIconMsgVisibieState = View.VISIBLE
    /**
     * Set only from the IMEnabled property; until it is true, setVisibility hides the inner root
     * layout instead of changing this view.
     */
    private var enableBulletControlView = false
    /**
     * When true, the quick-reply text icon unfolds the disabled inline input instead of opening
     * the activity's message input.
     */
    private var allowChatOnlyHost = false

    /**
     * Fade animators for the two quick-reply icons, created by startAnimator and cancelled
     * together by cancelAnimator.
     */
    private var mMsgAnimator: ObjectAnimator? = null
    private var mEmojiAnimator: ObjectAnimator? = null
    /**
     * Quick-reply container; applyConstraintSet is cloned from it and applied back to it by fold
     * and unfold.
     */
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var rootConstraintLayout: ConstraintLayout
    /**
     * Panel visibility as last reported by the view model; it starts true, so the quick-reply
     * controls count as shown until told otherwise.
     */
    private var mPannelShow = true
    /**
     * Starts folded; both fade end-handlers and updateBulletButtonSlience read it to pick final
     * alphas.
     */
    private var mFold = true;
    /**
     * Only updated in onConfigurationChanged, so updateLayoutMargin uses the portrait margin until
     * the first configuration change.
     */
    private var mOrientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Both sets are filled by clone in onFinishInflate and then edited in place, so each applyTo
     * also re-applies every earlier edit.
     */
    private val applyConstraintSet = ConstraintSet()
    private val rootConstraintSet = ConstraintSet()
    /**
     * Pixel sizes for the folded icon (30dp), the unfolded text input (172dp) and the gap around
     * the text icon (5dp).
     */
    private val iconWidth = DisplayUtil.dip2px(30F)
    private val msgInputWidth = DisplayUtil.dip2px(172F)
    private val msgIconMargin = DisplayUtil.dip2px(5F)

    /**
     * Snapshots written by saveVisibleState; mIvBulletShowVisibleState is also fed into
     * rootConstraintSet so applyTo keeps the icon's current visibility.
     */
    private var mLayoutMsgVisibleState = View.GONE
    private var mIvBulletShowVisibleState = View.GONE

    companion object {
        /**
         * Fade-to-half lasts 3000 ms; the breathing pulse lasts 1000 ms in total.
         */
        const val ALPHA_DURATION_TIME = 3000L
        const val ALPHA_TRANSLATE_DUARATION_TIME = 1000L
        const val TRANSLATE_DURATION_TIME = 500L
        private const val TAG = "Log"
    }

    /**
     * Inflates the layout with this view as parent, so all findViewById lookups below search this
     * view's own subtree.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.wm_layout_bullet_control_view, this, true)
    }

    /**
     * Plays a breathing pulse on the view: the alpha runs 1 to 0.5 to 1 to 0.5 to 1 over 1000 ms,
     * which gives four 250 ms segments. A running pulse is cancelled first so two never fight over
     * alpha. A null view does nothing.
     */
    private fun startAlphaAnimation(contentView: View?) {
        if (null != contentView) {
            if (null != mAlphaAnimation && mAlphaAnimation!!.isRunning) {
                mAlphaAnimation!!.cancel()
            }

            val alphaAnim =
                ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.5f, 1.0f, 0.5f, 1.0f)
            alphaAnim.setDuration(ALPHA_TRANSLATE_DUARATION_TIME)
            mAlphaAnimation = alphaAnim
            alphaAnim.start()
        }
    }

    /**
     * Fades the view from full opacity to 0.5 over 3000 ms and then leaves it there, replacing any
     * fade-out that is still running. A null view does nothing.
     */
    private fun startAlphaOutAnimation(contentView: View?) {
        if (null != contentView) {
            if (null != mAlphaOutAnimation && mAlphaOutAnimation!!.isRunning) {
                mAlphaOutAnimation!!.cancel()
            }

            val alphaOutAnim = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.5f)
            alphaOutAnim.setDuration(ALPHA_DURATION_TIME)
            mAlphaOutAnimation = alphaOutAnim
            alphaOutAnim.start()
        }
    }

    private fun startRightInAnimation(contentView: View?) {
        if (contentView != null) {
            val animRightIn = ObjectAnimator.ofFloat(
                contentView,
                "translationX",
                -contentView.width.toFloat() * 1, 0f
            )
            animRightIn.setDuration(TRANSLATE_DURATION_TIME)
            animRightIn.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator?) {
                    contentView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator?) {
                    contentView.isClickable = true
                    contentView.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animator: Animator?) {
                }

                override fun onAnimationRepeat(animator: Animator?) {
                }
            })
            animRightIn.start()
        }
    }

    /**
     * Children only exist once inflation has finished, so views are looked up, constraint sets
     * cloned and listeners wired here rather than in init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        constraintLayout = findViewById(R.id.layoutQuickReply)
        // Captures the inflated constraints as the baseline that fold and unfold later edit.
        applyConstraintSet.clone(constraintLayout)
        rootConstraintLayout = findViewById(R.id.bulletControlView)
        rootConstraintSet.clone(rootConstraintLayout)
        // Applies any ivBulletShow visibility stored before inflation finished; the field starts
        // as GONE.
        findViewById<ImageView>(R.id.ivBulletShow).visibility = mIvBulletShowVisibleState
        // Restore button: shows the bullet list and the quick-reply controls again, hides itself,
        // records the new state and tells the view model the panel is shown.
        findViewById<ImageView>(R.id.ivBulletShow).setOnClickListener {
            findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivBulletShow).visibility = View.GONE
            mIvBulletShowVisibleState = findViewById<ImageView>(R.id.ivBulletShow).visibility
            handleDelegate(
                EmojiChat_kActionHideOrShowBulletPanel,
                Variant.CREATOR.ofBoolean(true)
            )

        }

        // Close button: hides the bullet list, the mask, itself and the quick-reply controls, then
        // tells the view model the panel is hidden.
        findViewById<ImageView>(R.id.ivBulletClose).setOnClickListener {
            findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).visibility = View.GONE
            findViewById<ImageView>(R.id.ivBulletClose).visibility = View.GONE
            findViewById<View>(R.id.viewBulletMask).visibility = View.GONE
            findViewById<View>(R.id.view_line).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility = View.GONE
            handleDelegate(
                EmojiChat_kActionHideOrShowBulletPanel,
                Variant.CREATOR.ofBoolean(false)
            )
        }

        // Text quick-reply icon. When only the host may chat, it notifies the view model and
        // expands the inline input, which then shows the disabled description text. Otherwise it
        // asks the InMeetingActivity to open its own message input. The context cast requires that
        // the host is that activity.
        findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).setOnClickListener {
            if (allowChatOnlyHost) {
                viewModel.handle(EmojiChat_kActionQuickReplyTextClick)
                unfold()
            } else {
                (context as InMeetingActivity).showMsgInputLayout()
            }
        }

        // One bubble is created per inflation and reused; picking an emoji closes it through
        // dismissEmojiBubble, which also restarts the icon fade where needed.
        mEmojiBubble = EmojiBubble(context)
        mEmojiBubble!!.onItemClickListener = object : EmojiListView.OnItemClickListener {
            override fun onItemClick(itemPosition: Int) {
                dismissEmojiBubble()
            }
        }

        // Emoji icon: reports the click and stops the icon fade. While folded it snaps both icons
        // back to full opacity, then opens or closes the bubble depending on mEmojiBubbleShow.
        findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).setOnClickListener {
            viewModel.handle(EmojiChat_kActionQuickReplyEmojiClick)

            cancelAnimator()
            if (mFold) {
                findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).alpha = 1f
                findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha = 1f
            }

            if (!mEmojiBubbleShow) {
                mEmojiBubble?.show(findViewById(R.id.iv_quick_chat_emoji_unfold))
                mEmojiBubbleShow = true
            } else {
                dismissEmojiBubble()
            }
        }

        // The inline field acts as a button: long-press is turned off and a tap opens the
        // activity's message input instead of editing here.
        findViewById<EditText>(R.id.et_bullet_msg).isLongClickable = false
        findViewById<EditText>(R.id.et_bullet_msg).setOnClickListener {
            (context as InMeetingActivity).showMsgInputLayout()
        }

        // The bullet list reports item clicks and show or hide changes back through these
        // callbacks, so it can reach the view model only through this class.
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).redPacketRecipientClickListener = redPacketRecipientClickListener
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).redPacketClickListener = redPacketClickListener
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).textMsgClickListener = textMsgClickListener
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).danmaMsgClickListener = danmaMsgClickListener
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).itemContentListListener = itemContentListListener

        (activity as InMeetingActivity).msgSenderClickListener = msgSenderClickListener
    }

    override val viewModelType: Int = kViewModelInMeetingBullet

    /**
     * A request to show or hide this view is applied only after the view model has enabled chat.
     * Before that, every call, even VISIBLE, collapses the inner root layout and leaves this
     * view's own visibility unchanged.
     */
    override fun setVisibility(visibility: Int) {
        if (!enableBulletControlView) {
            rootConstraintLayout.visibility = View.GONE
        } else {
            super.setVisibility(visibility)
        }
    }


    /**
     * Collapses the quick-reply input to a 30dp icon. mFold is set before cancelAnimator because
     * cancelling an Android animator also fires onAnimationEnd, whose handler reads mFold to
     * settle the icon alphas.
     */
    fun fold() {
        mFold = true
        cancelAnimator()
        //布局动画
        val autoTransition = AutoTransition()
        // A 50 ms AutoTransition animates the constraint changes applied below instead of snapping
        // to them.
        autoTransition.duration = 50
        TransitionManager.beginDelayedTransition(constraintLayout, autoTransition)
        // Shrinks the input to icon width at zero alpha, dims the divider to 0.16, and pins the
        // text icon 5dp right of the divider and 5dp from the parent's right edge, vertically
        // centred in the container.
        applyConstraintSet.constrainWidth(R.id.layout_quick_chat_msg, iconWidth)

        applyConstraintSet.setAlpha(R.id.layout_quick_chat_msg, 0F)
        applyConstraintSet.setAlpha(R.id.view_line, 0.16F)
        applyConstraintSet.setAlpha(R.id.iv_quick_chat_msg_unfold, 1F)
        applyConstraintSet.setAlpha(R.id.iv_quick_chat_emoji_unfold, 1F)
        applyConstraintSet.centerVertically(R.id.iv_quick_chat_msg_unfold, R.id.layoutQuickReply)
        applyConstraintSet.connect(
            R.id.iv_quick_chat_msg_unfold,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            msgIconMargin
        )
        applyConstraintSet.connect(
            R.id.iv_quick_chat_msg_unfold,
            ConstraintSet.LEFT,
            R.id.view_line,
            ConstraintSet.RIGHT,
            msgIconMargin
        )
        applyConstraintSet.constrainWidth(R.id.iv_quick_chat_msg_unfold, ConstraintSet.WRAP_CONTENT)
        applyConstraintSet.applyTo(constraintLayout)

        // The view model is told the text quick-reply has closed on every fold, even if the input
        // was already folded.
        viewModel.handle(EmojiChat_kActionCloseQuickReplyText)


        // The icons fade to half opacity only while no bullet is shown; with bullets visible they
        // stay fully opaque.
        if (!mBulletShow) {
            startAnimator()
        }
        // Visibility is set after applyTo because applyTo also applies the visibility stored in
        // the cloned set, which would otherwise override these values.
        findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility = View.GONE
        saveVisibleState()
    }

    /**
     * Expands the quick-reply input: the text icon becomes 30dp wide and transparent, and the
     * input grows to 172dp at full opacity. As in fold, mFold is set before cancelAnimator so the
     * cancel-triggered end handler applies the unfolded alphas.
     */
    fun unfold() {
        mFold = false
        cancelAnimator()

        //布局动画
        val autoTransition = AutoTransition()
        autoTransition.duration = 50
        TransitionManager.beginDelayedTransition(constraintLayout, autoTransition)
        applyConstraintSet.constrainWidth(R.id.iv_quick_chat_msg_unfold, iconWidth)

        applyConstraintSet.setAlpha(R.id.view_line, 0F)
        applyConstraintSet.setAlpha(R.id.iv_quick_chat_msg_unfold, 0F)
        applyConstraintSet.setAlpha(R.id.iv_quick_chat_emoji_unfold, 1F)
        applyConstraintSet.setAlpha(R.id.layout_quick_chat_msg, 1F)
        applyConstraintSet.constrainWidth(R.id.layout_quick_chat_msg, msgInputWidth)
        applyConstraintSet.applyTo(constraintLayout)

        // Set after applyTo so the stored visibility in applyConstraintSet does not undo it.
        findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility = View.VISIBLE
        saveVisibleState()
        WeMeetLog.i(TAG, "unfold msgIcon ${findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha}")
    }

    /**
     * Re-styles the quick-reply icons after the bullet list shows or hides. When unfolded, only
     * the fade is stopped. When folded, the icons go to full opacity if bullets are showing, or
     * start fading to half opacity if they are not.
     */
    private fun updateBulletButtonSlience() {
        cancelAnimator()
        if (mFold) {
            if (mBulletShow) {
                findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).alpha = 1f
                findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha = 1f
            } else {
                startAnimator()
            }
        }
    }

    /**
     * Starts a new fade for each quick-reply icon from its current alpha down to 0.5. Callers stop
     * earlier fades first through cancelAnimator, or by way of fold.
     */
    fun startAnimator() {
        WeMeetLog.i(TAG, "startAnimator")
        mMsgAnimator = startFadeAnimation(
            findViewById(R.id.iv_quick_chat_msg_unfold),
            findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha
        )
        mEmojiAnimator = startFadeAnimation(findViewById(R.id.iv_quick_chat_emoji_unfold),
            findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).alpha)
    }

    /**
     * Stops any running icon fades; each cancel also runs that animator's end handler, which snaps
     * the icons to the alphas for the current fold and bullet state.
     */
    private fun cancelAnimator() {
        WeMeetLog.i(TAG,"cancelAnimator")
        mMsgAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        mEmojiAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    /**
     * Builds and starts a 3000 ms alpha animation from the given value to 0.5 and returns it so it
     * can be cancelled later. For example, starting at 1.0 it reaches 0.75 halfway.
     */
    private fun startFadeAnimation(contentView: ImageView?, alpha: Float): ObjectAnimator? {
        val alphaAnim =
            ObjectAnimator.ofFloat(contentView, "alpha", alpha, 0.5f)
        alphaAnim.setDuration(ALPHA_DURATION_TIME)
        alphaAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            // Runs both at normal completion and on cancel. It forces a consistent end state
            // whatever alpha the animation had reached.
            override fun onAnimationEnd(animator: Animator?) {
                WeMeetLog.i(TAG, "startFadeAnimation onAnimationEnd")
                // Folded: the icons go to 1 when bullets are showing, otherwise to 0.5, and the
                // collapsed input stays transparent.
                if (mFold) {
                    if (mBulletShow) {
                        findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha = 1f
                        findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).alpha = 1f
                    } else {
                        findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha = 0.5f
                        findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).alpha = 0.5f
                    }
                    findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).alpha = 0f
                } else {
                    // Unfolded: the text icon is hidden by alpha and the input and emoji icon are
                    // fully opaque.
                    findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).alpha = 0f
                    findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).alpha = 1f
                    findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).alpha = 1f
                }
            }

            override fun onAnimationCancel(animator: Animator?) {
                WeMeetLog.i(TAG, "startFadeAnimation onAnimationCancel")
            }

            override fun onAnimationRepeat(animator: Animator?) {
            }

        })
        alphaAnim.start()
        return alphaAnim
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unsubscribes on detach so the bus stops delivering events to a detached view and stops
     * holding a reference to it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Looks at every touch event before normal dispatch, including moves and ups, not only downs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // A touch anywhere in this view shows the close button and mask and reports a panel hover
        // or click. This happens only when the bullet list has children, the restore button is not
        // showing, and the touch is not within 5dp of either quick-reply icon.
        if (findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).childCount != 0
            && findViewById<ImageView>(R.id.ivBulletShow).visibility != View.VISIBLE
            && !isTouchPointInView(findViewById(R.id.iv_quick_chat_emoji_unfold), ev.rawX, ev.rawY)
            && !isTouchPointInView(findViewById(R.id.iv_quick_chat_msg_unfold), ev.rawX, ev.rawY)
        ) {
            findViewById<ImageView>(R.id.ivBulletClose).visibility = View.VISIBLE
            findViewById<View>(R.id.viewBulletMask).visibility = View.VISIBLE

            handleDelegate(
                EmojiChat_kActionHoverOrClickBulletPanel,
                Variant.CREATOR.ofBoolean(true)
            )
        }
        // The event is always passed on, so children still get the touch after the mask logic
        // runs.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hit-tests raw screen coordinates against the view's on-screen rectangle grown by 5dp on
     * every side.
     */
    private fun isTouchPointInView(view: View, x: Float, y: Float): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Example with 5dp equal to 10px: a 30 by 30 view at screen (100, 200) gives left 90, top
        // 190, right 90 + 30 + 20 = 140 and bottom 240.
        val left: Float = location[0] - DimenUtil.dp2px(5f).toFloat()
        val top: Float = location[1] - DimenUtil.dp2px(5f).toFloat()
        val right: Float = left + view.measuredWidth + DimenUtil.dp2px(10f)
        val bottom: Float = top + view.measuredHeight + DimenUtil.dp2px(10f)
        // Both bounds are inclusive, so a touch exactly on the grown edge counts as inside.
        return y in top..bottom && x in left..right
    }

    /**
     * Immersive mode changes arrive on the main thread through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImmersiveModeChanged(event: ImmersiveModeChanged) {
        mEnterImmersive = event.enterImmersive
        WeMeetLog.i(TAG, "onImmersiveModeChanged $mEnterImmersive")
        // Entering immersive mode hides the close button and mask right away; leaving it does not
        // bring them back.
        if (mEnterImmersive) {
            findViewById<ImageView>(R.id.ivBulletClose).visibility = View.GONE
            findViewById<View>(R.id.viewBulletMask).visibility = View.GONE
        }
        updateImmersive()
    }

    /**
     * Shows the quick-reply controls only when the panel is shown and immersive mode is off. In
     * every other case it hides them and closes the emoji bubble.
     */
    private fun updateImmersive() {

        if (mPannelShow && !mEnterImmersive) {
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.view_line).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).visibility = View.GONE
            dismissEmojiBubble()
        }
        saveVisibleState()
    }

    /**
     * Sets the quick-reply container's start margin inside the root layout from the portrait or
     * landscape dimension, chosen by the orientation last seen in onConfigurationChanged.
     */
    fun updateLayoutMargin() {
        val leftMargin = if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            resources.getDimensionPixelOffset(R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left)
        } else {
            resources.getDimensionPixelOffset(R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape)
        }

        // rootConstraintSet holds the visibility captured at clone time, so the current
        // ivBulletShow state is written in first; without this, applyTo would restore the old
        // visibility.
        rootConstraintSet.setVisibility(R.id.ivBulletShow, mIvBulletShowVisibleState)

        rootConstraintSet.connect(
            R.id.layoutQuickReply,
            ConstraintSet.START,
            R.id.bulletControlView,
            ConstraintSet.START,
            leftMargin
        )

        // Keeps the container at wrap-content width so fold and unfold can still change its size.
        rootConstraintSet.constrainWidth(R.id.layoutQuickReply, ConstraintSet.WRAP_CONTENT)
        rootConstraintSet.applyTo(rootConstraintLayout)
    }

    /**
     * A touch outside the panel closes the emoji bubble, hides the mask, and folds the input if
     * the panel is shown and the input is unfolded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTouchOutside(event: MeetingBulletTouchOutsideEvent) {
        WeMeetLog.i(TAG, event.toString())
        dismissEmojiBubble()
        setMaskShow(false)
        if (mPannelShow && !mFold) {
            fold()
        }

    }

    /**
     * Shows the restore icon at full opacity, or dims it. Showing cancels any fade-out and sets
     * alpha 1 at once. Hiding stops the breathing pulse and fades the icon to 0.5 over 3 seconds.
     */
    fun setBulletShow(isShow: Boolean) {
        WeMeetLog.i(TAG, "setBulletShow isShow $isShow ")
        if (isShow) {
            if (null != mAlphaOutAnimation && mAlphaOutAnimation!!.isRunning) {
                mAlphaOutAnimation!!.cancel()
            }
            findViewById<ImageView>(R.id.ivBulletShow).alpha = 1f
        } else {
            if (null != mAlphaAnimation && mAlphaAnimation!!.isRunning) {
                mAlphaAnimation!!.cancel()
            }
            startAlphaOutAnimation(findViewById(R.id.ivBulletShow))
        }
    }

    /**
     * Starts the breathing pulse on the restore icon after stopping its fade-out; the pulse runs
     * only if the icon is visible.
     */
    fun startBreath() {
        if (null != mAlphaOutAnimation && mAlphaOutAnimation!!.isRunning) {
            mAlphaOutAnimation!!.cancel()
        }

        if (findViewById<ImageView>(R.id.ivBulletShow).visibility == View.VISIBLE) {
            if (null != mAlphaAnimation && mAlphaAnimation!!.isRunning) {
                mAlphaAnimation!!.cancel()
            }
            startAlphaAnimation(findViewById(R.id.ivBulletShow))
        }
    }

    fun setMaskShow(isShow: Boolean) {
        // Immersive mode overrides the request, so the mask and close button are never shown while
        // immersed.
        @Suppress("NAME_SHADOWING")
        val isShow = if (mEnterImmersive) false else isShow
        findViewById<ImageView>(R.id.ivBulletClose)?.let {
            it.visibility = if (isShow) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.viewBulletMask)?.let {
            it.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rereads the orientation and the bottom margin from resources for the new configuration, then
     * relays out the quick-reply margins.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            mOrientation = newConfig.orientation
        }

        // The cast requires that this view's parent is a RelativeLayout; any other parent makes
        // the cast throw.
        val layoutParams = this.layoutParams as (RelativeLayout.LayoutParams)
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            resources.getDimension(R.dimen.wm_barrage_margin_bottom).toInt()
        )
        updateLayoutMargin()
        // The bullet list adjusts its alpha depending on whether the restore icon is currently
        // showing.
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).updateAlpha(findViewById<ImageView>(R.id.ivBulletShow).visibility == View.VISIBLE)
    }

    /**
     * Goes through the overridden setVisibility, so it has an effect only once chat has been
     * enabled.
     */
    @Suppress("unused")
    fun onMediaRoomJoined() {
        visibility = View.VISIBLE
    }

    /**
     * Closes the emoji bubble and tells the view model, but only if the bubble is open. While
     * folded with no bullets showing, it restarts the icon fade that the emoji click had stopped.
     */
    fun dismissEmojiBubble() {
        WeMeetLog.i(TAG, "dismissEmojiBubble")
        if (mEmojiBubbleShow) {
            mEmojiBubble?.dismiss()
            mEmojiBubbleShow = false
            viewModel.handle(EmojiChat_kActionCloseQuickReplyEmoji)

            if (!mBulletShow && mFold) {
                startAnimator()
            }
        }
    }

    /**
     * Sets the inline input's placeholder from the UI data map sent by the view model.
     */
    @VMProperty(name = EmojiChatVm_kUiData)
    @Suppress("unused")
    fun onUpdateTips(newValue: Variant.Map) {
        WeMeetLog.i(TAG, "onUpdateTips $newValue")
        findViewById<EditText>(R.id.et_bullet_msg).hint = newValue.getString("bullet_quick_reply_text_default_edit_text")
    }

    /**
     * Any change of this property starts a breathing pulse on the restore icon; the value itself
     * is only logged.
     */
    @VMProperty(name = EmojiChatVm_kUnfoldBreathe)
    @Suppress("unused")
    fun onBreathe(newValue: Variant) {
        WeMeetLog.i(TAG, "${newValue}")
        startBreath()
    }

    /**
     * Applies the panel state from the view model. The list and quick-reply controls follow
     * show_bulletmsg_panel, the restore icon takes the opposite state, and the bullet list is told
     * whether the meeting is immersive.
     */
    @VMProperty(name = EmojiChatVm_kShowOrHideBulletMsg)
    @Suppress("unused")
    fun onPanelStateChanged(newValue: Variant.Map) {
        WeMeetLog.i(TAG, "onPanelStateChanged $newValue")
        // Example: panel shown but immersive gives false, so the mask is hidden; panel shown and
        // not immersive gives true, and the mask is left as it is, because this method only ever
        // hides it.
        val showMask = (newValue.getBoolean("show_bulletmsg_panel") && !newValue.getBoolean("is_immersive"))

        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).onImmersiveModeChanged(
            newValue.getBoolean(
                "is_immersive"
            )
        )
        if (!showMask) {
            setMaskShow(showMask)
        }
        mPannelShow = newValue.getBoolean("show_bulletmsg_panel")
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).visibility =
            if (mPannelShow) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility =
            if (mPannelShow) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_quick_chat_emoji_unfold).visibility =
            if (mPannelShow) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility =
            if (mPannelShow) View.VISIBLE else View.GONE

        // The restore icon is the inverse of the panel, and its state is stored for the constraint
        // sets so later applyTo calls keep it.
        findViewById<ImageView>(R.id.ivBulletShow).visibility =
            if (mPannelShow) View.GONE else View.VISIBLE
        mIvBulletShowVisibleState =
            findViewById<ImageView>(R.id.ivBulletShow).visibility
        saveVisibleState()
    }

    /**
     * Enables or disables the control view as a whole; it is read on the next setVisibility call
     * and does not change visibility right away.
     */
    @Suppress("unused")
    @VMProperty(name = EmojiChatVm_kIMEnabled)
    fun onEnableShowChatView(enable: Boolean) {
        this.enableBulletControlView = enable
    }

    /**
     * Records the current visibility of the text icon and the inline input after each layout
     * change.
     */
    fun saveVisibleState() {
        mIconMsgVisibieState = findViewById<ImageView>(R.id.iv_quick_chat_msg_unfold).visibility
        mLayoutMsgVisibleState = findViewById<ConstraintLayout>(R.id.layout_quick_chat_msg).visibility
    }

    /**
     * show_unfold_btn decides whether the restore icon is shown at full opacity or faded to half.
     */
    @Suppress("unused")
    @VMProperty(name = EmojiChatVm_kUnfoldState)
    fun onFoldStateChanged(newValue: Variant.Map) {
        WeMeetLog.i(TAG, "onFoldStateChanged $newValue")
        setBulletShow(newValue.getBoolean("show_unfold_btn"))
    }

    /**
     * New message data goes straight to the bullet list, which renders it.
     */
    @VMProperty(name = EmojiChatVm_kMsgItem)
    @Suppress("unused")
    fun onMsgItemChanged(newValue: Variant.Map) {
        findViewById<InMeetingBulletView>(R.id.inMeetingBulletView).onMsgItemChanged(newValue)
    }

    /**
     * Applies the chat permission. When only the host may chat, the inline field shows the
     * disabled description, is disabled, and the activity's bullet sending is ended. Otherwise the
     * field is cleared, enabled and folded back to its icon.
     */
    @VMProperty(name = EmojiChatVm_kPrivateChatAuthorityInfo)
    fun onUpdatePrivateChatAuthority(newValue: Variant.Map) {
        WeMeetLog.i(TAG, "onupdateprivatechatauthority:$newValue")
        allowChatOnlyHost = newValue.getBoolean("allow_chat_only_host")
        WeMeetLog.i(TAG, "allow_chat_only_host $allowChatOnlyHost")
        if (allowChatOnlyHost) {
            findViewById<EditText>(R.id.et_bullet_msg).setText(newValue.getString("disable_chat_desc"))
            findViewById<EditText>(R.id.et_bullet_msg).isEnabled = false
            (context as InMeetingActivity).endSendBullet()
        } else {
            findViewById<EditText>(R.id.et_bullet_msg).setText("")
            findViewById<EditText>(R.id.et_bullet_msg).isEnabled = true
            fold()
        }
    }

    /**
     * Red packet recipient tap: shows the activity's loading indicator, forwards the item
     * parameters to the view model, then dismisses the indicator right after handle returns.
     */
    private val redPacketRecipientClickListener: (View, Variant.Map) -> Unit = { view: View, params: Variant.Map ->
        WeMeetLog.i(TAG, "view $view, params $params")

        activity.let {
            (it as BaseActivity).showLoading()

            viewModel.handle(
                EmojiChat_kActionClickRedPacketRecipientBullet,
                params
            )

            (it as BaseActivity).dismissLoading()
        }
    }

    /**
     * Red packet tap: same pattern as the recipient tap, wrapping the view-model call in the
     * activity's loading indicator.
     */
    private val redPacketClickListener: (View, Variant.Map) -> Unit = { view: View, params: Variant.Map ->
        WeMeetLog.i(TAG,"view -> $view, params $params")

        activity.let {
            (it as BaseActivity).showLoading()
            viewModel.handle(EmojiChat_kActionClickRedPacketBullet, params)
            (it as BaseActivity).dismissLoading()
        }

    }

    /**
     * Text message tap: shows the mask and close button (unless immersive) and reports a panel
     * hover or click to the view model.
     */
    private val textMsgClickListener: (View, Variant.Map) -> Unit = { view: View, params: Variant.Map ->
        WeMeetLog.i(TAG, "textMsgClickListener $view, params $params")
        setMaskShow(true)
        handleDelegate(EmojiChat_kActionHoverOrClickBulletPanel, Variant.CREATOR.ofBoolean(true))

    }

    /**
     * Bullet message tap: only shows the mask and close button and reports nothing to the view
     * model.
     */
    private val danmaMsgClickListener: (View, Variant.Map) -> Unit = { view: View, params: Variant.Map ->
        WeMeetLog.i(TAG, "textMsgClickListener $view, params $params")
        setMaskShow(true)
    }

    /**
     * Installed on the activity in onFinishInflate; it forwards the send parameters from the
     * activity to the view model as a send-message action.
     */
    private val msgSenderClickListener: (View, Variant.Map) -> Unit = { view: View, params: Variant.Map ->
        WeMeetLog.i(TAG, "msgSenderClickListener $view, params $params")
        viewModel.handle(EmojiChat_kActionSendMessage, params)
    }

    /**
     * The bullet list calls this when its items become shown or hidden.
     */
    private val itemContentListListener = object : IBulletShowListener{
        override fun onShow(isShow: Boolean) {
            // mBulletShow is set before updateBulletButtonSlience because that method reads it to
            // choose between full opacity and fading.
            mBulletShow = isShow
            updateBulletButtonSlience()
            // With no bullets visible, the mask and close button are hidden as well.
            if (!isShow) {
                setMaskShow(false)
            }
        }

    }

    /**
     * Sends an action with a single primitive parameter, such as the Boolean panel flags, to the
     * view model.
     */
    fun handleDelegate(
        action: Int,
        params: Variant.Primitive
    ) {
        viewModel.handle(action, params)
    }

    fun updateInVisible(visibility:Int){
        // Sets the inner root to the opposite of the given state: VISIBLE hides it, and any other
        // value, GONE or INVISIBLE, shows it.
        findViewById<ConstraintLayout>(R.id.bulletControlView).visibility = if(visibility== View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Pixel amount, fixed from 12dp, subtracted from the bottom offset in landscape.
     */
    val inputPaddingBottomForHorizontal = DisplayUtil.dp2FixPx(12.0f)

    /**
     * Resizes the panel for the part of the activity's content view that is hidden, and moves the
     * list's bottom up by a matching offset.
     */
    fun updateLayoutParam(orientation:Int){
        WeMeetLog.i(TAG,"orientation $orientation")
        // With a hidden height, both heights become that height plus the bullet height. The offset
        // is that height, less the 12dp padding in landscape: a 300px hidden height with a 36px
        // padding gives 264 in landscape and 300 in portrait.
        val offset = if(activity.contentViewInvisibleHeight >0) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.contentViewInvisibleHeight - inputPaddingBottomForHorizontal
            } else {
                activity.contentViewInvisibleHeight
            }.also {
                rootConstraintSet.constrainHeight(R.id.bulletControlView,
                    activity.contentViewInvisibleHeight + resources.getDimensionPixelOffset(
                        R.dimen.wm_inmeeting_bullet_height
                    )
                )
                rootConstraintSet.constrainHeight(
                    R.id.inMeetingBulletView,
                    activity.contentViewInvisibleHeight + resources.getDimensionPixelOffset(
                        R.dimen.wm_inmeeting_bullet_height
                    )
                )
            }
        }else {
            // With nothing hidden, both heights fall back to the plain bullet height and the
            // offset becomes the quick-reply icon dimension.
            resources.getDimensionPixelOffset(R.dimen.wm_inmeeting_quick_reply_icon).also {
                rootConstraintSet.constrainHeight(
                    R.id.bulletControlView,
                    resources.getDimensionPixelOffset(R.dimen.wm_inmeeting_bullet_height)
                )
                rootConstraintSet.constrainHeight(
                    R.id.inMeetingBulletView,
                    resources.getDimensionPixelOffset(R.dimen.wm_inmeeting_bullet_height)
                )
            }
        }
        // Writes the current restore-icon visibility into the set so applyTo does not bring back
        // the visibility captured when the set was cloned.
        rootConstraintSet.setVisibility(R.id.ivBulletShow, mIvBulletShowVisibleState)
        rootConstraintSet.connect(
            R.id.inMeetingBulletView,
            ConstraintSet.BOTTOM,
            R.id.bulletControlView,
            ConstraintSet.BOTTOM,
             offset
        )
        rootConstraintSet.applyTo(rootConstraintLayout)
    }
}
