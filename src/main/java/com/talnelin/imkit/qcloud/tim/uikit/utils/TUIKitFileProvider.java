/*
 * Subclass of AndroidX FileProvider that adds no behavior of its own.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import androidx.core.content.FileProvider;

public class TUIKitFileProvider extends FileProvider {
}
