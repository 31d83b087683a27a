/*
 * Base activity that binds to AppCommonService in its own package and builds a remote view model
 * of the subclass's viewModelType. From the bound AppService it takes the cookie and log-writer
 * interfaces, links mDeathRecipient to the view-model binder, and calls RemoteViewModel.create.
 * When the model arrives it is stored in viewModel, and onRemoteViewModelCreated is posted to the
 * main looper. The activity finishes if the main process is gone, if an interface or the model is
 * missing, or if the view-model binder dies. onDestroy undoes each of these steps.
 */
package com.tencent.wemeet.sdk.base

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kCookieService
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kServiceLogWriter
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.remote.AppCommonService
import com.tencent.wemeet.sdk.appcommon.remote.AppService
import com.tencent.wemeet.sdk.appcommon.remote.RemoteViewModel
import com.tencent.wemeet.sdk.appcommon.remote.ServiceClient
import com.tencent.wemeet.sdk.os.isMainProcessAlive
import com.tencent.wemeet.sdk.webview.WebViewServiceManager

@WemeetModule(name = "app")
abstract class BaseRemoteActivity(private val dependsOnAppCommon:Boolean = false) :BaseActivity() {
    companion object{
        private const val TAG="BaseRemoteActivity"
    }
    /**
     * Created in onCreate before either branch runs, so onDestroy can always use it.
     */
    private lateinit var mMainHandler: Handler
    /**
     * Stays uninitialized until the create callback delivers a non-null model; check
     * isViewModelAlive before reading it.
     */
    lateinit var viewModel: RemoteViewModel
        protected set
    /**
     * Assigned only in onServiceConnected once the cookie interface is found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var mCookieService:CookieServiceClient
    override fun getDependsOnAppCommon(): Boolean {
        return dependsOnAppCommon
    }
    abstract val viewModelType:Int

    /**
     * Runs on the main looper after viewModel is assigned; the default does nothing.
     */
    protected open fun onRemoteViewModelCreated(viewModel: RemoteViewModel){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeMeetLog.i("Log","onCreate")
        mMainHandler=Handler(Looper.getMainLooper())
        // When the main process is gone the activity finishes without binding, so mServiceBound
        // stays false and onDestroy skips unbindService.
        if(!isMainProcessAlive()) {
            WeMeetLog.i("Log","main process died,finish self")
            finish()
        }else {
            Intent(this, AppCommonService::class.java)
                .apply {
                    setPackage(packageName)
                }.run {
                    mServiceBound = bindService(this, mServiceConnection, BIND_AUTO_CREATE)
                    // Inside run, this is the Intent, so the web view service gets the same intent
                    // whatever bindService returned.
                    WebViewServiceManager.bindService(this, this@BaseRemoteActivity)
                }
        }
    }

    protected fun isViewModelAlive(): Boolean {
        return ::viewModel.isInitialized
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops a posted hook that has not run yet, so onRemoteViewModelCreated is not called on a
        // destroyed activity.
        mMainHandler.removeCallbacks(mOnRemoteVmCreatedRunnable)
        if(isViewModelAlive()) {
            viewModel.destroy()
        }
        // Unlinking before the reference is cleared keeps binderDied from firing after
        // destruction.
        mLinkedBinder?.unlinkToDeath(mDeathRecipient, 0)
        mLinkedBinder = null
        if(mServiceBound) unbindService(mServiceConnection)
        mServiceBound = false
        WebViewServiceManager.unBindService(this)
    }

    fun printLog(content:String){
        Log.i(TAG,content)
        // Always logs locally, and forwards to the remote side only once a model exists.
        if(isViewModelAlive()) viewModel.printLog(content)
    }

    // a single Runnable instance, so that removeCallbacks can find the posted one
    val mOnRemoteVmCreatedRunnable=Runnable {
        onRemoteViewModelCreated(viewModel)
    }

    internal var mAppService: AppService? = null
    private var mServiceBound = false
    private var mLinkedBinder: IBinder? = null
    val mDeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            // A null mAppService means the link was cleared or the connection never finished, so
            // the call is ignored; clearing it below makes a repeat call return here.
            if(mAppService==null) return
            mLinkedBinder?.unlinkToDeath(this, 0)
            mLinkedBinder = null
            mAppService=null
            WeMeetLog.i("Log","server died,finish self")
            finish()
        }
    }
    private val mServiceConnection=object :ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            WeMeetLog.i("Log","onServiceConnected,viewModelType:$viewModelType")
            val appService = AppService.Stub.asInterface(service)
            // A missing interface means the remote side is not ready yet; the activity finishes
            // before any death link is made.
            val cookieService=appService.getServiceInterface(kCookieService)
            if(cookieService==null){
                WeMeetLog.e("Log","should wait StartUpActivity launch over")
                finish()
                return
            }
            mCookieService= CookieServiceClient(cookieService)
            val remoteLogService=appService.getServiceInterface(kServiceLogWriter)
            if(remoteLogService==null){
                WeMeetLog.e("Log","should wait StartUpActivity launch over")
                finish()
                return
            }
            WeMeetLog.mRemoteLogService= ServiceClient(remoteLogService)
            val viewModelService = appService.viewModelInterface
            // The death link goes on the view-model binder; mLinkedBinder keeps it so onDestroy
            // can unlink it.
            viewModelService.asBinder().linkToDeath(mDeathRecipient,0)
            mLinkedBinder = viewModelService.asBinder()
            mAppService=appService
            // A null result finishes the activity. Posting through mMainHandler runs the hook on
            // the main looper, whichever thread the callback uses.
            RemoteViewModel.create(viewModelService,viewModelType){
                if(it==null) {
                    WeMeetLog.e("Log","should wait StartUpActivity launch over")
                    finish()
                    return@create
                }
                viewModel=it
                mMainHandler.post(mOnRemoteVmCreatedRunnable)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only logs; teardown after a crash is left to mDeathRecipient.
            WeMeetLog.i("Log","onServiceDisconnected")
        }

    }
}
