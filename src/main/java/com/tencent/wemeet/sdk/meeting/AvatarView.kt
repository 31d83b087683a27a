/*
 * Shows one user's avatar from an inflated layout with a circular image and a text label, driven
 * by an AvatarViewModel through three load callbacks. load and loadSelfAvatar record the expected
 * unique id, then either ask the view model at once or keep the user in mUser until
 * onViewModelAttached registers this view as the callback and replays it. Each callback runs only
 * if its id equals mUniqueId. So a late result for an earlier user cannot overwrite the current
 * one. Image and default-avatar callbacks show the image and hide the text, while text avatars do
 * the reverse.
 */
package com.tencent.wemeet.sdk.meeting

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.disableGrayScaleEffect
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAvatar
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.base.widget.CircularImageView
import com.tencent.wemeet.sdk.base.widget.setCircularImageBitmap
import com.tencent.wemeet.sdk.base.widget.setCircularImageResource
import com.tencent.wemeet.sdk.meeting.premeeting.login.viewmodel.AvatarViewModel

/**
 * 头像View：通过 AvatarViewModel 加载头像，并根据回调显示图片头像、默认头像或文字头像
 */
@WemeetModule(name = "app")
open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
), AvatarViewModel.AvatarLoadCallback,
    MVVMView<AvatarViewModel> {

    companion object {
        private const val TAG = "AvatarView"
        private const val NAME_AVATAR_TEXT_SCALE = 3.5f
        /**
         * Marker for the signed-in user, matched by identity (===) rather than contents, so no
         * other map, even an equal one, counts as self.
         */
        private val USER_SELF: Variant.Map = Variant().asMap()
    }

    /**
     * Pending user kept while no view model is attached; a later call before attachment replaces
     * it, so only the last request is replayed.
     */
    private var mUser: Variant.Map? = null
    /**
     * Id of the most recent request, set before loading even when the load is deferred; the
     * callback filter compares against it.
     */
    private var mUniqueId: String = ""

    init {
        inflate(context, R.layout.wm_view_user_avatar, this)
    }

    /**
     * The callback must be set before replaying the pending user, or a synchronous result would
     * not reach this view; clearing mUser stops a second attach from reloading it.
     */
    override fun onViewModelAttached(vm: AvatarViewModel) {
        super.onViewModelAttached(vm)
        viewModel.avatarLoadCallback = this@AvatarView
        mUser?.let {
            loadAvatar(viewModel, it)
            mUser = null
        }
    }

    /**
     * Before the first measure pass it falls back to the layout height, e.g. a 70px avatar gives
     * 70 / 3.5 = 20px text.
     */
    private fun getTextSize(): Float {
        return (if (measuredHeight == 0) layoutParams.height else measuredHeight) / NAME_AVATAR_TEXT_SCALE
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
    }

    /**
     * Text avatar: hides the image, shows the label and sizes its text from the view height.
     */
    private fun setDefaultAvatar(name: String) {
        findViewById<CircularImageView>(R.id.ivAvatarCircle).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvDefaultAvatar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDefaultAvatar).text = name
        findViewById<TextView>(R.id.tvDefaultAvatar).setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize())

        WeMeetLog.i("Log", "$this: uniqueId = ${getUniqueId(mUser)}, name = $name")
    }

    /**
     * Entry point for any user other than self; app_id and app_uid in the map form the id that
     * results are matched against.
     */
    fun load(user: Variant.Map) {
        loadInternal(user.copy())
    }

    /**
     * Passes the shared USER_SELF instance itself so loadAvatar recognises it by identity.
     */
    protected fun loadSelfAvatar() {
        loadInternal(USER_SELF)
    }

    fun disableGrayScaleEffect() {
        findViewById<CircularImageView>(R.id.ivAvatarCircle).disableGrayScaleEffect()
    }

    fun setDefaultBitmap(bitmap: Bitmap) {
        findViewById<CircularImageView>(R.id.ivAvatarCircle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDefaultAvatar).visibility = INVISIBLE

        findViewById<CircularImageView>(R.id.ivAvatarCircle).setCircularImageBitmap(bitmap)
    }

    private fun loadInternal(user: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "load avatar: user = $user, self = ${getSelf(user)}, this = $this")
        }
        mUniqueId = getUniqueId(user)
        if (isViewModelAttached) {
            loadAvatar(viewModel, user)
        } else {
            mUser = user
        }
    }

    /**
     * Self goes to the view model's own self path; any other user is sent with its computed id so
     * the callback can echo it back.
     */
    private fun loadAvatar(viewModel: AvatarViewModel, user: Variant.Map) {
        if (user === USER_SELF) {
            viewModel.loadSelfAvatar()
        } else {
            viewModel.load(user, getUniqueId(user))
        }
    }

    /**
     * A ready bitmap replaces whatever was shown, for the matching user only.
     */
    override fun onAvatarLoad(uniqueId: String?, url: String, bitmap: Bitmap) {
        filterNotSelfAvatar(uniqueId.orEmpty()) {
            findViewById<CircularImageView>(R.id.ivAvatarCircle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDefaultAvatar).visibility = View.INVISIBLE

            findViewById<CircularImageView>(R.id.ivAvatarCircle).setCircularImageBitmap(bitmap)

            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "$this: loaded: uniqueId = $uniqueId, url = $url, bitmap = $bitmap")
            }
        }
    }

    override fun onDefaultAvatarLoaded(uniqueId: String?, defaultAvatarName: String) {
        filterNotSelfAvatar(uniqueId.orEmpty()) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "$this: loaded: uniqueId = $uniqueId, defaultAvatarName = $defaultAvatarName")
            }
            findViewById<CircularImageView>(R.id.ivAvatarCircle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDefaultAvatar).visibility = View.INVISIBLE

            findViewById<CircularImageView>(R.id.ivAvatarCircle).run {
                // Maps the view model's name to a bundled drawable; an unknown name is logged as a
                // fault and falls back to the VoIP image.
                when (defaultAvatarName) {
                    "default_avatar_voip" -> R.drawable.wm_default_avatar_voip
                    "default_avatar_sip" -> R.drawable.wm_default_avatar_sip
                    "default_avatar_pstn" -> R.drawable.wm_default_avatar_pstn
                    else -> {
                        WeMeetLog.fault("Log", "invalid default avatar name: $defaultAvatarName")
                        R.drawable.wm_default_avatar_voip
                    }
                }.let {
                    setCircularImageResource(it)
                }
            }
        }
    }

    override fun onTextAvatarLoaded(uniqueId: String?, text: String) {
        filterNotSelfAvatar(uniqueId.orEmpty()) {
            setDefaultAvatar(text)
        }
    }

    /**
     * Posted so the text size is recomputed after the new configuration has been laid out and
     * measuredHeight is current.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        post {
            findViewById<TextView>(R.id.tvDefaultAvatar).setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize())
        }
    }

    /**
     * Drops stale callbacks; self requests use the empty id, which a null callback id also becomes
     * through orEmpty().
     */
    private fun filterNotSelfAvatar(uniqueId: String, func: () -> Unit) {
        if (mUniqueId != uniqueId) return
        func.invoke()
    }

    private fun getSelf(user: Variant.Map): Boolean = user === USER_SELF

    /**
     * Builds "app_id_app_uid", e.g. app_id 1 and app_uid 42 give "1_42"; null or self gives the
     * empty id.
     */
    private fun getUniqueId(user: Variant.Map?): String {
        return if (user == null || getSelf(user)) {
            ""
        } else {
            "${user.getString("app_id")}_${user.getString("app_uid")}"
        }
    }

    /**
     * Tells the MVVM framework which view model type to bind to this view.
     */
    override val viewModelType: Int = kViewModelAvatar
}
