/*
 * Shows a meeting's simultaneous-interpretation settings: an on/off switch, a tip used while a
 * meeting is being modified, and a collapsible list of translators. The initializer inflates the
 * layout, wires the RecyclerView to a BindableAdapter whose VH binds each TranslatorItem, and
 * makes the expand checkbox show or hide that list. updateTextFoldAndExpandValue supplies the
 * checkbox labels, which stay empty until it is called. updateSimultaneous reads a Variant.Map,
 * sets switch and visibility state, turns "si_member_list" into TranslatorItems and hands them to
 * the adapter.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.util.LimitFreeIconUtil
import com.tencent.wemeet.sdk.util.PackageUtil
import kotlinx.android.synthetic.main.wm_item_translator_info.*
import kotlinx.android.synthetic.main.wm_layout_simultaneous_meeting_translator.view.*

@WemeetModule(name = "app")
class SimultaneousDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Checkbox labels; both are empty until updateTextFoldAndExpandValue runs, so toggling before
    // then shows blank text.
    private var mTextExpandMembers = ""
    private var mTextFoldMembers = ""
    private lateinit var mAdapter: BindableAdapter<TranslatorItem>

    init {
        View.inflate(context, R.layout.wm_layout_simultaneous_meeting_translator, this)
        mAdapter = BindableAdapter({ itemView: View -> VH(itemView) }, R.layout.wm_item_translator_info)
        rvTranslator.adapter = mAdapter
        rvTranslator.isNestedScrollingEnabled = false
        rvTranslator.layoutManager = LinearLayoutManager(context)

        // When checked, the fold label is shown and the list appears only if the adapter has rows,
        // so an empty list never becomes visible; when unchecked, the list is hidden.
        cbExpandSimultaneousMembers.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                buttonView.text = mTextFoldMembers
                if (mAdapter.itemCount != 0) {
                    rvTranslator.visibility = View.VISIBLE
                }
            } else {
                buttonView.text = mTextExpandMembers
                rvTranslator.visibility = View.GONE
            }
        }

        val appPackageName = context.packageName
        val appName = PackageUtil.getAppName(context, appPackageName, "")
        context.resources.getString(
            R.string.wm_simultaneous_modify_tips,
            appName
        )
        // Formats the tip with the app name looked up from this app's package name.
        tvSiModifyDesc.text = resources.getString(
            R.string.wm_simultaneous_modify_tips,
            appName
        )
    }

    @WemeetModule(name = "app")
    data class TranslatorItem(var memberId: String, var lang1: String, var lang2: String) {
        /**
         * Only memberId goes into the map under "translator"; lang1 and lang2 are not carried
         * over.
         */
        fun toVariantMap(): Variant.Map {
            return Variant.CREATOR.ofMap("translator" to this.memberId)
        }

        override fun toString(): String {
            return "translator info : $memberId"
        }
    }

    // The first argument is the label shown while expanded (checked), the second while collapsed.
    fun updateTextFoldAndExpandValue(foldValue: String, expandValue: String) {
        mTextExpandMembers = expandValue
        mTextFoldMembers = foldValue
    }

    fun updateSimultaneous(siData: Variant.Map, modifyMeeting: Boolean) {
        WeMeetLog.i("Log", siData.toString())
        // In modify mode the switch is dimmed and made unclickable, the tip is shown and the
        // expand checkbox is hidden; otherwise the checkbox is shown only to the meeting creator.
        if (modifyMeeting) {
            switchSimultaneous.alpha = 0.3f
            switchSimultaneous.isClickable = false
            switchSimultaneous.text = ""
            tvSiModifyDesc.visibility = View.VISIBLE
            cbExpandSimultaneousMembers.visibility = View.GONE
        } else {
            tvSiModifyDesc.visibility = View.GONE
            switchSimultaneous.setButtonDrawable(null)
            if (siData.getBoolean("is_creator")) {
                cbExpandSimultaneousMembers.visibility = View.VISIBLE
            } else {
                cbExpandSimultaneousMembers.visibility = View.GONE
            }
        }

        val isCurrentEnableSi = siData.getBoolean("si_enable")
        // If interpretation is disabled, the whole view is hidden and the member list is left
        // untouched, but the switch is still set below.
        if (isCurrentEnableSi) {
            visibility = View.VISIBLE
            // The limit-free icon is requested only when "is_si_show_limit_free_icon" is present
            // and true.
            LimitFreeIconUtil.updateForLimitFree(
                cbExpandSimultaneousMembers, siData.has("is_si_show_limit_free_icon") &&
                        siData.getBoolean("is_si_show_limit_free_icon"), siData
            )
            val siMemberList = ArrayList<TranslatorItem>()
            for (item in siData.get("si_member_list").asList()) {
                val memberItem = item.asMap()
                // Each member is expected to have at least two language entries; only the first
                // two are read, as lang1 and lang2.
                val languageList = memberItem.get("language_list").asList()
                val lang1 = languageList[0].asMap().getString("name")
                val lang2 = languageList[1].asMap().getString("name")
                // The shown "memberId" is a display string formatted from phone area and phone
                // number.
                val memberId = context.resources.getString(
                    R.string.wm_simultaneous_phone_display,
                    memberItem.getString("phone_area"),
                    memberItem.getString("phone_no")
                )

                siMemberList.add(TranslatorItem(memberId, lang1, lang2))
            }

            // In modify mode the checkbox is hidden, so list visibility is set here from whether
            // any members exist; otherwise the checkbox listener controls it.
            if (modifyMeeting) {
                if (siMemberList.size == 0) {
                    rvTranslator.visibility = View.GONE
                } else {
                    rvTranslator.visibility = View.VISIBLE
                }
            }

            mAdapter.notifyDataSetChanged(siMemberList)
        } else {
            visibility = View.GONE
        }
        switchSimultaneous.isChecked = isCurrentEnableSi
    }

    @WemeetModule(name = "app")
    private inner class VH(itemView: View) : BindableViewHolder<TranslatorItem>(itemView) {
        /**
         * Fills one row with the member's display string and its two language names.
         */
        override fun onBind(pos: Int, item: TranslatorItem) {
            tvTranslatorName.setText(item.memberId)
            tvLang1.setText(item.lang1)
            tvLang2.setText(item.lang2)
        }
    }

}
