package com.tencent.wemeet.sdk.wmlaunch

/**
 * One start-up step; [runOnMainThread] tasks run on the main thread, the others on the launch
 * executor. A task starts when every task it comes after has finished.
 */
abstract class Task @JvmOverloads constructor(val name: String, val runOnMainThread: Boolean = false) {
    internal val predecessors = LinkedHashSet<Task>()
    internal val successors = LinkedHashSet<Task>()

    abstract fun run()
}
