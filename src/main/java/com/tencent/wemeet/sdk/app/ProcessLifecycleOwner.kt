package com.tencent.wemeet.sdk.app

import android.app.Service
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The lifecycle of a process that runs a service and no activity: created when the service is.
 */
object ProcessLifecycleOwner : LifecycleOwner {
    private val registry by lazy { LifecycleRegistry(this) }

    override fun getLifecycle(): Lifecycle = registry

    fun init(service: Service) {
        registry.currentState = Lifecycle.State.CREATED
    }
}
