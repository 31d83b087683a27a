package com.tencent.wemeet.sdk.util

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the ids of the native resources that are open (opened and not yet closed).
 */
object ResourceMonitor {
    interface Resource {
        fun getResourceId(): Int
    }

    private val open = ConcurrentHashMap<Int, String>()

    fun onOpen(resource: Resource) {
        open[resource.getResourceId()] = resource.javaClass.name
    }

    fun onClose(resource: Resource) {
        open.remove(resource.getResourceId())
    }

    /** A resource collected while still open leaked; it is dropped from the open set. */
    fun onFinalize(resource: Resource) {
        if (open.remove(resource.getResourceId()) != null) {
            LoggerWrapper.w("resource leaked: ${resource.javaClass.name}#${resource.getResourceId()}")
        }
    }

    fun openCount(): Int = open.size
}
