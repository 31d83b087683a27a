/*
 * Runs a dependency graph of tasks. The Builder records the edges on the tasks themselves. start
 * gives each task a counter equal to its number of predecessors and dispatches the tasks that have
 * none. Each finished task decrements its successors' counters and dispatches any that reach zero,
 * while a shared remaining count fires onProjectFinish after the last task. A task that throws is
 * logged and still counts as finished, so its successors run anyway.
 */
package com.tencent.wemeet.sdk.wmlaunch

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * A graph of start-up tasks (built with [Builder]) run by [VmLaunchManager].
 */
class Project private constructor(private val tasks: List<Task>) {
    private val listeners = CopyOnWriteArrayList<OnProjectExecuteListener>()
    private val finishTimes = ConcurrentHashMap<String, String>()
    private val pending = ConcurrentHashMap<Task, AtomicInteger>()
    private val remaining = AtomicInteger(tasks.size)
    private var startTime = 0L

    fun addOnProjectExecuteListener(listener: OnProjectExecuteListener) {
        listeners.add(listener)
    }

    /** Task name to milliseconds from project start to the task's end; null before the end. */
    fun getTaskFinishTime(): Map<String, String>? = if (remaining.get() == 0) HashMap(finishTimes) else null

    internal fun start(executor: Executor, mainHandler: Handler) {
        startTime = SystemClock.elapsedRealtime()
        listeners.forEach { it.onProjectStart() }
        // Every counter exists before the first dispatch, so a task that finishes quickly never
        // looks up a missing entry.
        tasks.forEach { pending[it] = AtomicInteger(it.predecessors.size) }
        // With no tasks, no task body will ever reach zero remaining, so finish has to be fired
        // here.
        if (tasks.isEmpty()) listeners.forEach { it.onProjectFinish() }
        tasks.filter { it.predecessors.isEmpty() }.forEach { dispatch(it, executor, mainHandler) }
    }

    private fun dispatch(task: Task, executor: Executor, mainHandler: Handler) {
        val body = Runnable {
            try {
                task.run()
            } catch (e: Throwable) {
                Log.e("Project", "task ${task.name} failed", e)
            }
            finishTimes[task.name] = (SystemClock.elapsedRealtime() - startTime).toString()
            listeners.forEach { it.onTaskFinish(task.name) }
            task.successors.forEach {
                // decrementAndGet lets exactly one finishing predecessor see zero. A task that
                // comes after two tasks is therefore dispatched once, by whichever of them ends
                // last.
                if (pending[it]!!.decrementAndGet() == 0) dispatch(it, executor, mainHandler)
            }
            if (remaining.decrementAndGet() == 0) listeners.forEach { it.onProjectFinish() }
        }
        when {
            !task.runOnMainThread -> executor.execute(body)
            // A main-thread task dispatched from the main thread runs inline instead of being
            // posted.
            Looper.myLooper() == Looper.getMainLooper() -> body.run()
            else -> mainHandler.post(body)
        }
    }

    class Builder {
        private val tasks = ArrayList<Task>()
        private var current: Task? = null

        fun add(task: Task): Builder {
            // A repeated add keeps a single entry but still makes the task the target of the next
            // after().
            if (!tasks.contains(task)) tasks.add(task)
            current = task
            return this
        }

        fun after(vararg before: Task): Builder {
            val task = current ?: throw IllegalStateException("add a task before after()")
            for (b in before) {
                if (!tasks.contains(b)) tasks.add(b)
                task.predecessors.add(b)
                b.successors.add(task)
            }
            return this
        }

        fun create(): Project? = Project(ArrayList(tasks))
    }
}
