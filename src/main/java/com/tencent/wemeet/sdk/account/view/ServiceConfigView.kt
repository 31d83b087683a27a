/*
 * Shows a form for a server's internal and external IP addresses and ports and binds it to the
 * server-config view model through MVVMView. Each edit in one of the four text fields is sent to
 * the view model as an input-change action, tagged with that field's type. The view model pushes
 * back labels, hints, field values and button state through the methods annotated with VMProperty.
 * Clicks on the done button and the domain-setting text become commit and input-domain actions.
 * All listeners are attached in onFinishInflate, so the layout must already contain every view id
 * used here.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelServerConfig
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ServerConfigVm_kCommitButtonEnable
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ServerConfigVm_kCommitButtonText
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ServerConfigVm_kServerConfigData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ServerConfigVm_kSeverConnectInProgress
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ServerConfigVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ServerConfig_kCommit
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ServerConfig_kInputChange
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.ServerConfig_kInputDomain
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SeverInput_kTypeExternalIP
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SeverInput_kTypeExternalPort
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SeverInput_kTypeInternalIP
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.ViewModelDefine.SeverInput_kTypeInternalPort
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter

/**
 * The view extends TouchHideImmConstraintLayout and serves as the click listener for both
 * clickable children, so every click arrives in onClick.
 */
@WemeetModule(name = "app")
class ServiceConfigView(context: Context, attrs: AttributeSet) : TouchHideImmConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>, View.OnClickListener {
    /**
     * The getter returns the same constant on every access, so this view always binds to the
     * server-config view model.
     */
    override val viewModelType get() = kViewModelServerConfig

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Both listeners are this view, and onClick tells them apart by view id.
        findViewById<CommonProgressButton>(R.id.btnDone).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSettingByDomain).setOnClickListener(this)

        // setDefault receives the view's own context.
        findViewById<HeaderView>(R.id.headerView).setDefault(context)

        // Each watcher sends the whole current text after every change, not just the edited part:
        // typing "10" sends "1" and then "10", each with the internal-IP type. An empty field
        // sends an empty string.
        findViewById<EditText>(R.id.etInnerIp).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                val action = Variant.ofMap("type" to SeverInput_kTypeInternalIP,
                    "content" to editable.toString())
                viewModel.handle(ServerConfig_kInputChange, action)
            }
        })

        // Same as above, but tagged with the external-IP type.
        findViewById<EditText>(R.id.etOutIp).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                val action = Variant.ofMap("type" to SeverInput_kTypeExternalIP,
                    "content" to editable.toString())
                viewModel.handle(ServerConfig_kInputChange, action)
            }
        })

        // Same as above, but tagged with the internal-port type.
        findViewById<EditText>(R.id.etInnerPort).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                val action = Variant.ofMap("type" to SeverInput_kTypeInternalPort,
                    "content" to editable.toString())
                viewModel.handle(ServerConfig_kInputChange, action)
            }
        })

        // Same as above, but tagged with the external-port type.
        findViewById<EditText>(R.id.etOutPort).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                val action = Variant.ofMap("type" to SeverInput_kTypeExternalPort,
                    "content" to editable.toString())
                viewModel.handle(ServerConfig_kInputChange, action)
            }
        })
    }

    /**
     * This class never calls these VMProperty methods itself; each one receives the value the view
     * model publishes under the annotated name.
     */
    @VMProperty(name = ServerConfigVm_kCommitButtonText)
    fun onCommitBtnText(data: String) {
        findViewById<CommonProgressButton>(R.id.btnDone).setText(data)
    }

    @VMProperty(name = ServerConfigVm_kCommitButtonEnable)
    fun onCommitBtnEnable(data: Boolean) {
        // When disabled, the button does not fire clicks, so no commit action can be sent.
        findViewById<CommonProgressButton>(R.id.btnDone).isEnabled = data
    }

    @VMProperty(name = ServerConfigVm_kSeverConnectInProgress)
    fun onCommitBtnLoading(data: Boolean) {
        // Shows or hides progress on the done button while the connect flag from the view model is
        // set.
        findViewById<CommonProgressButton>(R.id.btnDone).setProgressEnable(data)
    }

    /**
     * Both port labels read "server_port_text" and both port hints read "server_port_placeholder",
     * so changing either key changes both port fields at once.
     */
    @VMProperty(name = ServerConfigVm_kUiData)
    fun onBindUiData(data: Variant.Map) {
        findViewById<TextView>(R.id.tvTitle).text = data.getString("title")
        findViewById<TextView>(R.id.tvSettingByDomain).text = data.getString("config_domain")
        findViewById<TextView>(R.id.tvInnerIp).text = data.getString("internal_server_ip_text")
        findViewById<TextView>(R.id.tvOutIp).text = data.getString("external_server_ip_text")
        findViewById<TextView>(R.id.tvOutPort).text = data.getString("server_port_text")
        findViewById<TextView>(R.id.tvInnerPort).text = data.getString("server_port_text")
        findViewById<EditText>(R.id.etInnerIp).hint = data.getString("internal_server_ip_placeholder")
        findViewById<EditText>(R.id.etOutIp).hint = data.getString("external_server_ip_placeholder")
        findViewById<EditText>(R.id.etInnerPort).hint = data.getString("server_port_placeholder")
        findViewById<EditText>(R.id.etOutPort).hint = data.getString("server_port_placeholder")
    }

    /**
     * Setting an EditText's text triggers its afterTextChanged watcher. Each of these four
     * assignments therefore also sends an input-change action back to the view model carrying the
     * value it just pushed. They fire in this order: internal IP, internal port, external IP,
     * external port.
     */
    @VMProperty(name = ServerConfigVm_kServerConfigData)
    fun onBindServiceConfigData(data: Variant.Map) {
        findViewById<EditText>(R.id.etInnerIp).text = Editable.Factory.getInstance()
            .newEditable(data.getString("internal_ip"))
        findViewById<EditText>(R.id.etInnerPort).text = Editable.Factory.getInstance()
            .newEditable(data.getString("internal_port"))
        findViewById<EditText>(R.id.etOutIp).text = Editable.Factory.getInstance()
            .newEditable(data.getString("external_ip"))
        findViewById<EditText>(R.id.etOutPort).text = Editable.Factory.getInstance()
            .newEditable(data.getString("external_port"))
    }

    /**
     * Any id other than these two matches no branch, so that click is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnDone -> {
                // Commit takes no payload. The view model uses the field values it already
                // received through the input-change actions.
                viewModel.handle(ServerConfig_kCommit)
            }
            R.id.tvSettingByDomain -> {
                viewModel.handle(ServerConfig_kInputDomain)
            }
        }
    }
}
