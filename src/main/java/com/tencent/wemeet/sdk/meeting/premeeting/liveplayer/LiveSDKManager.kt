/*
 * Connects a watch-live service to a TXLivePlayer in both directions. initService fetches the
 * service once and subscribes to its setup, start and stop events, and initLivePlayer builds the
 * player on a view and sends the player's events and network status back into the service. The
 * service, player, view and latest meeting id are shared singleton state. The start-play handler
 * uses the player directly, so initLivePlayer must run before a start event arrives.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.os.Bundle

import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.Service
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kCallFuncSDKNetStatus
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kCallFuncSDKPlayEvent
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kEventSetupSDK
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kEventStartPlay
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kEventStopPlay
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kWatchLivePlayerService
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.modules.current

@WemeetModule(name = "app")
object LiveSDKManager  {
    /**
     * Set only by initService. While it is null, a later initService still runs, and every
     * forwarding call is dropped through the safe call.
     */
    private var liveService: Service? = null
    private var livePlayer : TXLivePlayer? = null
    private var videoView : TXCloudVideoView? = null
    /**
     * Filled by each start-play event and added to every forwarded play event; it stays empty
     * until the first start and leaveWatchLiveRoom does not reset it.
     */
    private var meetingId = ""

    fun  initService() {
        // Returning early keeps the three event subscriptions from being registered twice.
        if(liveService != null) return
        liveService = ModuleRuntime.current.getService(kWatchLivePlayerService)
        watchLivePlayer()
    }

    /**
     * Each call creates a new player and overwrites both stored references; leaveWatchLiveRoom is
     * what stops and releases them.
     */
    fun initLivePlayer(playerActivity:LivePlayerActivity, cloudVideoView:TXCloudVideoView) {
        videoView = cloudVideoView
        livePlayer = TXLivePlayer(playerActivity)
        livePlayer!!.setPlayerView(videoView)
        livePlayer!!.setRenderMode(270)
        livePlayer!!.setRenderRotation(0)
        livePlayer!!.setPlayListener(object : ITXLivePlayListener{
            override fun onPlayEvent(event: Int, param: Bundle) {
                // Each play event is sent as a map holding the event id and the meeting id from
                // the most recent start event.
                val map = Variant.ofMap().apply { set("EvtID",event) ; set("meeting_id",meetingId) }
                liveService?.call(WatchLiveService_kCallFuncSDKPlayEvent, map)
            }

            override fun onNetStatus(status: Bundle) {
                liveService?.call(WatchLiveService_kCallFuncSDKNetStatus,status.toVariant())
            }

        })
    }

    /**
     * This does nothing for a player or view that was never set. The references are released after
     * stopping.
     */
    fun leaveWatchLiveRoom() {
        livePlayer?.also {
            it.stopPlay(true)
        }
        videoView?.also {
            it.onDestroy()
        }
        livePlayer = null
        videoView = null
    }

    private fun watchLivePlayer(){
        liveService?.subscribe(WatchLiveService_kEventSetupSDK,object :Service.OnEventCallback{
            override fun onEvent(params: Variant.Map) {
                // The licence URL and key both come from the setup event's parameters and are
                // applied app-wide through the application context.
                TXLiveBase.getInstance().setLicence(AppGlobals.application,params.getString("licence_url"),params.getString("licence_key"))
            }

        })
        liveService?.subscribe(WatchLiveService_kEventStartPlay,object :Service.OnEventCallback{
            override fun onEvent(params: Variant.Map) {
                val liveUrl = params.getString("live_url")
                // The meeting id is stored before playback starts, so play events raised by
                // startPlay already carry the new id.
                meetingId = params.getString("meeting_id")
                livePlayer!!.startPlay(liveUrl,1)
            }
        })
        liveService?.subscribe(WatchLiveService_kEventStopPlay,object :Service.OnEventCallback{
            override fun onEvent(params: Variant.Map) {
                // A stop event from the service runs the same teardown as leaving the room, after
                // which a new initLivePlayer is needed before the next start.
                leaveWatchLiveRoom()
            }

        })
    }


}
