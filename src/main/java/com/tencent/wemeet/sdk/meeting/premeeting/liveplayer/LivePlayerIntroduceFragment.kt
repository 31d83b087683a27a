/*
 * Shows a live room's introduction text, or an empty-state panel when that text is empty. The
 * introduction and the empty text are kept in fields as well as applied to the view, because calls
 * made before the view exists only update the fields. onStart then replays both values onto the
 * inflated layout.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 直播间简介Fragment
 */
@WemeetModule(name = "app")
class LivePlayerIntroduceFragment : Fragment() {

    /**
     * 描述
     */
    private var mIntroduce: String = ""

    /**
     * 内容为空时的文案
     */
    private var mEmptyIntroduce: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.wm_fragment_live_player_introduce, null)
    }

    override fun onStart() {
        super.onStart()
        // Replays the stored values once the view exists. updateIntroduce runs first, then
        // setEmptyIntroduce writes the empty text again.
        updateIntroduce(mIntroduce)
        setEmptyIntroduce(mEmptyIntroduce)
    }

    /**
     * 介绍内容变化
     */
    fun updateIntroduce(introduce: String) {
        // An empty string shows the empty panel; the value is stored so that onStart can
        // apply it again.
        mIntroduce = introduce
        // An empty string hides the scroll view and shows the empty panel with the stored
        // mEmptyIntroduce text.
        if (introduce.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.noIntroduceLayout)?.visibility =
                View.VISIBLE
            view?.findViewById<ScrollView>(R.id.introduceLayout)?.visibility =
                View.GONE
            view?.findViewById<TextView>(R.id.noIntroduceTxt)?.text =
                mEmptyIntroduce
        } else {
            mIntroduce = introduce
            view?.findViewById<LinearLayout>(R.id.noIntroduceLayout)?.visibility =
                View.GONE
            view?.findViewById<ScrollView>(R.id.introduceLayout)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.introduceContent)?.text = introduce
        }
    }

    /**
     * 设置简介为空文案
     */
    fun setEmptyIntroduce(emptyIntroduce: String) {
        mEmptyIntroduce = emptyIntroduce
        // If the view exists, the visible empty text is updated at once, even while the
        // introduction content is showing.
        view?.findViewById<TextView>(R.id.noIntroduceTxt)?.text = emptyIntroduce
    }
}
