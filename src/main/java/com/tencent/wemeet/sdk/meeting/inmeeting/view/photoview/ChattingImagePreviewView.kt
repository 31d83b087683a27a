/*
 * Shows a chat image full screen and lets the user save it to the photo album. A local original is
 * shown at once when one exists. Otherwise the view shows a thumbnail and a loading indicator, and
 * asks the view model to download the large image. The view model reports back through the two
 * VMProperty callbacks: a finished download swaps in the large file and records its path for
 * saving, and a revoked message closes the preview. setMeetingId must be called before
 * setImageInfo, because setImageInfo reads the meeting id to choose the download request.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelChattingImagePreview
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingImgPreview_kDownloadProgressCallbackInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingImgPreview_kImgPreviewRevokeMsg
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.ChatImagePreview_kActionBindMsgId
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.ChatImagePreview_kActionDownImageMsg
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.photoview.OnViewTapListener
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.photoview.PhotoView
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.AlbumSaver
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ChatImageUtil
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageInfo
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.ImageLoader

@WemeetModule(name = "app")
class ChattingImagePreviewView : ConstraintLayout, MVVMView<StatefulViewModel> {

    /**
     * Used only as the "situation" value of the save-click statistic; a null becomes the string
     * "null" through toString().
     */
    private var mSituation: Int? = 0
    /**
     * Path the save button writes to the album; while it is null, tapping save does nothing at
     * all.
     */
    private var mOrigPath: String? = null
    /**
     * Null or empty selects the in-meeting download request; any other value selects the
     * chat-record request that carries meeting_id.
     */
    private var mMeetingId: String? = null

    override val viewModelType: Int = kViewModelChattingImagePreview


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Listeners are wired here rather than in the constructors, so the layout children must
     * already exist by the time the view model attaches.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        initView()
    }

    private fun initView() {
        // A tap anywhere on the image closes the preview, so the image has no separate close
        // button.
        findViewById<PhotoView>(R.id.ivLarge).setOnViewTapListener(object : OnViewTapListener{
            override fun onViewTap(view: View?, x: Float, y: Float) {
                finishImagePreviewActivity()
            }
        })
        findViewById<ImageView>(R.id.ivSaveLocal).setOnClickListener {
            saveToDCIM()
        }
    }

    private fun saveToDCIM() {
        WeMeetLog.i("Log", "mOrigPath ${mOrigPath}")
        // The toast and the statistic sit inside let, so they happen only when a path exists.
        mOrigPath?.let {
            AlbumSaver().save(context, it)
            Toast.makeText(context, R.string.wm_chat_image_save_to_album, Toast.LENGTH_SHORT).show()
            Statistics.stat("meetingpage_impanel_null_photomessage_save_null_click", mapOf("situation" to mSituation.toString()))
        }
    }

    fun setImageInfo(imageInfo: ImageInfo) {

        // An empty msgId skips binding, but the download request below is still sent, with an
        // empty msg_id.
        if (imageInfo.msgId.isNotEmpty()) {
            viewModel.handle(ChatImagePreview_kActionBindMsgId, Variant.ofMap("msg_id" to imageInfo.msgId))
        }

        // 自己发的图片
        if (imageInfo.isSender && imageInfo.sendOrigPath.isNotEmpty()) {
            // The sender's own original wins even over a downloaded large copy; returning here
            // skips both the loading indicator and any download.
            WeMeetLog.i("Log", "loadLocal imageInfo.sendOrigPath: ${imageInfo.sendOrigPath}")
            mOrigPath = imageInfo.sendOrigPath
            findViewById<ImageView>(R.id.ivSaveLocal).visibility = View.VISIBLE
            loadLocal(imageInfo.sendOrigPath)
            return
        }

        // 别人发的且已下载
        if (imageInfo.largeDownloadStatus == ChatImageUtil.STATE_DOWNLOADED
            && imageInfo.largePath.isNotEmpty()
        ) {
            WeMeetLog.i("Log", "loadLocal imageInfo.origPath: ${imageInfo.largePath}")
            // A large copy already on disk is treated like an original: it is saveable at once and
            // nothing is downloaded.
            mOrigPath = imageInfo.largePath
            findViewById<ImageView>(R.id.ivSaveLocal).visibility = View.VISIBLE
            loadLocal(imageInfo.largePath)
            return
        }

        // The indicator stays visible until onDownloadProgressCallbackInfo hides it, on a
        // large-download failure or at progress 1.0.
        findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.VISIBLE
        // 显示缩略图大图
        if (imageInfo.thumbDownloadStatus == ChatImageUtil.STATE_DOWNLOADED
            && imageInfo.thumbPath.isNotEmpty()
        ) {
            // A thumbnail already on disk is decoded locally; otherwise it is fetched from
            // thumbUrl as a placeholder.
            loadLocal(imageInfo.thumbPath)
        } else {
            ImageLoader.loadInto(imageInfo.thumbUrl, findViewById<PhotoView>(R.id.ivLarge))
        }

        // 别人发的并需要下载大图
        if (mMeetingId.isNullOrEmpty()) {
            // Both requests ask for the "large" type, so only "large" progress events change this
            // view.
            WeMeetLog.i("Log", "download image inmeeting")
            viewModel.handle(
                ChatImagePreview_kActionDownImageMsg, Variant.ofMap(
                "download_type" to "large",
                "url" to imageInfo.largeUrl,
                "uuid" to imageInfo.largeId,
                "msg_id" to imageInfo.msgId,
            )
            )
        } else {
            WeMeetLog.i("Log", "download image chat record")
            viewModel.handle(
                ChatImagePreview_kActionDownImageMsg, Variant.ofMap(
                "meeting_id" to mMeetingId,
                "download_type" to "large",
                "url" to imageInfo.largeUrl,
                "uuid" to imageInfo.largeId,
                "msg_id" to imageInfo.msgId,
            )
            )
        }
    }

    private fun loadLocal(path: String) {
        // The current screen size is passed as the target size for decoding the large image.
        val screenWidthPixel = DeviceUtil.getScreenWidthPixel()
        val screenHeightPixel = DeviceUtil.getScreenHeightPixel()
        ChatImageUtil.loadLargeImage(
            context,
            findViewById<PhotoView>(R.id.ivLarge),
            path,
            screenWidthPixel,
            screenHeightPixel
        )
    }

    fun finishImagePreviewActivity() {
        // The transition override comes after finish() so that the fade-out animation applies to
        // this exit.
        activity.finish()
        activity.overridePendingTransition(R.anim.wm_hold, R.anim.wm_image_preview_anim_out)
    }

    @VMProperty(name = ChattingImgPreview_kImgPreviewRevokeMsg)
    fun onImgPreviewRevokeMsg(data: Variant.Map) {
        WeMeetLog.i("Log", "onImgPreviewRevokeMsg data:${data.toString()}")
        finishImagePreviewActivity()
    }
    @VMProperty(name = ChattingImgPreview_kDownloadProgressCallbackInfo)
    fun onDownloadProgressCallbackInfo(data: Variant.Map) {
        WeMeetLog.i("Log", "onDownloadProgressCallbackInfo large:${data.toString()}")

        val download_result = data.getInt("download_result")
        val download_type = data[ "download_type"].asString()
        // A nonzero result for any other type falls through, and the progress check below ignores
        // it too, because it also requires "large".
        if (download_result != 0 && download_type == "large") {
            WeMeetLog.i("Log", "download failed $download_result")
            // 下载失败
            findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
            return
        }

        val progress = data.getDouble("progress")
        // Progress must equal exactly 1.0; an intermediate value such as 0.5 does nothing, so the
        // spinner is the only sign of progress.
        if (download_type == "large" && progress == 1.0) {
            val msgContent = data["msg_content"].asList()
            // Each element overwrites mOrigPath, so the last entry's large_path wins. The save
            // button is shown and the spinner hidden even when that path is empty.
            msgContent.forEach { element->
                mOrigPath = element.asMap().getString("large_path")
                findViewById<ImageView>(R.id.ivSaveLocal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
                if (!mOrigPath.isNullOrEmpty()) {
                    WeMeetLog.i("Log", "download succ replace local path ${mOrigPath} ")
                    loadLocal(mOrigPath!!)
                }
            }
        }
    }

    fun setSituation(situation: Int?) {
        // Read only when the save statistic is sent, so it may be set at any time before a save.
        this.mSituation = situation
    }

    fun setMeetingId(meetingId: String?) {
        // Must be set before setImageInfo, which reads it once to choose the download request.
        this.mMeetingId = meetingId
    }

}
