/*
 * Shows a contact search screen whose results come from a query-contact view model. Each edit of
 * the search field is trimmed and sent as a query, or cancels the query when blank. The view model
 * answers through the VMProperty setters, which fill mContactsList and switch between the list and
 * the tips view. Tapping a row sends its index back; the view model may then push phone numbers
 * for an action sheet, and finally the chosen entry, which is posted on EventBus before the
 * activity closes. onFinishInflate wires the child views, and the list view gets the view model
 * only in onViewModelAttached.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.misc.config.ViewModelDefine.QueryContact_kActionCancelQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.misc.config.ViewModelDefine.QueryContact_kActionQueryContact
import com.tencent.wemeet.sdk.appcommon.define.resource.misc.config.ViewModelDefine.QueryContact_kActionSelectContact
import com.tencent.wemeet.sdk.appcommon.define.resource.misc.config.ViewModelDefine.QueryContact_kActionSelectPhoneNumber
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryContactVm_kContactList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryContactVm_kHintSearchContacts
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryContactVm_kPlaceholderContactsList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryContactVm_kSelectPhoneComplete
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryContactVm_kShowSelectPhoneSheet
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.event.SelectContactsEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SearchContactsListView
import com.tencent.wemeet.sdk.util.KeyboardUtil

import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
internal class PSTNSearchContactsView : LinearLayout, MVVMView<StatefulViewModel>, SearchContactsListView.OnSelectItemListener {
    /**
     * Reused across updates: it is cleared and refilled on each pushed contact list and handed to
     * the list view, so it holds only the latest result.
     */
    private val mContactsList = arrayListOf<Variant.Map>()
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
    super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs here because the children looked up by id exist only once inflation has finished.
        initView()
    }
    fun initView() {
        this.findViewById<HeaderView>(R.id.searchContactsActivityHeaderView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setMiddleText(R.string.wm_search_contacts_title)
            setLeftClickListener {
                // The back arrow closes the whole host activity, not just this view.
                this@PSTNSearchContactsView.activity.finish()
            }
        }
        findViewById<EditText>(R.id.etSearchContactsSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Drops leading and trailing characters up to the space code, so " ab " searches
                // "ab" and a field of only spaces counts as empty.
                val start = text.trim { it <= ' ' }
                onSearchContactsTextChanged(start)
            }
        },)
        findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).setOnSelectItemListener(this)
        // Returning false leaves the touch to the list for scrolling and clicks; the listener only
        // hides the keyboard first.
        findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).setOnTouchListener{ _, _ ->
            KeyboardUtil.hideSoftInput(this)
            false
        }
        findViewById<EditText>(R.id.etSearchContactsSearch).requestFocus()
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        initViewWithViewModel()
    }

    @VMProperty(name = QueryContactVm_kHintSearchContacts)
    fun queryHintSearchContacts(hint: String) {
        findViewById<EditText>(R.id.etSearchContactsSearch).hint = hint
    }

    @VMProperty(name = QueryContactVm_kPlaceholderContactsList)
    fun queryPlaceholderContactsList(hint: String) {
        findViewById<TextView>(R.id.tvSearchContactsTips).text = hint
    }

    fun initViewWithViewModel() {
        // Gives the list view the same view model this view is bound to.
        findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).setViewModel(
                this.viewModel)
    }

    @VMProperty(name = QueryContactVm_kSelectPhoneComplete)
    fun selectPhoneComplete(item: Variant.Map) {
        //TODO(重要)ROOM 这里有个隐患，如果某个对象的方法你没主动调用clone或copy，业务方可能修改对象内容，导致数据被修改
        EventBus.getDefault()
            .post(SelectContactsEvent(item.copy()))
        activity.finish()
    }

    @VMProperty(name = QueryContactVm_kShowSelectPhoneSheet)
    fun showMemberControlActionSheet(item: Variant.List) {
        //TODO(重要)ROOM 这里有个隐患，如果某个对象的方法你没主动调用clone或copy，业务方可能修改对象内容，导致数据被修改
        item.copy().let {
            // No sheet is shown when the holder returns null. Each pushed string becomes a button
            // that sends its own position: for ["123", "456"], tapping the second button sends
            // index 1.
            ActionSheetHolder.get(this)?.apply {
                for (i in 0 until it.sizeDeprecated()) {
                    addButton(it[i].asString(), 0) { _, _, _ ->
                        this@PSTNSearchContactsView.viewModel.handle(QueryContact_kActionSelectPhoneNumber,
                            Variant.ofInt(i)
                        )
                    }
                }

                // Any button tap also dismisses the sheet.
                setOnButtonClickListener { _, _, _ -> dismissAnimated() }
                addCancelButton(R.string.wm_cancel)
                showAnimated()
            }
        }
    }



    @VMProperty(name = QueryContactVm_kContactList)
    fun onSearchContactsListUpdate(item: Variant.List) {
        //TODO(重要)ROOM 这里有个隐患，如果某个对象的方法你没主动调用clone或copy，业务方可能修改对象内容，导致数据被修改
        item.let {
            mContactsList.clear()
            for (i in 0 until it.sizeDeprecated()) {
                // Each entry is copied before it is kept, so later changes to the pushed list do
                // not reach the list view's data.
                it[i].asMap().copy().let { it1 ->
                    mContactsList.add(it1)
                }
            }
            findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).notifyListSetChanged(mContactsList)
            // With no results, the tip depends on the field. An empty field shows the prompt image
            // with the placeholder text. Otherwise it shows the "no result" image with text built
            // from the typed query. A field of only spaces was handled as an empty search, yet it
            // takes the second branch.
            if (mContactsList.isEmpty()) {
                if (findViewById<EditText>(R.id.etSearchContactsSearch).text.isEmpty()) {
                    findViewById<TextView>(R.id.tvSearchContactsTips).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wm_image_search_contacts_tips, 0, 0)
                } else {
                    findViewById<TextView>(R.id.tvSearchContactsTips).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wm_image_search_contacts_null, 0, 0)
                    findViewById<TextView>(R.id.tvSearchContactsTips).text = activity.getString(
                        R.string.wm_search_contacts_search_result_null, findViewById<EditText>(R.id.etSearchContactsSearch).text.toString())
                }
                // INVISIBLE rather than GONE keeps the list's layout space while the tip is shown.
                findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvSearchContactsTips).visibility = View.VISIBLE
            } else {
                findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSearchContactsTips).visibility = View.INVISIBLE
            }
        }
    }

    fun onSearchContactsTextChanged(searchKey: String) {
        if (!TextUtils.isEmpty(searchKey)) {
            findViewById<SearchContactsListView>(R.id.lvSearchContactsListView).apply {
                // Sends the trimmed key with every other query field set to 0.
                this@PSTNSearchContactsView.viewModel.handle(QueryContact_kActionQueryContact, Variant.ofMap(
                    "query_key" to searchKey,
                    "query_type" to 0,
                    "result_count" to 0,
                    "pagination_index" to 0,
                    "scene" to 0,
                ))
            }
        } else {
            // Cancels any running query and renders an empty list locally, which brings back the
            // tip view.
            viewModel.handle(QueryContact_kActionCancelQueryContact)
            onSearchContactsListUpdate(Variant.newList())
        }

    }

    override fun onSelectItem(index: Int) {
        // Hides the keyboard, then reports the tapped row's position to the view model.
        KeyboardUtil.hideSoftInput(this)
        viewModel.handle(QueryContact_kActionSelectContact, Variant.ofInt(index))
    }

    override val viewModelType: Int get() {
        // Tells the MVVM layer which view model type binds to this view.
        return kViewModelQueryContact
    }
}
