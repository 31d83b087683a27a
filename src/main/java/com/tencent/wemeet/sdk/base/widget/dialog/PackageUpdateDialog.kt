/*
 * Turns the shared custom dialog base into a package update prompt that uses the gaussian-blur
 * background color resource, hides the generic title and shows a scrollable feature list. Its
 * setters return the dialog, so the version and description can be chained once the content view
 * is set.
 */
package com.tencent.wemeet.sdk.base.widget.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class PackageUpdateDialog(ctx: Context, themeResId: Int) : CustomDialog(ctx, themeResId) {

    override fun getBackgroundColorId(): Int {
        return R.color.wm_dialog_gaussian_blur_background
    }

    /**
     * The !! lookups require a layout containing all four views, and both setters below must run
     * after this.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        findViewById<TextView>(R.id.tvDialogTitle)!!.visibility = View.GONE
        findViewById<View>(R.id.dialogContentPackageUpdateInclude)!!.visibility = View.VISIBLE
        // Lets a long description scroll inside the TextView itself.
        findViewById<TextView>(R.id.tvFeatureDescription)!!.movementMethod =
            ScrollingMovementMethod.getInstance()
    }

    fun setVersionText(text: String): PackageUpdateDialog {
        findViewById<TextView>(R.id.tvPackageVersion)!!.text = text
        return this
    }

    fun setFeatureDescription(text: String): PackageUpdateDialog {
        findViewById<TextView>(R.id.tvFeatureDescription)!!.text = text
        return this
    }
}
