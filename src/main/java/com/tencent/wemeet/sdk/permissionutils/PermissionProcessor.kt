package com.tencent.wemeet.sdk.permissionutils

import android.content.pm.PackageManager
import android.os.Build
import com.tencent.wemeet.sdk.WeMeet
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.constant.PermissionConstant
import java.util.ArrayDeque

/**
 * 权限请求的处理逻辑，调用 [requestPermission] 请求权限，之后在 FragmentActivity.onRequestPermissionsResult 中，
 * 调用 [checkPermissionResult].
 */
@WemeetModule(name = "app")
class PermissionProcessor(private val mController: IPermissionController) {

    /**
     * We had to use a queue because there might be multiple requests come at the same time, and
     * [ActivityCompat.requestPermissions] only accept one call at a time.
     */

    private val mPermissionRequests = ArrayDeque<IPermissionHandler>()

    /**
     * The permission to request handler
     */
    private var mPermissionHandler: IPermissionHandler? = null

    /**
     * The list of permission that user has to grant before we can perform the action. This is
     * used for telling the user that what permission they have to grant.
     */
    private var mPermissionGroup: PermissionGroup? = null


    private var mPermissionRequestTime = 0L

    /**
     * 权限请求
     * @param handler 权限请求的处理者
     */
    fun requestPermission(handler: IPermissionHandler) {
        //这里对应着找到当前存在的同样名称的权限。
        if (mPermissionRequests.any { handler.permission.isNullOrEmpty() || it.permission == handler.permission }) {
            // The handler is dropped silently if its permission is already queued. It is also
            // dropped if its name is empty while anything is queued; any() is false on an empty
            // queue, so an empty name still passes then.
            return
        }

        // Only the queue head is ever being requested. Later handlers wait until
        // doRequestNextPermission removes the head.
        val isEmpty = mPermissionRequests.isEmpty()

        mPermissionRequests.addLast(handler)

        if (isEmpty) {
            doRequestPermissionCheckGroup(handler)
        }

    }

    private fun doRequestPermissionCheckGroup(permissionHandler: IPermissionHandler) {

        val permission = permissionHandler.permission

        // Runtime permission is only available after Android M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // SDK版本低于23，直接返回权限获取成功。
            onPermissionGranted(permissionHandler, permission)
            return
        }

        // 一个权限名可能对应多个实际需要请求的权限，此时按权限组处理
        val permissionGroup = PermissionConstant.getPermissions(permission).asList()
        // A group is kept when the name maps to several permissions or to a different single one.
        // A name that maps only to itself gives null and is checked directly.
        mPermissionGroup = if (permissionGroup.size > 1 || permission != permissionGroup[0]) {
            PermissionGroup(permission, permissionGroup)
        } else {
            null
        }
        if (isPermissionOrGroupGranted(permission, mPermissionGroup)) {
            // The group is already granted
            onPermissionGranted(permissionHandler, permission)
            return
        }


