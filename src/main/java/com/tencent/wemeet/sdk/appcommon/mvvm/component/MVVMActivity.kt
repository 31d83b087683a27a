/*
 * Gives activities an MVVM setup. onCreate builds the MVVMLifecycle, which passes each view and
 * view model pair to initViewModel, and then attaches an ActivityLifecycle. Requests for the
 * layout inflater service return an ObservableLayoutInflater that wraps the system inflater.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm.component

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMLifecycle
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMLifecycleOwner
import com.tencent.wemeet.sdk.appcommon.mvvm.ObservableLayoutInflater

/**
 * MVVMActivity 可以在其中直接使用 MVVM 特性的 Activity
 */
open class MVVMActivity : AppCompatActivity(), MVVMLifecycleOwner {

    /**
     * Assigned in onCreate; reading mvvmLifecycle before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMvvmLifecycle: MVVMLifecycle

    override val decorView: ViewGroup
        get() = window.decorView as ViewGroup

    override val mvvmLifecycle: MVVMLifecycle
        get() = mMvvmLifecycle

    override val observableLayoutInflater: ObservableLayoutInflater by lazy {
        // Calls super.getSystemService because the override below would return this same lazy
        // value and recurse.
        ObservableLayoutInflater(super.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the ActivityLifecycle construction, because ActivityLifecycle reads
        // mvvmLifecycle in its field initializer.
        mMvvmLifecycle = MVVMLifecycle(this) { view, viewModel ->
            initViewModel(view, viewModel)
        }
        ActivityLifecycle(this)
    }

    /**
     * 在这个方法中可以对 viewModel 进行相应的初始化
     */
    protected open fun initViewModel(view: View, viewModel: StatefulViewModel) {
    }

    override fun getSystemService(name: String): Any? {
        return if (name == Context.LAYOUT_INFLATER_SERVICE) {
            // Each inflater request through this context gets the one shared lazy instance.
            observableLayoutInflater
        } else {
            super.getSystemService(name)
        }
    }
}
