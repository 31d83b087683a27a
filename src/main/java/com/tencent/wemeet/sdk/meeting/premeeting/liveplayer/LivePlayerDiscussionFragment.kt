/*
 * Shows the discussion tab of a live player: a chat list backed by LivePlayerController.chatList,
 * an empty-state panel and a message input row. The fragment registers itself as the controller's
 * chat listener when it is constructed and unregisters in onDestroy, so callbacks can arrive while
 * its view does not exist, and every callback reaches views through the nullable view. Views are
 * wired in onStart. After that, list updates refresh the adapter, the scroll position and the
 * empty panel, and edit-text updates switch between the input box and a read-only hint.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseFragment
import com.tencent.wemeet.sdk.view.MaxCharLengthInputFilter

/**
 * 讨论Fragment
 */
@WemeetModule(name = "app")
class LivePlayerDiscussionFragment(override val layoutId: Int = R.layout.wm_fragment_live_player_im) :
    BaseFragment(),
    LivePlayerController.ChatListener {

    /**
     * 讨论适配器
     */
    private var adapter: LivePlayerChatAdapter? = null

    /**
     * 讨论为空文案
     */
    private var mEmptyDiscussion: String = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.wm_fragment_live_player_im, container, false)
    }

    init {
        // Registration happens at construction, before any view exists, which is why the callbacks
        // below tolerate a null view.
        LivePlayerController.setChatListListener(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the adapter, the input filter and the click listener are
        // rebuilt each time the fragment starts again.
        initFragmentView()
    }

    private fun initFragmentView() {
        // The chat and receiver views are handed to the controller before the list is bound.
        LivePlayerController.initLiveChatView(
            requireView().findViewById(R.id.liveChatView),
            requireView().findViewById(R.id.liveReceiverView)
        )
        // 绑定list数据
        if (requireView().findViewById<RecyclerView>(R.id.chatList) != null) {
            adapter = LivePlayerChatAdapter(
                LivePlayerController.chatList,
                requireView().findViewById<RecyclerView>(R.id.chatList).context
            )
            // The third argument reverses the layout, so adapter position 0 is drawn at the bottom
            // of the list.
            val manager =
                LinearLayoutManager(
                    requireView().findViewById<RecyclerView>(R.id.chatList).context,
                    LinearLayoutManager.VERTICAL,
                    true
                )
            requireView().findViewById<RecyclerView>(R.id.chatList).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.chatList).adapter = adapter
        }
        // Input length is capped at the integer resource wm_live_player_max_length.
        requireView().findViewById<EditText>(R.id.chatEdt)?.let {
            MaxCharLengthInputFilter(resources.getInteger(R.integer.wm_live_player_max_length))
                .addTo(
                    it
                )
        }
        requireView().findViewById<Button>(R.id.sendBtn)?.setOnClickListener {
            // Surrounding whitespace is trimmed before sending, so "  hi " goes out as "hi". The
            // field is then cleared and the controller is asked to hide the input.
            LivePlayerController.sendMessageWithLogin(
                requireView().findViewById<EditText>(R.id.chatEdt)
                    ?.text.toString().trim()
            )
            requireView().findViewById<EditText>(R.id.chatEdt)?.setText("")
            activity?.let {
                LivePlayerController.hideEditText(it)
            }
            updateChatLayout()
        }
        // Lets links inside the hint shown in chatTxt respond to taps while input is disabled.
        requireView().findViewById<TextView>(R.id.chatTxt)?.movementMethod =
            LinkMovementMethod.getInstance()
        updateChatLayout()
    }

    /**
     * When enabled, the editable box is shown with the hint as its placeholder. When disabled, the
     * box is hidden and the same hint appears as text in chatTxt. The send button follows the same
     * flag.
     */
    private fun updateEditTextView(enable: Boolean, hint: SpannableStringBuilder) {
        view?.findViewById<EditText>(R.id.chatEdt)?.isEnabled = enable
        view?.findViewById<Button>(R.id.sendBtn)?.isEnabled = enable
        if (enable) {
            view?.findViewById<EditText>(R.id.chatEdt)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.chatTxt)?.visibility = View.GONE
            view?.findViewById<EditText>(R.id.chatEdt)?.hint = hint
        } else {
            view?.findViewById<TextView>(R.id.chatTxt)?.visibility = View.VISIBLE
            view?.findViewById<EditText>(R.id.chatEdt)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.chatTxt)?.text = hint
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        LivePlayerController.removeChatListListener(this)
    }

    /**
     * The empty panel is shown only when the controller's list has zero entries. The empty text is
     * rewritten on each call, which is how a value from setEmptyDiscussion reaches the screen.
     */
    fun updateChatLayout() {
        if (LivePlayerController.chatList.size == 0) {
            view?.findViewById<LinearLayout>(R.id.noChatLayout)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.noChatLayout)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.noChatTxt)?.text =
            mEmptyDiscussion
    }

    fun getEditInputText(): String {
        // If chatEdt is absent, this returns an empty string.
        return view?.findViewById<EditText>(R.id.chatEdt)?.text?.toString() ?: ""
    }

    fun setEditInputText(text: String) {
        view?.findViewById<EditText>(R.id.chatEdt)?.setText(text)
    }

    override fun onChatListUpdate() {
        adapter?.updateList()
        // After the adapter reloads, the list scrolls to position 0, which is the bottom row under
        // the reversed layout.
        view?.findViewById<RecyclerView>(R.id.chatList)?.scrollToPosition(0)
        updateChatLayout()
    }

    override fun onEditTextUpdate(enable: Boolean, hint: SpannableStringBuilder) {
        updateEditTextView(enable, hint)
    }

    /**
     * 设置讨论为空文案
     */
    fun setEmptyDiscussion(emptyDiscussion: String) {
        // The text is only stored here; it is displayed on the next updateChatLayout call.
        mEmptyDiscussion = emptyDiscussion
    }

    override fun onEditTextInput(string: String) {
        view?.findViewById<EditText>(R.id.chatEdt)?.setText(string)
    }

    override fun isShowSoftKeyboard(isShow: Boolean, height: Int) {
        // Pads the bottom of the input row by the given height; a height of zero removes the
        // padding.
        view?.findViewById<RelativeLayout>(R.id.editLayout)?.setPadding(0, 0, 0, height)
    }
}
