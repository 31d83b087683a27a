/*
 * Feeds a country list from CountryModel rows and groups consecutive rows by their sortLetters.
 * For each row, getView asks getSectionForPosition for the row's section and getPositionForSection
 * for the first row with that section; only that first row shows the letter header. Sections are
 * byte sums of sortLetters rather than indexes, which is why getSections returns null.
 * updateListView swaps the list and the search flag together, and search mode hides headers and
 * dividers.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 列表适配器
 */
@WemeetModule(name = "app")
class CountryListAdapter(
    private val mContext: Context,
    list: MutableList<CountryModel>?
) : BaseAdapter(), SectionIndexer {
    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing.
     */
    private var mList: MutableList<CountryModel> = list ?: mutableListOf()
    private var mIsSearchMode = false

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var tempView = convertView
        val holder: ViewHolder
        val model = mList[position]

        if (tempView == null) {
            holder = ViewHolder()
            // The layout is inflated without a parent, and the holder is stored in the tag so that
            // recycled views skip the findViewById calls.
            tempView = LayoutInflater.from(mContext).inflate(R.layout.wm_choose_country_item, null)
            holder.mCountrySortNameTextView =
                tempView.findViewById<View>(R.id.tvChooseCountryCatalog) as TextView
            holder.mCountryNameTextView = tempView.findViewById<View>(R.id.tvCountryName) as TextView
            holder.mCountryNumberTextView =
                tempView.findViewById<View>(R.id.tvCountryCode) as TextView
            holder.mvDevLineView = tempView.findViewById<View>(R.id.vChooseCountryDevLine)
            tempView.tag = holder
        } else {
            holder = tempView.tag as ViewHolder
        }
        // Example: rows with sortLetters A, A, B give sections 65, 65, 66; positions 0 and 2 are
        // the first rows of their sections and show the header, while position 1 shows the
        // divider.
        val section = getSectionForPosition(position)
        if (position == getPositionForSection(section) && !mIsSearchMode) {
            holder.mCountrySortNameTextView!!.visibility = View.VISIBLE
            holder.mCountrySortNameTextView!!.text = model.sortLetters
            holder.mvDevLineView!!.visibility = View.GONE
        } else {
            holder.mCountrySortNameTextView!!.visibility = View.GONE
            // In search mode neither header nor divider is shown for any row.
            holder.mvDevLineView!!.visibility = if (mIsSearchMode) View.GONE else View.VISIBLE
        }
        holder.mCountryNameTextView!!.text = mList[position].countryName
        holder.mCountryNumberTextView!!.text = mList[position].showCountryCode
        return tempView!!
    }

    override fun getSectionForPosition(position: Int): Int {
        // Every row's sortLetters must be set before the list is shown, or the !! below throws.
        val sortStr = mList[position].sortLetters
        return sumStringAscii(sortStr!!)
    }

    /**
     * 计算字符对应的ASCII之和
     */
    fun sumStringAscii(str: String): Int {
        // The string's encoded bytes are summed; a character outside ASCII contributes several
        // bytes, each read as a signed value, so it can add a negative amount.
        val bytes = str.toByteArray()
        var sum = 0
        for (byte in bytes) {
            sum += byte.toInt()
        }
        return sum
    }

    override fun getSections(): Array<Any>? {
        return null
    }

    override fun getPositionForSection(section: Int): Int {
        // Section 42 always maps to the first row without scanning.
        if (section == 42) {
            return 0
        }
        // A linear scan returns the first row whose byte sum equals section, or -1 when none does.
        for (i in 0 until count) {
            val sortStr = mList[i].sortLetters
            val firstChar = sumStringAscii(sortStr!!)
            if (firstChar == section) {
                return i
            }
        }
        return -1
    }

    fun updateListView(list: MutableList<CountryModel>?, isSearch: Boolean) {
        // The list and the search flag are both replaced before notifying, so the redraw sees
        // both.
        mList = list ?: mutableListOf()
        this@CountryListAdapter.mIsSearchMode = isSearch
        notifyDataSetChanged()
    }

    @WemeetModule(name = "app")
    class ViewHolder {
        var mCountrySortNameTextView: TextView? = null //区域分类标签
        var mCountryNameTextView: TextView? = null //国家名
        var mCountryNumberTextView: TextView? = null //国家代码
        var mvDevLineView: View? = null //分割线
    }
}
