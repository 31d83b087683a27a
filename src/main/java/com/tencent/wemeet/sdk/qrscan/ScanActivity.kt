/*
 * Hosts the QR scan screen and passes each lifecycle step to the ScanMVVMView in its layout,
 * acting as that view's IViewHost. When a gallery image is requested, it opens the system picker,
 * turns the returned URI into a file path and gives that path to the stored callback. Scan results
 * go back to the view for checking. Loading the class also sends the scan library's logging to
 * WeMeetLog.
 */
package com.tencent.wemeet.sdk.qrscan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import com.tencent.scanlib.IViewHost
import com.tencent.scanlib.Log
import com.tencent.scanlib.Logger
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class ScanActivity : BaseActivity(), IViewHost {
    /**
     * Set in initView, and every use goes through ?., so calls made before then do nothing.
     */
    private var scanView: ScanMVVMView? = null

    override val layoutId get() = R.layout.wm_activity_scan

    override fun initView() {
        super.initView()
        scanView = findViewById<ScanMVVMView>(R.id.scan_view)
        scanView?.onCreate()
        overridePendingTransition(-1, -1)
        scanView?.mViewHost = this
    }

    /**
     * Each lifecycle override runs the activity's own handling first, then passes the same step to
     * the scan view.
     */
    override fun onResume() {
        super.onResume()
        scanView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanView?.onDestroy()
    }

    /**
     * Holds the latest callback from selectGalleryImage. It is never cleared, so it stays set
     * until the next request replaces it.
     */
    var mCallback: ((String?) -> Unit)? = null

    override fun selectGalleryImage(callback: (String?) -> Unit) {
        mCallback = callback
        openGallery()
    }

    override fun back() {
        finish()
    }

    //获取扫描结果,result为扫描结果
    override fun onGetScanResult(result: String, from: Int) {
        WeMeetLog.i("Log", "onScanSuccess,result =" + result)
        scanView?.verifyQrCode(result, from)
    }

    /**
     * 打开相册
     */
    fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The picker's result comes back in onActivityResult under REQUEST_ALBUM.
        startActivityForResult(intent, REQUEST_ALBUM)
    }


    /**
     * 选择照片返回
     *
     * @param data intent数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a REQUEST_ALBUM result with RESULT_OK is handled, so a cancelled pick never invokes
        // mCallback.
        when (requestCode) {
            REQUEST_ALBUM -> if (resultCode == Activity.RESULT_OK) {
                val uri = data!!.data
                if (uri != null) {
                    val filePath = parseFilePath(uri)
                    // The callback fires only with a non-blank path. A blank or null path is
                    // logged as a fault, and a null URI is skipped without logging.
                    if (!filePath.isNullOrBlank()) {
                        mCallback?.invoke(filePath)
                    } else {
                        WeMeetLog.fault("Log", "select picture not found!")
                    }
                }
            }
        }
    }

    private fun parseFilePath(uri: Uri): String? {
        var filePath: String? = null
        val imageColumnName = getMediaStoreImagesColumnName()
        val cursor = this.contentResolver.query(uri, arrayOf(imageColumnName), null, null, null)
        // If there is at least one row, the first row's DATA value is the path. If there are no
        // rows or the cursor is null, the URI's own path is used when it is not blank, otherwise
        // null is returned.
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val index = cursor.getColumnIndex(imageColumnName)
            filePath = cursor.getString(index)
            cursor.close()
        } else {
            cursor?.close()
            val path = uri.path
            if (!path.isNullOrBlank()) filePath = uri.path
        }
        return filePath
    }

    fun getMediaStoreImagesColumnName(): String {
        return MediaStore.Images.Media.DATA
    }

    companion object {
        private const val LOG_TAG = "ScanActivity"
        private const val REQUEST_CODE_CAMERA = 1001
        private const val REQUEST_ALBUM = 1002
        private const val STACK_DEPTH = 8

        /**
         * Runs once when the companion is initialised and installs a Logger into the scan library,
         * so its messages go to WeMeetLog with STACK_DEPTH.
         */
        init {
            Log.logger = object : Logger {
                override fun d(tag: String, content: String, tr: Throwable?) {
                    // For a null tr, getStackTraceString returns an empty string, so the message
                    // ends with a bare colon.
                    WeMeetLog.d(tag, "$content:" + android.util.Log.getStackTraceString(tr), STACK_DEPTH)
                }

                override fun i(tag: String, content: String, tr: Throwable?) {
                    WeMeetLog.i(tag, "$content:" + android.util.Log.getStackTraceString(tr), STACK_DEPTH)
                }

                override fun w(tag: String, content: String, tr: Throwable?) {
                    WeMeetLog.w(tag, "$content:" + android.util.Log.getStackTraceString(tr), STACK_DEPTH)
                }

                override fun e(tag: String, content: String, tr: Throwable?) {
                    // Unlike d, i and w, this chooses the WeMeetLog overload based on whether a
                    // throwable is present.
                    if (tr == null) {
                        WeMeetLog.e(tag, content, STACK_DEPTH)
                    } else {
                        WeMeetLog.e(tag, content, tr, STACK_DEPTH)
                    }
                }
            }

        }
    }
}
