/*
 * Binds one chat image message into a recycled list row. setImage takes the first ImageInfo and
 * shows one of four things: the sender's local original, a downloaded local thumbnail, a network
 * thumbnail, or a damaged placeholder. updateMessageStatus and updateImageProgress are called
 * separately and drive the mask, the progress overlay and the send-failed icon. Click lambdas read
 * imageInfo and mListener at tap time, so they act on the latest setImage call and the current
 * listener.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSendFail
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSendSucc
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ModelDefine.Chat_kTIMMsgSending
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.ISelectListener
import com.tencent.wemeet.sdk.util.ImageLoader

@WemeetModule(name = "app")
class ImageViewHolder(
    val context: Context, itemView: View,
    longClickListener: View.OnLongClickListener? = null,
    clickListener: View.OnClickListener? = null
) : ImBinadableViewHolder(itemView, longClickListener, clickListener) {
    private val msgImage: MaskImageView = itemView.findViewById(R.id.iv_msg_image)
    private val msgSendFailed: ImageView = itemView.findViewById(R.id.ivSendFailed)
    /**
     * Set only by setImage. Reading it before the first call throws, and each rebind also changes
     * what earlier click lambdas see.
     */
    private lateinit var imageInfo: ImageInfo
    private var mListener: ISelectListener? = null

    /**
     * Only list[0] is used, so an empty list throws IndexOutOfBoundsException. tag is attached to
     * the views so shared listeners can tell which row was tapped.
     */
    override fun setImage(list: ArrayList<ImageInfo>, tag: Any?) {
        imageInfo = list[0]
        when {
            // A sender with a non-empty original path shows that file and returns early, skipping
            // the thumbnail choice and the mask dismissal below. An empty path falls through like
            // a received image.
            imageInfo.isSender -> {
                if (imageInfo.sendOrigPath.isNotEmpty()) {
                    updateImage(this.context, imageInfo.sendOrigPath, tag)
                    msgImage.setOnClickListener {
                        mListener?.onSelect(imageInfo)
                    }
                    return
                }
            }
        }
        when {
            // Checked in order: a downloaded thumbnail with a path, else a non-empty URL, else the
            // damaged placeholder. For example, a thumbnail not yet STATE_DOWNLOADED but with a
            // URL goes to update4Net.
            imageInfo.thumbDownloadStatus == ChatImageUtil.STATE_DOWNLOADED && imageInfo.thumbPath.isNotEmpty() -> update4Valid(tag)

            imageInfo.thumbUrl.isNotEmpty() -> update4Net(tag)

            else -> update4Invalid(tag)
        }

        // Received images never keep the mask, whichever branch ran.
        if (!imageInfo.isSender) {
            msgImage.dismissMask()
        }
    }

    /**
     * Only this path sets the mask color, wires the send-failed icon to clickListener with the
     * tag, and loads with the original rather than the thumbnail dimensions.
     */
    private fun updateImage(
        context: Context,
        imageString: String,
        tag: Any?
    ) {
        msgImage.setMaskColor(ContextCompat.getColor(context, R.color.wm_black_trans60))
        msgImage.setOnLongClickListener(longClickListener)
        msgImage.tag = tag
        msgSendFailed.setOnClickListener(clickListener)
        msgSendFailed.tag = tag
        ChatImageUtil.loadLocalImage(
            context,
            msgImage,
            imageString,
            imageInfo.origWidth,
            imageInfo.origHeight
        )
    }

    private fun update4Valid(tag: Any?) {
        val part = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
        part.visibility = View.GONE
        msgImage.setOnLongClickListener(longClickListener)
        msgImage.tag = tag
        ChatImageUtil.loadLocalImage(
            context, msgImage, imageInfo.thumbPath,
            imageInfo.thumbWidth, imageInfo.thumbHeight
        )
        msgImage.setOnClickListener { mListener?.onSelect(imageInfo) }
    }

    /**
     * Shows the progress overlay without its percentage text while fetching. msgImage gets its
     * click listener only in the callbacks below.
     */
    private fun update4Net(tag: Any?) {
        val part = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
        part.visibility = View.VISIBLE
        val tvProgress = containerView.findViewById<TextView>(R.id.tvProgress)
        tvProgress.visibility = View.GONE
        msgImage.setOnLongClickListener(longClickListener)
        msgImage.tag = tag
        ImageLoader.loadIntoImageView(
            imageInfo.thumbUrl,
            msgImage,
            R.drawable.wm_ic_thumb_refresh,
            0,
            object : ImageLoader.Callback() {
                override fun onLoadSuccess(req: ImageLoader.ImageRequest, bitmap: Bitmap) {
                    val layoutProgress = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
                    layoutProgress.visibility = View.GONE
                    ChatImageUtil.scaleImageToFixSize(
                        msgImage,
                        imageInfo.thumbWidth,
                        imageInfo.thumbHeight
                    )
                    msgImage.setOnClickListener {
                        mListener?.onSelect(imageInfo)
                    }
                }

                // The refresh drawable stays, and a tap passes false as the second argument to
                // onSelect; no other path does this.
                override fun onLoadFailed(req: ImageLoader.ImageRequest, e: java.lang.Exception) {
                    val layoutProgress = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
                    layoutProgress.visibility = View.GONE
                    msgImage.setImageResource(R.drawable.wm_ic_thumb_refresh)
                    ChatImageUtil.setParamOnFail(msgImage)
                    msgImage.setOnClickListener { mListener?.onSelect(imageInfo, false) }
                }
            }
        )
    }

    /**
     * Used when there is neither a local thumbnail nor a URL. Only the long-click listener is set,
     * with no click listener.
     */
    private fun update4Invalid(tag: Any?) {
        msgImage.setOnLongClickListener(longClickListener)
        msgImage.tag = tag
        val part = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
        part.visibility = View.GONE
        msgImage.setImageResource(R.drawable.wm_ic_thumb_damaged)
        ChatImageUtil.setParamOnFail(msgImage)
    }

    /**
     * Treats message as a fraction of 1 and truncates it to a whole percent, so 0.456 gives "45%".
     * Only the text changes; updateMessageStatus controls visibility.
     */
    override fun updateImageProgress(message: Double) {
        val tvProgress = containerView.findViewById<TextView>(R.id.tvProgress)
        tvProgress.text = "${(message * 100).toInt()}%"
    }

    override fun updateMessageStatus(status: Int, isSelf: Boolean) {
        // For messages from others the status is ignored: the mask and failure icon are always
        // cleared.
        if (!isSelf) {
            msgImage.dismissMask()
            val ivSendFailed = containerView.findViewById<ImageView>(R.id.ivSendFailed)
            ivSendFailed.visibility = View.GONE
            return
        }
        // Any other status leaves the views unchanged. The sending branch is the only one that
        // does not reset the background.
        when (status) {
            // in progress: mask and progress text shown
            Chat_kTIMMsgSending -> {
                msgImage.showMask()
                val layoutProgress = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
                layoutProgress.visibility = View.VISIBLE
                val tvProgress = containerView.findViewById<TextView>(R.id.tvProgress)
                tvProgress.visibility = View.VISIBLE
                val ivSendFailed = containerView.findViewById<ImageView>(R.id.ivSendFailed)
                ivSendFailed.visibility = View.GONE
            }
            // failed: send-failed icon shown
            Chat_kTIMMsgSendFail -> {
                msgImage.dismissMask()
                msgImage.setBackgroundColor(Color.TRANSPARENT)
                val layoutProgress = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
                layoutProgress.visibility = View.GONE
                val tvProgress = containerView.findViewById<TextView>(R.id.tvProgress)
                tvProgress.visibility = View.GONE
                val ivSendFailed = containerView.findViewById<ImageView>(R.id.ivSendFailed)
                ivSendFailed.visibility = View.VISIBLE
            }
            // done: all indicators hidden
            Chat_kTIMMsgSendSucc -> {
                msgImage.dismissMask()
                msgImage.setBackgroundColor(Color.TRANSPARENT)
                val layoutProgress = containerView.findViewById<LinearLayout>(R.id.layoutProgress)
                layoutProgress.visibility = View.GONE
                val tvProgress = containerView.findViewById<TextView>(R.id.tvProgress)
                tvProgress.visibility = View.GONE
                val ivSendFailed = containerView.findViewById<ImageView>(R.id.ivSendFailed)
                ivSendFailed.visibility = View.GONE
            }
        }
    }

    /**
     * Can be called before or after setImage, because taps look up mListener when they happen.
     */
    fun setOnSelectListener(listener: ISelectListener) {
        this.mListener = listener
    }
}
