/*
 * Passes effect parameters, lookup-table strings and frame buffers to one shared YTParvati
 * instance that is built on first use. init runs the library's global setup with a Context.
 */
package com.tencent.wemeet.sdk.beauty

import android.content.Context

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.youtu.YTParvati

import java.nio.ByteBuffer

@WemeetModule(name = "app")
object BeautyBridge {
    //创建美颜类
    val beaty: YTParvati by lazy { YTParvati() }

    fun init(ctx: Context) {
        YTParvati.GlobalInitYTParvati(ctx)
    }

    fun setParam(param: Int, value: Int) {
        // Each call adds the given effect value to the shared instance and logs the pair.
        beaty.addEffect(param, value)
        WeMeetLog.logInfo("$param,val:$value")
    }

    fun updateFilter(param: Int, value: String) {
        beaty.addLut(param, value)
        WeMeetLog.logInfo("$param,val:$value")
    }

    fun process(buff: ByteBuffer, width: Int, height: Int, processAngle: Int) {
        // The rotation is the complement of the given angle: 90 gives 270, and 0 gives 360.
        beaty.rotate = 360 - processAngle
        beaty.doRender(width, height, buff)
    }
}
