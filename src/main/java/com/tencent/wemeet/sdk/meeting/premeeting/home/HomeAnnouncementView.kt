/*
 * Renders a home-screen announcement banner driven by a stateful view model: onStateChange reads
 * the state's "state" value and calls showAnnouncement to show or hide the banner. When showing,
 * each entry of the data's "content" list becomes a text segment, either clickable, colored or
 * plain, and the segments are joined into one spannable text. The banner's background, icon,
 * right-hand button and its click action also come from that data map. Taps on links or on the
 * button go back to the same view model as handle actions, so the view itself keeps no state
 * between updates.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.home

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.BaseMovementMethod
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAnnouncement
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Announcement_kActionHandleClick
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Announcement_kActionHandleClose
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Announcement_kActionHandleScheme
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Announcement_kStateDismiss
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.Announcement_kStateShow
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.uikit.tips.TipsLayout
import com.tencent.wemeet.sdk.uikit.util.WmSpan
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class HomeAnnouncementView(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {
    /**
     * Selects the announcement view model, which supplies the state maps handled in onStateChange
     * and receives the click actions sent back from this view.
     */
    override val viewModelType: Int get() {
        return kViewModelAnnouncement
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Only logged in non-release flavors
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "stateful: newValue ${value}")
        }
        // Only the show and dismiss states are handled; any other "state" value leaves the banner
        // as it is.
        when (value.getInt("state")) {
            Announcement_kStateShow -> {
                // Show passes the nested "data" map, while dismiss passes the whole state map,
                // which the hide path never reads.
                showAnnouncement(value["data"].asMap(), true)
            }
            Announcement_kStateDismiss -> {
                showAnnouncement(value, false)
            }
        }
    }

    private fun showAnnouncement(data: Variant.Map, isShow: Boolean) {
        // The top margin is zero while hidden and a dimension value while shown, so the hidden
        // banner leaves no gap above the content below it.
        findViewById<HomeAnnouncementView>(R.id.announcementContainer).let {
            val layoutParams = it.layoutParams as LayoutParams
            layoutParams.topMargin =
                if (isShow) DimenUtil.dp2px(R.dimen.wm_announcement_tips_topmargin) else 0
        }
        if (!isShow) {
            findViewById<TipsLayout>(R.id.tvAnnouncement).let {
                it.visibility = View.GONE
            }
        } else {
            findViewById<TipsLayout>(R.id.tvAnnouncement).let {
                it.visibility = View.VISIBLE
            }
            var withUrl = false
            var span = SpannableStringBuilder()
            val content = data["content"].asList()
            // An empty content list returns here, after the banner is made visible but before its
            // text, colors, icon and buttons are set, so those keep whatever values they had
            // before.
            if (content.size == 0) {
                return
            }
            content.forEach { variant ->
                val item = variant.asMap()
                // A segment is clickable only if it has "scheme", "font_color" and "web_inner_app"
                // and the scheme is not empty; if any of these is missing, it falls through to
                // colored or plain text, even when a scheme is present.
                if (item.has("scheme") && item.getString("scheme").isNotEmpty() && item.has("font_color") && item.has(
                        "web_inner_app"
                    )
                ) {
                    // Scheme and flag are read into locals now, so a later tap sends the values
                    // from the update that built this segment.
                    val scheme = item.getString("scheme")
                    val webInnerApp = item.getBoolean("web_inner_app")
                    span.append(
                        WmSpan.clickableSpan(
                            context,
                            item.getString("text"),
                            0, item.getString("text").length,
                            item.getString("font_color").toColorOrDefault(),
                            {
                                viewModel.handle(
                                    Announcement_kActionHandleScheme,
                                    Variant.ofMap(
                                        "scheme" to scheme,
                                        "web_inner_app" to webInnerApp
                                    )
                                )
                            }
                        )
                    )
                    // Any single clickable segment switches the whole text to LinkMovementMethod,
                    // which is what lets clickable spans receive taps.
                    withUrl = true
                } else {
                    if (item.has("font_color")) {
                        span.append(
                            SpannableStringBuilder(item.getString("text")).apply {
                                // The color span covers the entire segment, from 0 to its length,
                                // before it is appended, so each segment carries its own color.
                                setSpan(
                                    ForegroundColorSpan(item.getString("font_color").toColorOrDefault()),
                                    0, this.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        )
                    } else {
                        // Segments without "font_color" are appended with no span of their own.
                        span.append(item.getString("text"))
                    }
                }
            }
            findViewById<TipsLayout>(R.id.tvAnnouncement).let {
                it.content = span
                it.tvMovementMethod = if (withUrl) LinkMovementMethod.getInstance() else BaseMovementMethod()
                it.setBackgroundColor(data["background_color"].asString().toColorOrDefault())
                if (data.has("font_color")) {
                    it.contentColor = data["font_color"].asString().toColorOrDefault()
                }
                // With enable_click true, the button shows an arrow icon and a tap sends the click
                // action; otherwise it shows a close icon and a tap sends the close action.
                it.tipsRightButtonResource = if (data.getBoolean("enable_click")) R.drawable.wm_right else R.drawable.wm_icon_close
                // The button is shown if either flag is true; for example, enable_click false with
                // enable_close true gives a visible close button.
                it.showCloseButton = when {
                        data["enable_click"].asBoolean() -> true
                        data["enable_close"].asBoolean() -> true
                        else -> false
                    }
                // Only the two known icon names map to their own drawables; any other value,
                // including an empty string, falls back to the default drawable.
                it.iconResource = when (data["icon_path"].asString()) {
                        "icon_tips_error_info" -> {
                            R.drawable.wm_warning_default
                        }
                        "icon_announcement" -> {
                            R.drawable.wm_icon_announcement
                        }
                        else -> {
                            R.drawable.wm_blue
                        }
                    }
                // Read once per update, so the listener keeps the choice made when this
                // announcement was shown.
                val clickable = data.getBoolean("enable_click")
                it.closeButtonOnClickListener = View.OnClickListener {
                    viewModel.handle(if (clickable) Announcement_kActionHandleClick else Announcement_kActionHandleClose)
                }
            }
        }
    }
}
