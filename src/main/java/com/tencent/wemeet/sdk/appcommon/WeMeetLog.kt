/*
 * Routes log calls to one of three sinks chosen per call. The first is the native log-writer
 * service, once a sticky AppCommonLoadedEvent has been handled. Otherwise a remote ServiceClient
 * is used if one has been assigned, and otherwise Android's Log.i. Initialisation registers the
 * object as the LoggerWrapper logger and on the EventBus. The d, i, w, e and fault methods all
 * feed wrapVmLog with a Level and a stack depth, and the ICommonLogger overrides call them with
 * the tag "Log".
 */
package com.tencent.wemeet.sdk.appcommon

import android.os.Process
import android.util.Log
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.LogWriter_kCallFuncWriteLog
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kServiceLogWriter
import com.tencent.wemeet.sdk.appcommon.event.AppCommonLoadedEvent
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.remote.ServiceClient
import com.tencent.wemeet.sdk.util.ICommonLogger
import com.tencent.wemeet.sdk.util.LoggerWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object WeMeetLog : ICommonLogger {
    private const val TAG = "WeMeetLog"
    const val STACK_DEPTH = 6

    @Volatile
    private var mAppCommonLoaded = false

    @Volatile
    private lateinit var mLogService: Service

    /**
     * Assigned from outside. It is used only while the native service is not yet loaded.
     */
    var mRemoteLogService: ServiceClient? = null

    /**
     * type is the number sent under "level"; for example, WARNING sends 4.
     */
    enum class Level(val type: Int) {
        BEGIN(0), FAULT(1), CPE(2), ERROR(3), WARNING(4), CP(5), INFO(6), DEBUG(7), END(8),
    }

    /**
     * Each thread reuses one native map and overwrites all seven fields on every call, so threads
     * never share a map and no map is allocated per line.
     */
    private val mLogContent = object : ThreadLocal<Variant.Map>() {
        override fun initialValue(): Variant.Map {
            return Variant.newMap()
        }
    }
    /**
     * Same per-thread reuse for the remote path, with a plain Kotlin map.
     */
    private val mRemoteLogContent = object : ThreadLocal<MutableMap<String, Any?>>() {
        override fun initialValue(): MutableMap<String, Any?> {
            return mutableMapOf()
        }
    }

    init {
        LoggerWrapper.logger = this

        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppCommonLoadedEvent(event: AppCommonLoadedEvent) {
        i("Log", "onAppCommonLoadedEvent $event")
        // The service is stored before the volatile flag is set, so any thread that sees the flag
        // as true also sees an initialised lateinit mLogService.
        mLogService = ModuleRuntime.app.getService(kServiceLogWriter)
        mAppCommonLoaded = true
        EventBus.getDefault().unregister(this)
    }

    @Deprecated(
        message = "use logDebug() instead",
        replaceWith = ReplaceWith("logDebug { msg }"),
        level = DeprecationLevel.WARNING
    )
    fun d(tag: String, msg: String?, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.DEBUG, tag, msg.toString(), stackDepth)
    }

    @Deprecated(
        message = "use logDebug() instead",
        replaceWith = ReplaceWith("logDebug()"),
        level = DeprecationLevel.WARNING
    )
    fun d(stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.DEBUG, "", "", stackDepth)
    }

    @Deprecated(
        message = "use logDebug() instead",
        replaceWith = ReplaceWith("logDebug()"),
        level = DeprecationLevel.WARNING
    )
    fun d(tag: String, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.DEBUG, tag, "", stackDepth)
    }

    @Deprecated(
        message = "use logInfo() instead",
        replaceWith = ReplaceWith("logInfo { msg }"),
        level = DeprecationLevel.WARNING
    )
    fun i(tag: String, msg: String? = "", stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.INFO, tag, msg.toString(), stackDepth)
    }

    @Deprecated(
        message = "use logInfo() instead",
        replaceWith = ReplaceWith("logInfo()"),
        level = DeprecationLevel.WARNING
    )
    fun i(stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.INFO, "", "", stackDepth)
    }

    @Deprecated(
        message = "use logWarning() instead",
        replaceWith = ReplaceWith("logWarning { msg }"),
        level = DeprecationLevel.WARNING
    )
    fun w(tag: String, msg: String?, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.WARNING, tag, msg.toString(), stackDepth)
    }

    @Deprecated(
        message = "use logWarning() instead",
        replaceWith = ReplaceWith("logWarning(throwable)"),
        level = DeprecationLevel.WARNING
    )
    fun w(tag: String, throwable: Throwable, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.WARNING, tag, Log.getStackTraceString(throwable), stackDepth)
    }

    @Deprecated(
        message = "use logError() instead",
        replaceWith = ReplaceWith("logError(throwable)"),
        level = DeprecationLevel.WARNING
    )
    fun e(tag: String, throwable: Throwable, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.ERROR, tag, Log.getStackTraceString(throwable), stackDepth)
    }

    @Deprecated(
        message = "use logError() instead",
        replaceWith = ReplaceWith("logError { msg }"),
        level = DeprecationLevel.WARNING
    )
    fun e(tag: String, msg: String?, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.ERROR, tag, msg.toString(), stackDepth)
    }

    @Deprecated(
        message = "use logError() instead",
        replaceWith = ReplaceWith("logError(throwable) { msg }"),
        level = DeprecationLevel.WARNING
    )
    fun e(tag: String, msg: String?, throwable: Throwable, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.ERROR, tag, msg + "\n" + Log.getStackTraceString(throwable), stackDepth)
    }

    @Deprecated(
        message = "use logFault() instead",
        replaceWith = ReplaceWith("logFault { msg }"),
        level = DeprecationLevel.WARNING
    )
    fun fault(tag: String, msg: String?, stackDepth: Int = STACK_DEPTH) {
        wrapVmLog(Level.FAULT, tag, msg.toString(), stackDepth)
    }

    /**
     * Priority is native service, then remote client, then Android log. In the last branch the
     * level and stack depth are ignored and every message goes out through Log.i.
     */
    private fun wrapVmLog(level: Level, tag: String, content: String, stackDepth: Int = STACK_DEPTH) {
        val remoteLogService = mRemoteLogService
        if (mAppCommonLoaded) {
            val element = currentStackFrame(stackDepth)
            mLogContent.get()?.let {
                it.set("console", false)
                it.set("level", level.type)
                // StackTraceElement.fileName can be null, and the native map's String setter needs
                // a non-null value.
                it.set("src", element.fileName.orEmpty())
                it.set("line", element.lineNumber)
                it.set("func", element.methodName)
                it.set("content", content)
                it.set("tag", tag)
                mLogService.call(
                    LogWriter_kCallFuncWriteLog,
                    it,
                )
            }
        } else if (remoteLogService != null) {
            val element = currentStackFrame(stackDepth)
            val result = mutableMapOf<Any?, Any?>()
            mRemoteLogContent.get()?.let {
                it["console"] = false
                it["level"] = level.type
                it["src"] = element.fileName
                it["line"] = element.lineNumber
                // The function name is prefixed with process and thread ids, for example
                // "1234:5678:onCreate".
                it["func"] = Process.myPid().toString() + ":" + Process.myTid() + ":" + element.methodName
                it["content"] = content
                it["tag"] = tag
                try {
                    // The entry map is sent nested under "wmp". Failures are written to the
                    // Android log and never thrown to the caller.
                    remoteLogService.call(LogWriter_kCallFuncWriteLog, mapOf("wmp" to it), result)
                } catch (e: Exception) {
                    Log.e(TAG, "remote writeLog error", e)
                }
            }
        } else {
            Log.i(tag, content)
        }
    }

    /**
     * Picks one frame of this thread's trace by fixed index. A caller that adds or removes frames
     * between itself and this method shifts which frame is reported. A stack shallower than
     * stackDepth + 1 frames throws ArrayIndexOutOfBoundsException.
     */
    private fun currentStackFrame(stackDepth: Int = STACK_DEPTH) = Thread.currentThread().stackTrace.get(stackDepth)

    // Debug messages are discarded.
    override fun logDebug(msg: String) {
    }

    override fun logInfo(msg: String) {
        i("Log", msg)
    }

    override fun logWarning(msg: String) {
        w("Log", msg)
    }

    override fun logError(msg: String, tr: Throwable) {
        e("Log", msg, tr)
    }

    override fun logFault(msg: String) {
        fault("Log", msg)
    }
}

/**
 * msg() is evaluated on every call, since nothing here filters by level.
 */
fun logFault(msg: () -> String) = WeMeetLog.fault("Log", msg())

/**
 * Logs the throwable's stack trace at WARNING with the tag "Log".
 */
fun logWarning(tr: Throwable) = WeMeetLog.w("Log", tr)