        // The rationale is shown only if every permission in the list asks for one.
        val shouldShowRationale = permissionGroup.all {
            mController.shouldShowRequestPermissionRationaleCompat(it)
        }
        // Explain to the user why the permission is needed if needed
        if (shouldShowRationale) {
            mController.showPermissionRationaleDialog(permissionHandler) {
                // User permit permission, actually do the request
                doRequestAsync(permissionGroup, permissionHandler)
            }
        } else {
            doRequestAsync(permissionGroup, permissionHandler)
        }
    }

    private fun addToGuideList(handler: IPermissionHandler) {
        mPermissionsToGuide.add(handler)
    }

    private val mPermissionsToGuide: ArrayList<IPermissionHandler> by lazy {
        ArrayList<IPermissionHandler>(4)
    }


    /**
     * The queue advances before the callback, so the next request may already be under way when
     * the handler is told.
     */
    private fun onPermissionGranted(permissionHandler: IPermissionHandler, permission: String) {
        // permissions granted
        doRequestNextPermission()
        permissionHandler.onPermissionGranted(permission)
    }

    private fun doRequestAsync(
        permissionsToRequest: List<String>,
        handler: IPermissionHandler
    ) {
        // This handler is stored so checkPermissionResult can send the system result to the right
        // handler.
        mPermissionHandler = handler
        mPermissionRequestTime = System.currentTimeMillis()
        mController.requestPermissionsActual(permissionsToRequest.toTypedArray())
    }

    /**
     * Do request the next permission
     */
    private fun doRequestNextPermission() {
        // The head is the handler that just finished. Removing it first lets peekFirst return the
        // next waiting one.
        mPermissionRequests.pollFirst()
        mPermissionRequests.peekFirst()?.let {
            doRequestPermissionCheckGroup(it)
            return
        }
        // The guide runs only once the queue has drained, and only for handlers still not granted.
        // Just the first one gets the dialog, then the whole list is cleared.
        val guide = mPermissionsToGuide.filter {
            !mController.isPermissionGrantedCompat(it.permission)
        }
        if (guide.isEmpty()) return

        mController.showPermissionSettingsGuideDialog(guide[0])
        mPermissionsToGuide.clear()
    }


    /**
     * Check the result of permission request
     *
     * @param permissions the permissions names that get requested
     * @param grantResults the result of the permissions that requested
     */
    fun checkPermissionResult(permissions: Array<out String>, grantResults: IntArray) {
        // The handler and group are taken and cleared first. A result that arrives with no pending
        // request then reaches no handler.
        val pm = mPermissionHandler
        // Clear it after request
        mPermissionHandler = null

        val pg = mPermissionGroup
        mPermissionGroup = null

        // 权限组
        val isPermissionGroup = pg != null
        var ifAskAgain = true
        var allPermissionsGranted = permissions.isNotEmpty() && grantResults.isNotEmpty()

        // zip stops at the shorter array, so extra names or results are ignored.
        permissions.zip(grantResults.toList()).forEach {
            val permission = it.first
            val permissionGranted = it.second == PackageManager.PERMISSION_GRANTED
            if (permissionGranted) {
                if (!isPermissionGroup && pm != null) {
                    permissionGranted(pm)
                }
            } else {
                // 系统弹出权限弹窗是弹出一次，然后才会有"不再询问"。
                if (!mController.shouldShowRequestPermissionRationaleCompat(permission)) {
                    // Once false, ifAskAgain stays false for the remaining entries and for the
                    // final group callback.
                    ifAskAgain = false
                }
                if (!isPermissionGroup && pm != null) {
                    permissionDenied(pm, ifAskAgain)
                }
            }

            //过程中有一个不成功则false
            allPermissionsGranted = allPermissionsGranted && permissionGranted

            //通知每个权限的授权状态
            WeMeet.getPermissionObserver()
                .dispatchPermissionStateChange(permission, permissionGranted)
        }

        // A group gets exactly one callback after all entries. It is granted only if every entry
        // was granted.
        if (pm != null && (isPermissionGroup || permissions.isEmpty() || grantResults.isEmpty())) {
            if (allPermissionsGranted) {
                permissionGranted(pm)
            } else {
                // We do not know which permission caused that denied, so we play it safe
                permissionDenied(pm, ifAskAgain)
            }
        }
    }

    private fun permissionDenied(
        callback: IPermissionHandler,
        shouldShowRequestPermissionRationale: Boolean
    ) {
        val permission = callback.permission
        // Handlers that can no longer be asked are collected for the settings guide shown when the
        // queue empties.
        if (shouldShowRequestPermissionRationale.not()) {
            addToGuideList(callback)
        }
        callback.onPermissionDenied(
            permission,
            shouldShowRequestPermissionRationale
        )
        doRequestNextPermission()
    }

    private fun permissionGranted(callback: IPermissionHandler) {
        callback.onPermissionGranted(callback.permission)
        doRequestNextPermission()
    }

    private fun isPermissionOrGroupGranted(permission: String, pg: PermissionGroup?): Boolean {

        if (pg != null) {
            pg.permissions.forEach {
                if (mController.isPermissionGrantedCompat(it).not()) {
                    return false
                }
            }
            return true
        } else {
            return mController.isPermissionGrantedCompat(permission)
        }

    }

    /**
     * Class that represents a permission group, it contains a list of actual permissions
     * that need to be requested
     */
    @WemeetModule(name = "app")
    inner class PermissionGroup(
        val groupName: String,
        val permissions: List<String>
    )

    /**
     * This reports a denial with ifAskAgain true, so the handler is not added to the settings
     * guide list. It then advances the queue.
     */
    fun userRejectPermission(handler: IPermissionHandler) {
        handler.onPermissionDenied(handler.permission, true)
        doRequestNextPermission()
    }
}
