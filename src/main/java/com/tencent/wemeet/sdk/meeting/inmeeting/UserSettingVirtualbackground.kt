/*
 * Shows a horizontally scrolling strip of virtual-background items and lets the user pick one, add
 * a new one from the image gallery, or delete the current one; every choice is handed to the
 * VbgPicSettingView on the page as a map of the item's fields plus its index. setList fills the
 * shared item list, updateListUI sizes the GridView to fit every item in one row, and
 * GridViewAdapter builds each cell, loading thumbnails through an in-memory cache. Scroll offsets
 * from CustomHorizontalScrollView become a visible index range in onScroll; handleVisiblePosition
 * then records enter times per item. Items seen for over a second are queued and sent as exposure
 * reports in batches of five, or whenever the page is paused or an item is deleted. The grid is
 * wired up lazily on the first window-focus gain, so list and scroll calls before that only update
 * data and sizes.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Debug
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.CustomHorizontalScrollView
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.SAFUtils
import com.tencent.wemeet.sdk.util.ScreenUtils
import com.tencent.xcast.GLSingleVideoView

import java.io.FileNotFoundException

@WemeetModule(name = "app")
class UserSettingVirtualbackground(override val layoutId: Int = R.layout.wm_activity_user_setting_virtual_background) :
    BaseActivity(), CustomHorizontalScrollView.OnScrollListener {

    @WemeetModule(name = "app")
    companion object {
        const val TAG: String = "UserSettingVirtualbackground"

        /**
         * Width of one cell in dp; together with LIST_ITEM_GAP_DP it gives the scroll step per
         * item.
         */
        private const val LIST_ITEM_DP: Int = 70

        private const val LIST_ITEM_GAP_DP: Int = 4

        /**
         * Passed straight to GridView.horizontalSpacing, which takes pixels, so it is not scaled
         * by density.
         */
        private const val LIST_ITEM_GRID_DP: Int = 5

        /**
         * Upper bound in pixels for both sides when computing the thumbnail sample size in
         * decodePhoto.
         */
        private const val LIST_ICON_HEIGHT: Int = 512

        /**
         * In onClickItem, only indices above this value show the delete button.
         */
        private const val LIST_REVERT_COUNT: Int = 4

        /**
         * Request code for the gallery picker; onActivityResult only handles this code.
         */
        private const val SELECT_PHOTOS: Int = 1024

        /**
         * The pending exposure list is sent as soon as it reaches this many positions.
         */
        private const val REPORT_EXPOSE_LIST_MAX_SIZE: Int = 5

        /**
         * Milliseconds an item must stay on screen before existScreen queues it for reporting.
         */
        private const val REPORT_ITEM_SHOW_TIME: Int = 1000
    }

    /**
     * The same ArrayList instance is handed to GridViewAdapter, so setList edits it in place and
     * notifyDataSetChanged is enough to redraw.
     */
    private val mDataItemList: ArrayList<DataItem> = arrayListOf()
    var gridView: GridView? = null
    var mAdaptor: GridViewAdapter? = null
    /**
     * Index into mDataItemList of the item last clicked; reset to 0 after a delete, and
     * refreshListScrollPos scrolls to it.
     */
    var mCurrentBackgroundSelectID: Int = 0
    var activity_: UserSettingVirtualbackground = this
    /**
     * Set when the gallery picker is launched so the next onResume skips re-reporting visible
     * items once.
     */
    private var mEnterAddPicPage: Boolean = false
    /**
     * Last visible range handled by handleVisiblePosition; mLastVisible of -1 means no range has
     * been handled yet.
     */
    private var mFirstVisible: Int = 0
    private var mGridViewWidth: Int = 0
    var mImageCache: HashMap<String, Bitmap> = hashMapOf()
    private var mItemCount: Int = 0
    private var mItemWidth: Int = 0
    private var mScreenWidth: Int = 0
    /**
     * Last scroll offset seen by onScroll; -1 guarantees that a following onScroll(0) is not
     * skipped as a repeat.
     */
    private var mScrollX: Int = -1
    private var mLastVisible: Int = -1
    /**
     * Positions waiting to be sent by reportExposedItems; the same position can appear more than
     * once.
     */
    private var mReportExposeList: ArrayList<Int> = arrayListOf()
    /**
     * Time in milliseconds at which each visible position entered the screen, read by existScreen
     * to decide whether to report it.
     */
    private var mEnterItemTimeMap: HashMap<Int, Long> = hashMapOf()
    /**
     * Positions currently counted as on screen; reportCurrentShowItems queues all of them.
     */
    private var mShowItems: HashSet<Int> = hashSetOf()

    @WemeetModule(name = "app")
    class DataItem {
        var is_video: Boolean = false
        var is_selected: Boolean = false
        var is_new: Boolean = false
        // Values the code tests: 8 marks the add entry, and 4 or 5 make getView show the delete
        // button when the item is selected.
        var type: Int = 0
        var text: String = ""
        var path: String = ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; onDestroy undoes it with resetDisplayMetrics.
        ScreenUtils.adaptDisplayMetricsIfNeeded(this)
        super.onCreate(savedInstanceState)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.UserSelectPannelDone -> {
                finish()
            }
            R.id.UserSelectPannelDel -> {
                // Pending exposure timings are flushed before the delete is sent; with an empty
                // list the index lookups below would throw.
                existPage()
                findViewById<VbgPicSettingView>(R.id.activityUserFaceBeauty).removeBg(
                    Variant.ofMap("is_video" to mDataItemList[mCurrentBackgroundSelectID].is_video,
                        "is_selected" to mDataItemList[mCurrentBackgroundSelectID].is_selected,
                        "type" to mDataItemList[mCurrentBackgroundSelectID].type,
                        "text" to mDataItemList[mCurrentBackgroundSelectID].text,
                        "path" to mDataItemList[mCurrentBackgroundSelectID].path,
                        "index" to mCurrentBackgroundSelectID))
                mCurrentBackgroundSelectID = 0
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        BarUtil.setStatusBarVisibility(this, false)
    }

    override fun onResume() {
        super.onResume()

        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "debug=" + Debug.isDebuggerConnected())
        }

        // Coming back from the gallery picker skips one report, so items are not counted again
        // just for returning; any other resume queues every shown item.
        if (mEnterAddPicPage) {
            mEnterAddPicPage = false
        } else {
            reportCurrentShowItems()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ScreenUtils.resetDisplayMetrics(this)
    }

    override fun onPause() {
        super.onPause()

        // Passes false so timed-out items are reported but mShowItems is kept, letting onResume
        // re-queue the same items.
        existPage()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            if (hasFocus) {
                // gridView stays null until this block runs, so the setup happens only on the
                // first focus gain; updateListUI sizes the grid before the adapter is set, and the
                // scroll to the selection comes last.
                if (gridView == null) {
                    gridView = findViewById<GridView>(R.id.grid)

                    updateListUI()
                    setGridView()
                    refreshListScrollPos()

                    findViewById<TextView>(R.id.UserSelectPannelDel).setOnClickListener(this)

                    findViewById<TextView>(R.id.UserSelectPannelDone).setOnClickListener(this)

                    findViewById<GLSingleVideoView>(R.id.gl_user_vbg_setting_video_view).videoView
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                }
            }
        }
    }

    /**
     * resultCode is not checked: a cancelled pick leaves data null, so selectedImage!! throws and
     * the catch only logs it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        WeMeetLog.i("Log",
            "isScopedStorageMode:" + SAFUtils.isScopedStorageMode() + " isScopedStorageMode:" + SAFUtils.isExternalStorageLegacy())

        when (requestCode) {
            SELECT_PHOTOS -> {
                try {
                    val selectedImage: Uri? = data?.data
                    val contentResolver: ContentResolver = activity_.contentResolver

                    val cursor = contentResolver.query(selectedImage!!,
                        null, null, null, null)
                    WeMeetLog.i("Log",
                        "virtual background choose selectedImageUri = ${selectedImage.path}")
                    // With no cursor the Uri's own path is used; otherwise the first row's DATA
                    // column is read, and use closes the cursor afterwards.
                    val picturePath: String = if (cursor == null) {
                        selectedImage.path!!
                    } else {
                        cursor.use {
                            cursor.moveToFirst()
                            cursor.getString(cursor.getColumnIndex(mediaStoreImagesColumnIndex))
                        }
                    }
                    WeMeetLog.i("Log",
                        "virtual background choose img successfully!! exception = $picturePath")

                    // The picked image is sent as a new selected entry of type 4 whose index is
                    // the current list size, so it is placed after the existing items.
                    findViewById<VbgPicSettingView>(R.id.activityUserFaceBeauty).addNewBkg(
                        Variant.ofMap("is_video" to false,
                            "is_selected" to true,
                            "type" to 4,
                            "text" to "",
                            "path" to picturePath,
                            "index" to mDataItemList.size))
                } catch (e: Exception) {
                    WeMeetLog.e("Log",
                        "virtual background choose img failed!! exception = $e")
                }
            }
        }
    }

    /**
     * updateListUI runs before the adapter refresh so the grid is resized for the new item count
     * first.
     */
    fun setList(dataList: ArrayList<DataItem>) {
        this.mDataItemList.clear()
        this.mDataItemList.addAll(dataList)
        this.updateListUI()
        this.mAdaptor?.notifyDataSetChanged()
    }

    /**
     * Scrolls so the selected item's left edge is at x = step * index; at density 2 the step is
     * (70 + 4) * 2 = 148 px, so index 3 scrolls to 444. Setting isAutoSmooth makes the next
     * handleVisiblePosition rebuild the visible set from scratch.
     */
    fun refreshListScrollPos() {
        val dm = DisplayMetrics()
        this.activity_.windowManager.defaultDisplay.getMetrics(dm)
        val density: Float = dm.density
        val itemWidth: Int = ((LIST_ITEM_DP + LIST_ITEM_GAP_DP) * density).toInt()
        findViewById<CustomHorizontalScrollView>(R.id.scroll_grid).isAutoSmooth = true
        findViewById<CustomHorizontalScrollView>(R.id.scroll_grid).smoothScrollTo(itemWidth * mCurrentBackgroundSelectID,
            0)
    }

    fun onClickItem(which: Int, tvImage: ImageView) {
        this.mCurrentBackgroundSelectID = which

        // The add entry (type 8) only asks for permission; it does not change the selection sent
        // to VbgPicSettingView.
        if (mDataItemList[which].type == 8) {
            findViewById<VbgPicSettingView>(R.id.activityUserFaceBeauty).requestPermission()
        } else {

            // Indices 0 to 4 hide the delete button; for example index 5 shows it.
            if (mCurrentBackgroundSelectID > LIST_REVERT_COUNT) {
                findViewById<TextView>(R.id.UserSelectPannelDel).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.UserSelectPannelDel).visibility = View.INVISIBLE
            }

            findViewById<VbgPicSettingView>(R.id.activityUserFaceBeauty).setBkg(
                Variant.ofMap("is_video" to mDataItemList[which].is_video,
                    "is_selected" to mDataItemList[which].is_selected,
                    "type" to mDataItemList[which].type,
                    "text" to mDataItemList[which].text,
                    "path" to mDataItemList[which].path,
                    "index" to which))
        }
    }

    /**
     * mEnterAddPicPage is set after launching the picker, so the onResume that follows the picker
     * knows to skip its report.
     */
    fun storagePermissionGranted() {
        val intent = Intent(Intent.ACTION_PICK, null).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        this@UserSettingVirtualbackground.startActivityForResult(intent, SELECT_PHOTOS)
        mEnterAddPicPage = true
    }

    /**
     * Computes the grid size from the display: at density 3 with 5 items, the step is 222 px, the
     * grid is 1110 px wide with 5 columns, and each column is 210 px.
     */
    private fun updateListUI() {
        val dm = DisplayMetrics()
        this.activity_.windowManager.defaultDisplay.getMetrics(dm)
        mScreenWidth = dm.widthPixels
        val density: Float = dm.density

        mItemWidth = ((LIST_ITEM_DP + LIST_ITEM_GAP_DP) * density).toInt()
        mGridViewWidth = mDataItemList.size * mItemWidth
        mItemCount = mDataItemList.size

        val itemWidth: Int = (LIST_ITEM_DP * density).toInt()
        val params =
            LinearLayout.LayoutParams(mGridViewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        gridView?.layoutParams = params
        gridView?.columnWidth = itemWidth
        gridView?.horizontalSpacing = LIST_ITEM_GRID_DP
        gridView?.stretchMode = GridView.NO_STRETCH
        gridView?.numColumns = mDataItemList.size

        // When nothing beyond the first item is selected or the whole grid fits on screen,
        // mScrollX is reset so onScroll(0) is not skipped, and the visible range is rebuilt from
        // offset 0.
        if (mCurrentBackgroundSelectID == 0 || mGridViewWidth <= mScreenWidth) {
            findViewById<CustomHorizontalScrollView>(R.id.scroll_grid).isAutoSmooth = true
            mScrollX = -1
            onScroll(0)
        }
    }

    /**
     * The adapter is built over the shared list, and this activity receives the scroll view's
     * scroll changes through onScroll.
     */
    private fun setGridView() {
        mAdaptor = GridViewAdapter(this.activity_, this.mDataItemList)
        gridView?.adapter = mAdaptor
        findViewById<CustomHorizontalScrollView>(R.id.scroll_grid).setOnScrollChangeListener(this)
    }

    /**
     * Repeated offsets are ignored, and nothing is computed until updateListUI has set the item
     * width, which avoids dividing by zero.
     */
    override fun onScroll(scrollX: Int) {
        if (scrollX == mScrollX) {
            return
        }
        mScrollX = scrollX
        if (mItemWidth == 0) {
            return
        }

        // The first item counts only if less than half of it is scrolled off: with a 148 px step
        // and scrollX 200, 200 / 148 = 1 and the remainder 52 is under 74, so the first visible
        // item is 1; at scrollX 230 the remainder 82 makes it 2.
        var firstVisible = scrollX / mItemWidth
        if ((scrollX % mItemWidth) >= (mItemWidth / 2)) {
            firstVisible++
        }

        // The last item counts only if more than half of it is on screen: with a 1080 px screen,
        // scrollX 200 and a 1480 px grid, the right edge is 1280, and 1280 % 148 = 96 is over 74,
        // so the last visible item is 1280 / 148 = 8. When the right edge reaches the grid end,
        // the last item is used.
        val scrollRight = scrollX + mScreenWidth
        val lastVisible = if (scrollRight < mGridViewWidth) {
            if ((scrollRight % mItemWidth) > (mItemWidth / 2)) {
                scrollRight / mItemWidth
            } else {
                scrollRight / mItemWidth - 1
            }
        } else {
            mItemCount - 1
        }

        // A first index at or past the last item falls back to 0, and a negative last index is
        // clamped to 0.
        handleVisiblePosition(if (firstVisible >= (mItemCount - 1)) 0 else firstVisible,
            if (lastVisible < 0) 0 else lastVisible)
    }

    /**
     * After a programmatic scroll (isAutoSmooth) the whole set is rebuilt: timed items outside the
     * new range are reported, every timer is dropped, and each visible item restarts its timer.
     * Otherwise only the edges move, with at most one item entered or exited per edge per call.
     */
    private fun handleVisiblePosition(firstVisible: Int, lastVisible: Int) {
        if (findViewById<CustomHorizontalScrollView>(R.id.scroll_grid).isAutoSmooth) {
            findViewById<CustomHorizontalScrollView>(R.id.scroll_grid).isAutoSmooth = false

            // Keys are copied first because existScreen removes entries from mEnterItemTimeMap
            // while the loop runs.
            val oldKeys: ArrayList<Int> = arrayListOf()

            for (key: Int in mEnterItemTimeMap.keys) {
                oldKeys.add(key)
            }

            for (key: Int in oldKeys) {
                if (!(firstVisible <= key && lastVisible >= key)) {
                    existScreen(key, true)
                }
            }

            mEnterItemTimeMap.clear()

            mShowItems.clear()

            if (firstVisible <= lastVisible) {
                for (i in firstVisible..lastVisible) {
                    enterScreen(i)
                }
            }
        }

        // The first call queues whatever is already shown and then starts tracking from this
        // range.
        if (mLastVisible == -1) {
            reportCurrentShowItems()
            mFirstVisible = firstVisible
            mLastVisible = lastVisible
        } else {
            if (firstVisible != mFirstVisible) {
                // visible range changed
                if (firstVisible < mFirstVisible) {
                    // move to right side
                    enterScreen(firstVisible)
                } else if (firstVisible > mFirstVisible) {
                    // move to left side
                    existScreen(firstVisible - 1, true)
                }
                mFirstVisible = firstVisible
            }

            if (lastVisible != mLastVisible) {
                // visible range changed
                if (lastVisible < mLastVisible) {
                    // move to left side
                    existScreen(lastVisible + 1, true)
                } else if (lastVisible > mLastVisible) {
                    // move to right side
                    enterScreen(lastVisible)
                }
                mLastVisible = lastVisible
            }
        }
    }

    /**
     * Every shown item is queued, and all enter times are dropped, so existScreen will not report
     * these items again until they re-enter.
     */
    private fun reportCurrentShowItems() {
        for (position in mShowItems) {
            pushReportPosition(position)
        }
        mEnterItemTimeMap.clear()
    }

    private fun enterScreen(position: Int) {
        // Out-of-range positions are ignored; enterScreen and existScreen can be given
        // firstVisible - 1 or lastVisible + 1.
        if (position < 0 || position > mItemCount - 1) {
            return
        }

        val timestamp: Long = System.currentTimeMillis()
        mEnterItemTimeMap[position] = timestamp
        mShowItems.add(position)
    }

    /**
     * Reports only items whose timer is over the limit, for example entered at 0 ms and exited at
     * 1500 ms; an item that left after 800 ms keeps its timestamp and is not queued.
     */
    private fun existScreen(position: Int, removeShowItems: Boolean) {
        if (position < 0 || position > mItemCount - 1) {
            return
        }

        val enterTime: Long? = mEnterItemTimeMap[position]
        if (enterTime != null && (System.currentTimeMillis() - enterTime) > REPORT_ITEM_SHOW_TIME) {
            // item shows enough time, will report user's interest
            pushReportPosition(position)
            mEnterItemTimeMap.remove(position)
        }

        if (removeShowItems) {
            mShowItems.remove(position)
        }
    }

    /**
     * Keys are copied before the loop because existScreen can remove map entries; the queued batch
     * is then sent even if it is below the batch size.
     */
    private fun existPage() {
        val oldKeys: ArrayList<Int> = arrayListOf()

        for (key: Int in mEnterItemTimeMap.keys) {
            oldKeys.add(key)
        }

        for (key: Int in oldKeys) {
            existScreen(key, false)
        }

        reportExposedItems()
    }

    /**
     * For example, the fifth queued position triggers a send, which empties the list again.
     */
    private fun pushReportPosition(position: Int) {
        mReportExposeList.add(position)
        if (mReportExposeList.size >= REPORT_EXPOSE_LIST_MAX_SIZE) {
            reportExposedItems()
        }
    }

    /**
     * Copies the queued positions into a Variant list, sends it to VbgPicSettingView, and clears
     * the queue; an empty queue sends nothing.
     */
    private fun reportExposedItems() {
        if (mReportExposeList.isEmpty()) {
            return
        }

        val params: Variant.List = Variant.newList()
        for (position: Int in mReportExposeList) {
            params.add(position)
        }
        findViewById<VbgPicSettingView>(R.id.activityUserFaceBeauty).exposureReport(params)
        mReportExposeList.clear()
    }

    /**
     * Column used to read a file path from the picker's cursor in onActivityResult.
     */
    val mediaStoreImagesColumnIndex: String
        get() = MediaStore.Images.Media.DATA

    override fun isStatusBarTransparent(): Boolean = true

    override fun isStatusBarWhiteText(): Boolean = true

    override fun isStatusBarWhiteColor(): Boolean = false

    /**
     * Inner class so cells can reach mImageCache, onClickItem and the activity's delete button.
     */
    @WemeetModule(name = "app")
    inner class GridViewAdapter(internal var context: Context, internal var list: List<DataItem>) : BaseAdapter() {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Maps the EXIF orientation tag to a clockwise angle; any other value, or a read failure,
         * gives 0.
         */
        fun readPictureDegree(path: String): Int {
            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }
            } catch (e: Exception) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "readPictureDegree e=$e")
                }
                e.printStackTrace()
            }
            return degree
        }

        /**
         * Returns a rotated copy and recycles the input; if creating the copy runs out of memory,
         * the input is returned unchanged and not recycled, so callers must use only the returned
         * bitmap.
         */
        fun rotaingBitmap(angle: Int, bitmap: Bitmap): Bitmap {
            //Matrix
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())
            //output bitmap
            var resizedBitmap: Bitmap? = null
            try {
                resizedBitmap = Bitmap.createBitmap(bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true)
            } catch (e: OutOfMemoryError) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "rotaingBitmap exception=$e")
                }
            }

            if (resizedBitmap == null) {
                resizedBitmap = bitmap
            }
            if (bitmap != resizedBitmap) {
                bitmap.recycle()
            }
            return resizedBitmap
        }

        /**
         * Two passes: the first reads only the dimensions, and the second decodes with a
         * whole-number sample size. For a 4000x3000 photo and a 512 limit, the ratios are 7 and 5,
         * so 7 is used; the decoder may round it down to a power of two. Ratios of 1 or less mean
         * full size, and any exception gives null.
         */
        fun decodePhoto(path: String, maxWidth: Int, maxHeight: Int): Bitmap? {
            var photo: Bitmap? = null
            try {
                // 只解析图片尺寸，不解码像素
                val options: BitmapFactory.Options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                photo = BitmapFactory.decodeFile(path, options)

                val photoWidth = options.outWidth  // 原始宽度尺寸
                val photoHeight = options.outHeight  // 原始高度尺寸

                // 计算压缩比例
                var widthRatio: Int = photoWidth / maxWidth
                val heightRatio: Int = photoHeight / maxHeight
                widthRatio = if (widthRatio >= heightRatio && widthRatio > 1) {
                    widthRatio
                } else if (widthRatio < heightRatio && heightRatio > 1) {
                    heightRatio
                } else {
                    1
                }
                // 根据比例进行图片压缩读取
                options.inSampleSize = widthRatio
                options.inJustDecodeBounds = false
                photo = BitmapFactory.decodeFile(path, options)
            } catch (e: Exception) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "decodePhoto loaded=$e")
                }
                photo = null
            }
            return photo
        }

        /**
         * A cached bitmap is shown at once. Otherwise a placeholder is shown, and decoding is
         * posted to the view's queue, so it runs on the UI thread after the current layout pass.
         * The result is cached by path, and the strip is scrolled back to the selection each time.
         */
        private fun loadImg(img: ImageView, url: String) {
            try {
                if (mImageCache.containsKey(url)) {
                    img.setImageBitmap(mImageCache[url])
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "mImageCache catched=$url")
                    }
                } else {
                    img.setImageResource(R.drawable.wm_icon_image_normal)
                    img.postDelayed(object : Runnable {
                        override fun run() {

                            var mBitmap: Bitmap? = decodePhoto(url, LIST_ICON_HEIGHT, LIST_ICON_HEIGHT)
                            if (mBitmap != null) {
                                val degree = readPictureDegree(url)
                                if (degree != 0) {
                                    if ("publish_release" != "publish_release") {
                                        WeMeetLog.d("Log", "image loaded degree=$degree")
                                    }
                                    mBitmap = rotaingBitmap(degree, mBitmap)
                                }

                                mImageCache[url] = mBitmap
                                img.setImageBitmap(mImageCache[url])
                                if ("publish_release" != "publish_release") {
                                    WeMeetLog.d("Log", "mImageCache loaded=$url")
                                }
                            } else {
                                img.setImageResource(R.drawable.wm_icon_image_normal)
                                if ("publish_release" != "publish_release") {
                                    WeMeetLog.d("Log", "mImageCache loaded failed=$url")
                                }
                            }

                            refreshListScrollPos()
                        }
                    }, 0)
                }
            } catch (e: FileNotFoundException) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "mImageCache loaded=$e")
                }
                e.printStackTrace()
            } catch (e: Exception) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "mImageCache loaded=$e")
                }
                e.printStackTrace()
            }
        }

        /**
         * A new cell is inflated on every call. Positions 0 and 1 show the "none" icon with their
         * text, a final type-8 entry shows the add icon, and all others load a thumbnail from
         * their path.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater: LayoutInflater = LayoutInflater.from(activity_)
            val v: View =
                inflater.inflate(R.layout.wm_dialog_wemeet_select_virtual_background_item, null)
            // Get ImageView object
            val itemImage: ImageView = v.findViewById(R.id.itemImage)
            val itemImageTxt: TextView = v.findViewById(R.id.itemImageTxt)
            val itemSelector: View = v.findViewById(R.id.itemSelector)
            val itemNewHint: ImageView = v.findViewById(R.id.itemNewHint)
            itemImageTxt.visibility = View.GONE
            if (position == 0 || 1 == position) {
                itemImage.setImageResource(R.drawable.wm_icon_bg_none)
                itemImageTxt.text = list[position].text
                itemImageTxt.visibility = View.VISIBLE
            } else if (position == list.size - 1 && 8 == list[position].type) {
                itemImage.setImageResource(R.drawable.wm_icon_add_normal)
            } else {
                loadImg(itemImage, list[position].path)
            }

            // Besides drawing the highlight, a selected item sets the shared delete button: only
            // types 4 and 5 show it, a different rule from the index check in onClickItem.
            if (list[position].is_selected) {
                itemSelector.setBackgroundResource(R.drawable.wm_selected_bkg)
                // 删除按钮是否点亮
                if (list[position].type == 4 || list[position].type == 5) {
                    findViewById<TextView>(R.id.UserSelectPannelDel).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.UserSelectPannelDel).visibility = View.INVISIBLE
                }
            } else {
                itemSelector.setBackgroundResource(0)
            }

            if (list[position].is_new) {
                itemNewHint.visibility = View.VISIBLE
            } else {
                itemNewHint.visibility = View.GONE
            }

            // Both the cell and its caption send the same position to onClickItem, so a tap on
            // either selects the item.
            val finalPosition: Int = position

            // item点击事件
            v.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onClickItem(finalPosition, itemImage)
                }
            })
            itemImageTxt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onClickItem(finalPosition, itemImage)
                }
            })

            return v
        }
    }
}
