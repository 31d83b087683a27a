/*
 * Holds one image's metadata in thumb, large and orig tiers, each with an id, URL, width, height,
 * local path and integer download status, plus a sender flag, the send-time original path and a
 * message id.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.io.Serializable

/**
 * Every property is a var defaulting to an empty string, zero or false, so a no-argument instance
 * can be filled in later. Data-class equality compares all fields, download statuses included, and
 * Serializable lets Java serialization write the whole record.
 */
@WemeetModule(name = "app")
data class ImageInfo(
    var isSender: Boolean = false,
    var sendOrigPath: String = "",
    var thumbId: String = "",
    var thumbUrl: String = "",
    var thumbWidth: Int = 0,
    var thumbHeight: Int = 0,
    var thumbPath: String = "",
    var thumbDownloadStatus: Int = 0,
    var largeId: String = "",
    var largeUrl: String = "",
    var largeWidth: Int = 0,
    var largeHeight: Int = 0,
    var largePath: String = "",
    var largeDownloadStatus: Int = 0,
    var origId: String = "",
    var origUrl: String = "",
    var origWidth: Int = 0,
    var origHeight: Int = 0,
    var origPath: String = "",
    var origDownloadStatus: Int = 0,
    var msgId: String = ""
) : Serializable {
}
