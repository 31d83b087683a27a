/*
 * Shows a country picker tied to a view model, and reports the chosen country back to the rest of
 * the app. When inflated, it reads a "from" number from the hosting activity's intent and wires up
 * the list, search box and letter side bar. Once the view model is attached, it asks for the first
 * list. Typing sends a query, and the view model answers by pushing a country-list property, which
 * refills mAllCountryList and refreshes the adapter, side bar and empty state. Tapping a row sends
 * its position. When the view model reports that selection is complete, the country is posted on
 * EventBus and the activity closes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQueryCountryCode
import com.tencent.wemeet.sdk.appcommon.define.resource.misc.config.ViewModelDefine.QueryCountryCode_kActionQueryCountryCode
import com.tencent.wemeet.sdk.appcommon.define.resource.misc.config.ViewModelDefine.QueryCountryCode_kActionSelectCountry
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryCountryCodeVm_kCountryCodeList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryCountryCodeVm_kSearchBoxVisible
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryCountryCodeVm_kSelectCountryComplete
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.event.SelectCountryCodeEvent
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist.CharacterParserUtil
import com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist.CountryListAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist.CountryModel
import com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist.GetCountryNameSort
import com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist.SideBar
import com.tencent.wemeet.sdk.util.KeyboardUtil

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
private class ChooseCountyView : LinearLayout
    , MVVMView<StatefulViewModel>
    , AdapterView.OnItemClickListener
{
    /**
     * 全部国家列表数据
     */
    private val mAllCountryList: ArrayList<CountryModel> = arrayListOf()

    // Origin value taken from the intent extra "from". It stays 0 when the intent or its extras
    // are missing, and it is the only field sent with the first query in onViewModelAttached.
    private var mFrom = 0L

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The extras are read before initView runs. If either the intent or the bundle is null,
        // args is null and mFrom is left unchanged.
        val intent = activity.intent
        val bundle = intent?.extras
        val args = if (intent != null && bundle != null) bundle.toVariant() else null
        args?.let {
            mFrom = it.getInteger("from")
        }

        initView()
    }

    /**
     * 适配器
     */
    private lateinit var mAdapter: CountryListAdapter

    fun initView() {
        // The adapter is given the same list instance that updateCountryList later clears and
        // refills.
        mAdapter = CountryListAdapter(activity, mAllCountryList)

        findViewById<ListView>(R.id.lvChooseCountryList).adapter = mAdapter

        findViewById<ListView>(R.id.lvChooseCountryList).onItemClickListener = this

        findViewById<HeaderView>(R.id.chooseCountryActivityHeaderView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setMiddleText(R.string.wm_choose_country_title)
            setLeftClickListener {
                this@ChooseCountyView.activity.finish()
            }
        }

        findViewById<EditText>(R.id.etChooseCountrySearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit starts a new query with the text trimmed of leading and trailing
            // characters at or below a space, so "  chi " is sent as "chi".
            override fun afterTextChanged(s: Editable) {
                onSearchContactsTextChanged(s.toString().trim { it <= ' ' })
            }

        })
        // The underline under the search box takes the focus colour while the field has focus and
        // the default colour otherwise.
        findViewById<EditText>(R.id.etChooseCountrySearch).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            findViewById<View>(R.id.vSearchContactsInputLine).setBackgroundColor(ContextCompat.getColor(this@ChooseCountyView.activity,
                if (hasFocus) R.color.wm_choose_country_code_input__dev_line_focus else R.color.wm_choose_country_code_input__dev_line_default))
        }
        // A tap on a field that already has focus does not fire the focus listener, so the click
        // also sets the focus colour.
        findViewById<EditText>(R.id.etChooseCountrySearch).setOnClickListener {
            findViewById<View>(R.id.vSearchContactsInputLine).setBackgroundColor(ContextCompat.getColor(this@ChooseCountyView.activity, R.color.wm_choose_country_code_input__dev_line_focus))
        }

        // Touching the list hides the keyboard and resets the underline. Returning false leaves
        // the touch for the ListView, so scrolling and item clicks still work.
        findViewById<ListView>(R.id.lvChooseCountryList).setOnTouchListener { _, _ ->
            KeyboardUtil.hideSoftInput(this@ChooseCountyView)
            findViewById<View>(R.id.vSearchContactsInputLine).setBackgroundColor(ContextCompat.getColor(this@ChooseCountyView.activity, R.color.wm_choose_country_code_input__dev_line_default))
            false
        }

        /** 设置字母导航触摸监听  */
        findViewById<SideBar>(R.id.sbChooseCountry).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {

            override fun onTouchingLetterChanged(s: String) {
                /** 该字母首次出现的位置  */
                val position = mAdapter.getPositionForSection(s[0].code)
                if (position != -1) {
                    /** ListView选中到哪一个位置  */
                    findViewById<ListView>(R.id.lvChooseCountryList).setSelection(position)
                }
            }
        })
    }

    /**
     * 是否显示搜索
     */
    @VMProperty(name = QueryCountryCodeVm_kSearchBoxVisible)
    fun setSearchVisibility(visible: Boolean) {
        // GONE also removes the search box from the layout, not just from view.
        findViewById<EditText>(R.id.etChooseCountrySearch).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 选择国家完成
     */
    @VMProperty(name = QueryCountryCodeVm_kSelectCountryComplete)
    fun SelectCountryComplete(data: Variant.Map) {
        // 将选择的国家发送出去
        EventBus.getDefault().post(
            SelectCountryCodeEvent(
                CountryModel(
                    data.getString("country_name"),
                    data.getString("show_country_code"),
                    data.getString("dial_country_code")
                )
            )
        )
        // The activity is finished only after the event has been posted, so the chosen country is
        // sent before the screen closes.
        activity.finish()
    }

    /**
     * 根据输入框中的值来过滤数据并更新listview
     *
     * @param searchKey
     */
    fun onSearchContactsTextChanged(searchKey: String) {
        findViewById<ListView>(R.id.lvChooseCountryList)

        // Search queries always use the "zh_CN" language and zero for the type, count, page index
        // and scene fields; only search_key changes.
        viewModel.handle(QueryCountryCode_kActionQueryCountryCode, Variant.ofMap(
            "search_key" to searchKey,
            "language" to "zh_CN",
            "query_type" to 0,
            "result_count" to 0,
            "pagination_index" to 0,
            "scene" to 0
        ))
    }

    /**
     * 国家列表更新
     */
    @VMProperty(name = QueryCountryCodeVm_kCountryCodeList)
    fun updateCountryList(newValue: Variant.List) {
        // The loop reads from a copy of the pushed list, then rebuilds mAllCountryList from
        // scratch.
        val countryList = newValue.copy()
        mAllCountryList.clear()
        var containSectionName = false
        val sectionName = ArrayList<String>()

        for (i in 0 until countryList.sizeDeprecated()) {
            val countryObject = countryList[i].asMap()
            val countryName = countryObject.getString("country_name")
            val showCountryCode = countryObject.getString("show_country_code")
            val dialCountryCode = countryObject.getString("dial_country_code")
            val sectionNameString = countryObject.getString("section_name")

            // A non-empty section_name is collected for the side bar and also becomes the row's
            // sort letter.
            if (sectionNameString.isNotEmpty()) {
                sectionName.add(sectionNameString)
                containSectionName = true
            }

            /** 汉字转换成拼音  */
            val pinyin = CharacterParserUtil.getSelling(countryName)
            val countryModel = CountryModel(countryName, showCountryCode, dialCountryCode)

            // Sort letter choice, in order: the section name, for example "A"; otherwise the
            // letter derived from the pinyin of the name; and if that is null, the letter derived
            // from the raw country name.
            val sortString = if (sectionNameString.isNotEmpty()) {
                sectionNameString
            } else {
                GetCountryNameSort.getSortLetterBySortKey(pinyin)
            }

            val letters = if (sortString != null) {
                sortString
            } else {
                GetCountryNameSort.getSortLetterBySortKey(countryName)
            }

            countryModel.sortLetters = letters
            mAllCountryList.add(countryModel)
        }

        // The side-bar letters are replaced only when at least one entry has a section name;
        // otherwise the letters already set stay. distinct keeps the first-seen order, so
        // ["A","A","B"] becomes ["A","B"].
        if (containSectionName) {
            findViewById<SideBar>(R.id.sbChooseCountry).setLetters(sectionName.distinct().toTypedArray())
        }

        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        mAdapter.updateListView(mAllCountryList,
            !(findViewById<EditText>(R.id.etChooseCountrySearch).text.toString().trim().isEmpty()))

        // The side bar is shown only when the trimmed search text is empty. The adapter update
        // above is told whether a search is active by the same test. While a search is active,
        // INVISIBLE keeps the side bar's space in the layout.
        findViewById<SideBar>(R.id.sbChooseCountry).visibility =
            if (findViewById<EditText>(R.id.etChooseCountrySearch).text.toString().trim().isEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // An empty result shows the no-result text and hides the list container, and a non-empty
        // one does the reverse, so only one of the two is visible at a time.
        if (mAllCountryList.isEmpty()) {
            findViewById<TextView>(R.id.tvChooseCountryNoResult).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llChooseCountryListContainer).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvChooseCountryNoResult).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llChooseCountryListContainer).visibility = View.VISIBLE
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // The first query carries only "from"; later searches send the full parameter map from
        // onSearchContactsTextChanged.
        viewModel.handle(QueryCountryCode_kActionQueryCountryCode, Variant.ofMap(
            "from" to mFrom
        ))
    }

    override val viewModelType: Int get() {
        // Tells the MVVM layer which view-model type to bind to this view.
        return kViewModelQueryCountryCode
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The keyboard is hidden first. Then the tapped row position is sent as an int, and the
        // outcome comes back through the selection-complete property.
        KeyboardUtil.hideSoftInput(this)
        // 点击某一项将下标告诉viewModel
        viewModel.handle(QueryCountryCode_kActionSelectCountry, Variant.ofInt(position))
    }
}
