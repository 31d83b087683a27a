/*
 * Extends the AndroidX FileProvider unchanged; every behaviour comes from that superclass.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
