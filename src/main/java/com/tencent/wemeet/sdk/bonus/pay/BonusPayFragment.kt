/*
 * Base fragment for a red-packet payment form with an amount input, a recipient-count input, a
 * wishing message field and a send button. Once the view exists it attaches listeners to each
 * input, then fills titles, hints, limits and filters from the stored map through setData2View.
 * Every edit is packed into a map with a numeric type (0 amount, 1 count, 2 message) and forwarded
 * to bonusViewModelListener. The owner of that listener pushes results back through the public
 * setters. All widget lookups go through the nullable view, so those setters do nothing while no
 * view exists.
 */
package com.tencent.wemeet.sdk.bonus.pay

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.tencent.wemeet.ktextensions.resetCursorDrawableRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseFragment
import com.tencent.wemeet.sdk.bonus.pay.view.BonusCountInputView
import com.tencent.wemeet.sdk.bonus.pay.view.BonusMoneyInputView
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.EmojiInputFilter
import com.tencent.wemeet.sdk.view.MaxBytesInputFilter
import com.tencent.wemeet.sdk.view.MaxLengthInputFilter

@WemeetModule(name = "app")
abstract class BonusPayFragment : BaseFragment(), View.OnClickListener {

    /**
     * Callback implemented by the screen's owner: onInputChanged gets one map per edit, and
     * onSendRedPacket fires after a send-button click.
     */
    @WemeetModule(name = "app")
    interface BonusViewModelListener {
        fun onSendRedPacket()
        fun onInputChanged(data: Variant.Map)
    }

    /**
     * INPUT_ZERO is compared against incoming strings: a money hint of "0" is shown as
     * DEFAULT_MONEY_HINT, and an amount of "0" clears the field through EMPTY_STR.
     */
    companion object {
        // 默认金额输入提示
        const val DEFAULT_MONEY_HINT = "0.00"

        // 空字符串
        const val EMPTY_STR = ""

        // 输入0
        const val INPUT_ZERO = "0"
    }

    // 视图模型变量监听器
    var bonusViewModelListener: BonusViewModelListener? = null

    // 视图数据
    var data: Variant.Map? = null
        /**
         * Replaced on every setData2View call, including the one made during view creation, which
         * passes this same field back in.
         */
        protected set

    // 平均金额文本缓存
    private lateinit var averageMoneyText: String

    // 总金额文本缓存
    private lateinit var totalMoneyText: String

    // 金额上限
    private var maxMoney = Float.MAX_VALUE

    // 人数上限
    private var maxPeople = Int.MAX_VALUE

    /**
     * Wiring waits until here because every helper reaches its widgets through view, which is
     * still null before this callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewForFragment()
    }

    // 初始化页面View
    private fun initViewForFragment() {
        initBonusMoney()
        initBonusPay()
        initMsg()
        // Runs after the init helpers so the map's limits overwrite the ones they pushed; with
        // null data nothing is filled, and the limits stay at Float.MAX_VALUE and Int.MAX_VALUE
        // unless an earlier setData2View parsed others.
        updateViewForFragment()
    }

    // 输入布局数据
    private fun updateViewForFragment() {
        // 设置数据
        setData2View(data)
    }

    // 显示软键盘
    private fun displaySoftInput() {
        // Shows the keyboard for whatever view currently holds focus in the activity, so callers
        // must move focus first; does nothing when the fragment is detached.
        activity?.let {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "displaySoftInput")
            }
            KeyboardUtil.showSoftInput(it.currentFocus)
        }
    }

    // 初始化留言
    private fun initMsg() {
        // 重置光标资源
        view?.findViewById<EditText>(R.id.bonusPayMsg)?.apply {
            resetCursorDrawableRes()
        }
        // 设置监听
        view?.findViewById<EditText>(R.id.bonusPayMsg)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }
                // Fires for user typing and also for programmatic setText, such as
                // setPayMoneyWishing, so both reach the listener as type 2 input.
                override fun afterTextChanged(s: Editable?) {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "people pay msg onTextChanged: $s")
                    }
                    handleInputChange(s, 2)
                }
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }
            }
        )
        view?.findViewById<EditText>(R.id.bonusPayMsg)
            ?.onFocusChangeListener = object : View.OnFocusChangeListener {

                // On gaining focus the cursor jumps to the end of the current text, for example
                // position 5 for "hello".
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    // 如果获得焦点，光标移动到文字最后
                    if (hasFocus) {
                        view?.findViewById<EditText>(R.id.bonusPayMsg)
                            ?.setSelection(requireView().findViewById<EditText>(R.id.bonusPayMsg).text.length)
                    }
                }
            }
    }

    /**
     * 输入框输入处理
     *
     * @param s 输入数据
     * @param type 输入类型 0、金额 1、人数 2、留言
     */
    private fun handleInputChange(s: CharSequence?, type: Int) {
        /**
         * type 输入类型
         * money     0
         * people    1
         * message   2
         */
        val map = Variant.CREATOR.newMap()
        // Both keys are always set; a null input becomes EMPTY_STR, so the listener never gets a
        // map without content.
        map.set("type", type)
        map.set("content", s?.toString() ?: EMPTY_STR)
        // With no listener attached, the edit is dropped.
        bonusViewModelListener?.onInputChanged(map)
    }

