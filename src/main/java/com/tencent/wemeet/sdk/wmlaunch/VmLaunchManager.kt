package com.tencent.wemeet.sdk.wmlaunch

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the start-up projects of the process: main-thread tasks on the main looper, the others on
 * a small thread pool.
 */
class VmLaunchManager private constructor() {
    private val projects = ArrayList<Project>()
    private var executor: ExecutorService? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addProject(project: Project) {
        synchronized(projects) { projects.add(project) }
    }

    fun start() {
        val toStart = synchronized(projects) { ArrayList(projects).also { projects.clear() } }
        val pool = preLoadExecutor()
        toStart.forEach { it.start(pool, mainHandler) }
    }

    /** Creates the launch threads ahead of start(). */
    @Synchronized
    fun preLoadExecutor(): ExecutorService = executor ?: Executors.newFixedThreadPool(3) { r ->
        Thread(r, "VmLaunch").apply { isDaemon = true }
    }.also { executor = it }

    companion object {
        @Volatile
        private var instance: VmLaunchManager? = null

        @JvmStatic
        fun getInstance(context: Context?): VmLaunchManager? =
            instance ?: synchronized(this) { instance ?: VmLaunchManager().also { instance = it } }
    }
}
