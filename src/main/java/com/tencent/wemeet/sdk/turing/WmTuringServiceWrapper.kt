/*
 * Sets up the Turing device-id service lazily and hands out an ITuringDID that is kept after the
 * first successful fetch. getId initialises the service on its first call and returns the cached
 * result when one exists. Otherwise it fetches on the IO dispatcher and waits for the result. A
 * failed fetch stores null, so the next call tries again.
 */
package com.tencent.wemeet.sdk.turing

import android.content.Context
import com.tencent.turingfd.sdk.ams.aucommon.ITuringDID
import com.tencent.turingfd.sdk.ams.aucommon.TuringDIDConfig
import com.tencent.turingfd.sdk.ams.aucommon.TuringDIDService
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@WemeetModule(name = "app")
object WmTuringServiceWrapper {
    private var turingDID: ITuringDID? = null

    /**
     * Set by init; getId checks it so the service is configured before any fetch.
     */
    private var initialized = false

    private fun init(application: Context): WmTuringServiceWrapper {
        TuringDIDService.init(
            TuringDIDConfig.newBuilder(application)
                .appid("YOUR_TURING_APP_ID")
                .build()
        )
        initialized = true
        return this
    }

    suspend fun getId(application: Context): ITuringDID? {
        if (!initialized) {
            init(application)
        }
        if (turingDID != null) {
            WeMeetLog.i("Log", "use cache turing id : $turingDID")
            return turingDID
        }
        // The caller suspends until the IO fetch finishes; the cache is overwritten with the
        // result, which is null on failure.
        return GlobalScope.async(Dispatchers.IO) {
            turingDID = getTuringDID(application)
            return@async turingDID
        }.await()
    }

    fun getTuringDID(application: Context): ITuringDID? {
        val turingDID: ITuringDID? = TuringDIDService.getTuringDID(application)
        // isSuccess below treats a null result or a nonzero errorCode as failure.
        if (turingDID.isSuccess()) {
            // tickets are credentials, so only their presence is logged
            WeMeetLog.i("Log", "taid ticket received : ${!turingDID?.taidTicket.isNullOrEmpty()}")
            WeMeetLog.i("Log", "aid ticket received : ${!turingDID?.aidTicket.isNullOrEmpty()}")
            return turingDID
        } else {
            WeMeetLog.e(
                "Log",
                "get turingDID error : ${turingDID?.errorCode}, ts: ${turingDID?.expiredTimestamp}"
            )
        }
        return null
    }

    /**
     * Declared on a nullable receiver, so it can be called on a null result directly and returns
     * false for it.
     */
    fun ITuringDID?.isSuccess(): Boolean {
        return this != null && errorCode == 0
    }
}
