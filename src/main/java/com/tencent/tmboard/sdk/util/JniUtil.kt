package com.tencent.tmboard.sdk.util

import android.graphics.Bitmap
import android.view.View
import com.tencent.tmboard.sdk.base.TextEditInfo

/**
 * Kotlin declarations of native functions; calling any before its native library is loaded throws
 * UnsatisfiedLinkError.
 */
object JniUtil {

    // init whiteboardview
    external fun initWhiteBoardView(whiteBoardView: View, width: Int, height: Int, bitmap: Bitmap)

    // set fontlibs path
    external fun setFontLibPath(path: String)

    /**
     * Passes surface size and screen density to native code; no Kotlin checks on the values.
     */
    external fun initConfiguration(width: Int, height: Int, density: Float)

    // set highlighter mode
    external fun setHightLighterEnabled(enabled: Boolean)

    // open board
    external fun openBoard(type: Int)

    // closeBoard
    external fun closeBoard(clearCache: Boolean)

    // update foreground bitmap
    external fun updateBitmap(width: Int, height: Int, bitmap: Bitmap)

    // remove new pen bitmap
    external fun deleteCanvasLayer()

    // add new pen bitmap
    external fun addCanvasLayer(bitmap: Bitmap)

    // update background bitmap
    external fun setBackgroundBitmap(bitmap: Bitmap?, bitmap_width: Int, bitmap_height: Int)

    // update background color
    external fun setBackgroundColor(color: Int)

    // called when tap down
    external fun tapDown(x: Float, y: Float)

    // called when tap moved
    external fun tapMoved(x: Float, y: Float)

    // called when tap up
    external fun tapUp(x: Float, y: Float)

    // called when multi-finger slide operation
    external fun tapMultiFingersDown(x: Float, y: Float, pointerId: Int)

    // called when keyboard text input
    external fun drawText(newText: String, x: Float, y: Float)

    // called when cancel multi-finger slide operation
    external fun tapMultiFingersUp(x: Float, y: Float, pointerId: Int)

    //  called when multi-finger slide operation
    external fun tapMultiFingersMoved(x: FloatArray, y: FloatArray, pointerId: IntArray)

    /**
     * Font style, color and size of the current text tool, read from native code.
     */
    external fun getTextFontStyle(): Int

    external fun getTextFontColor(): Int

    external fun getTextFontSize(): Float

    // enter text editing at the given point
    external fun enterEditText(x: Float, y: Float): TextEditInfo

    // called when End Edit Text
    external fun endEditText()

    // called when Updating Edit Text
    external fun editingText(newTexts: Array<String>, x: Float, y: Float)

    // for Cooperation
    external fun UpdateCooperationData()

    // for Cooperation get the data need to be sent
    external fun dynamicSendViewData()

    /**
     * Tab operations take a position index and act on that tab.
     */
    external fun insertBoardTab(position: Int)

    external fun selectBoardTab(position: Int)

    external fun deleteBoardTab(position: Int)

    external fun getCurrentBoardTab(): Int

    /**
     * Same arguments as updateBitmap, plus the tab position to update.
     */
    external fun updateBitmapByPosition(width: Int, height: Int, bitmap: Bitmap, position: Int)

    external fun resetBoard()

    external fun getToolType(): Int
}
