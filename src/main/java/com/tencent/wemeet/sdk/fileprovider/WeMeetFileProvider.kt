/*
 * Hands out content URIs for app files through the AndroidX FileProvider.
 */
package com.tencent.wemeet.sdk.fileprovider

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.io.File

@WemeetModule(name = "app")
class WeMeetFileProvider : FileProvider() {

    @WemeetModule(name = "app")
    companion object {

        fun getUriForFile(context: Context, file: File): Uri {
            // The authority is the package name plus a fixed suffix, and it must match a provider
            // declared in the manifest, or FileProvider throws.
            return FileProvider.getUriForFile(context, "${context.packageName}.wemeet.fileprovider", file)
        }

    }

}