    // 初始化发红包按钮
    private fun initBonusPay() {
        // The fragment is the click listener itself, and onClick dispatches by view id.
        view?.findViewById<Button>(R.id.bonusPay)?.setOnClickListener(this)

        // 设置监听器(人数个数)
        view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.listener =
            object : BonusMoneyInputView.OnTextChangedListener {
                override fun onTextChanged(s: CharSequence?) {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "people count onTextChanged: $s")
                    }
                    // Count edits are reported as type 1, so the listener can tell them apart from
                    // amount (0) and message (2) edits.
                    handleInputChange(s, 1)
                }
            }

        // 设置人数上限
        view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.maxPeople = maxPeople

        // A click anywhere on the compound view hands focus to its inner edit text before the
        // keyboard opens; reversing the order would show the keyboard for whichever view held
        // focus before.
        view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.setOnClickListener {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "bonusPayCount focusChange")
            }
            view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.requestEditTextFocus()
            displaySoftInput()
        }
    }

    // 初始化金额
    private fun initBonusMoney() {
        // 设置监听器(输入金额)
        view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.listener =
            object : BonusMoneyInputView.OnTextChangedListener {
                override fun onTextChanged(s: CharSequence?) {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "money onTextChanged: $s")
                    }
                    // Amount edits are reported as type 0.
                    handleInputChange(s, 0)
                }
            }
        // 设置金额上限
        view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.maxMoney = maxMoney

        // Same focus-then-keyboard order as the count input.
        view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.setOnClickListener {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "bonusPayMoney focusChange")
            }
            view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.requestEditTextFocus()
            displaySoftInput()
        }
    }

    /**
     * 点击事件处理
     *
     * @param v 被点击的控件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bonusPay -> {
                // 输入框没有留言时，以提示语作为留言内容
                val editText = requireView().findViewById<EditText>(R.id.bonusPayMsg)
                // An empty message sends the hint as a type 2 input before onSendRedPacket, so the
                // listener receives the hint text as the message while the field stays empty.
                if (editText.text.isNullOrEmpty()) {
                    handleInputChange(requireView().findViewById<EditText>(R.id.bonusPayMsg).hint, 2)
                }

                bonusViewModelListener?.onSendRedPacket()

                // 隐藏软键盘
                activity?.let {
                    WeMeetLog.i("Log", "hideSoftInput")
                    // The keyboard is hidden only after the send callback has returned.
                    KeyboardUtil.hideSoftInput(it)
                }
            }
        }
    }

    // 设置基础信息
    fun setData2View(map: Variant.Map?) {
        // The incoming map is stored first and every widget is then filled from the stored value;
        // a null map stores null and leaves all widgets and limits untouched.
        this.data = map?.copy()
        this.data?.let {
            // 获取字段
            val moneyHint = it.getString("money_hint")
            val moneyUnit = it.getString("money_unit")

            val peopleHint = it.getString("red_packet_number")
            val peopleSecondHint = it.getString("red_packet_number_hint")
            val peopleUnit = it.getString("red_packet_number_unit")
            val membersTip = it.getString("member_count_tips")

            val maxMsgCount = it.getInt("max_wishing_words")
            val maxMsgByteCount = it.getInt("wishing_byte_length_utf8_limit")
            val submitText = it.getString("send_action_name")
            val refundText = it.getString("money_return_tips")
            val maxInputMoney = it.getString("max_input_money")
            val maxInputPeople = it.getString("max_input_number")
            val msgHint = it.getString("wishing_words_hint")
            // These assignments initialise the lateinit title texts, so any non-null call here
            // makes setPayMoneyTitle(Int) usable.
            averageMoneyText = it.getString("average_money_text")
            totalMoneyText = it.getString("total_money_text")

            // 金额
            view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.apply {
                setOperationText(moneyUnit)
                // bonus_type 0 selects the average-amount title, and any other value selects the
                // total-amount title.
                setTitle(if (it.getInt("bonus_type") == 0) averageMoneyText else totalMoneyText)
                setContent {
                    // The cursor is placed at the length of the content already typed, so
                    // refreshing the hint never moves it into the middle of an amount.
                    hint = if (INPUT_ZERO == moneyHint) DEFAULT_MONEY_HINT else moneyHint
                    this@apply.setSelection(this@apply.getContent().toString().length)
                }
            }

            // 人数
            view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.apply {
                setTitle(peopleHint)
                setOperationText(peopleUnit)
                setContent {
                    val orientation = resources.configuration.orientation
                    // The hint depends on the orientation at the moment of this call: landscape
                    // shows the member-count tip, portrait the secondary count hint.
                    hint = if (orientation == Configuration.ORIENTATION_LANDSCAPE) membersTip else peopleSecondHint
                    this@apply.setSelection(this@apply.getContent().toString().length)
                }
            }
            // 人群
            view?.findViewById<TextView>(R.id.bonusPayPeople)?.apply {
                text = membersTip
            }

            // 留言
            view?.findViewById<EditText>(R.id.bonusPayMsg)?.apply {
                hint = msgHint
                // Each call replaces the message filters set by an earlier call and keeps any other
                // filters already on the field.
                filters = filters.filterNot { f ->
                    f is MaxBytesInputFilter || f is MaxLengthInputFilter || f is EmojiInputFilter
                }.toTypedArray() + MaxBytesInputFilter(maxMsgByteCount)
                // InputFilters run in array order, each on the previous one's output, so text is
                // cut by byte length first, then by character count, and emoji are filtered last.
                filters = filters + MaxLengthInputFilter(maxMsgCount)
                filters = filters + EmojiInputFilter()
            }

            // 发送按钮
            view?.findViewById<Button>(R.id.bonusPay)?.apply {
                text = submitText
            }

            // 退款提示
            view?.findViewById<TextView>(R.id.refundMoneyTxt)?.apply {
                text = refundText
            }

            // 字符转换
            maxMoney = maxInputMoney.toFloatOrNull() ?: 0F
            // Limits that fail to parse become 0: a max_input_money of "200.00" gives 200F, while
            // a non-numeric string gives 0F.
            maxPeople = maxInputPeople.toIntOrNull() ?: 0
            // The limits are pushed again because the init helpers sent the older values before
            // this parse.
            view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.maxMoney = maxMoney

            view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.maxPeople = maxPeople

            // 最大长度
            view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.setMaxLength(maxInputMoney.length)
            // Maximum input lengths come from the limit strings' lengths, so "200.00" allows 6
            // amount characters and a max_input_number of "100" allows 3 digits.
            view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.setMaxLength(maxInputPeople.length)

            // 金额总数预览
            view?.findViewById<TextView>(R.id.bonusMoneyTxt)?.apply {
                // The preview starts with the raw money hint, without the "0" to
                // DEFAULT_MONEY_HINT substitution used for the input hint, until setMoneySummary
                // replaces it.
                text = moneyHint
            }
        }
    }

    // 设置标题
    fun setPayMoneyTitle(type: Int) {
        // A type of 1 picks the average title and any other value picks the total title; this
        // throws UninitializedPropertyAccessException if setData2View has never run with a
        // non-null map.
        view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)
            ?.setTitle(if (type == 1) averageMoneyText else totalMoneyText)
    }

    // 设置标题
    fun setPayMoneyTitle(str: String) {
        view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.setTitle(str)
    }

    // 设置金额输入
    fun setPayMoney(str: String) {
        view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.setContent {
            // An amount of "0" empties the field so its hint shows instead of a literal zero.
            setText(if (str == INPUT_ZERO) EMPTY_STR else str)
        }
    }

    // 设置金额总数预览
    fun setMoneySummary(summary: String) {
        view?.findViewById<TextView>(R.id.bonusMoneyTxt)?.apply {
            text = summary
        }
    }

    // 设置人数输入
    fun setPayMoneyNumber(number: Int) {
        // The count is written as its decimal string, so 0 shows as "0" rather than the hint.
        view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.setContent(number.toString())
    }

    // 设置留言输入
    fun setPayMoneyWishing(str: String) {
        view?.findViewById<EditText>(R.id.bonusPayMsg)?.apply {
            setText(str)
        }
    }

    // 设置发送按钮是否可以
    fun setPayEnable(enable: Boolean) {
        view?.findViewById<Button>(R.id.bonusPay)?.apply {
            // Toggles only the button; the click handler in onClick does not check this flag
            // itself.
            isEnabled = enable
        }
    }

    // 设置输入状态
    fun setMoneyViewState(state: Int) {
        // State 2 puts the amount input in error and resets the count input, 1 does the reverse, 0
        // resets both, and any other value changes nothing.
        when (state) {
            2 -> {
                view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.apply {
                    setInputError()
                }
                view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.apply {
                    reset()
                }
            }
            1 -> {
                view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.apply {
                    setInputError()
                }
                view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.apply {
                    reset()
                }
            }
            0 -> {
                view?.findViewById<BonusMoneyInputView>(R.id.bonusPayMoney)?.apply {
                    reset()
                }
                view?.findViewById<BonusCountInputView>(R.id.bonusPayCount)?.apply {
                    reset()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only logs whether the input method is active; the keyboard is not hidden here, and no
        // log is written when the fragment has no activity.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.let {
            WeMeetLog.i("Log", "InputMethodManager:${it.isActive}")
        }
    }

    /**
     * Each subclass supplies the layout, which must contain the ids looked up here; onClick and
     * the message focus listener read bonusPayMsg through requireView without a null check.
     */
    protected abstract override val layoutId: Int
}
