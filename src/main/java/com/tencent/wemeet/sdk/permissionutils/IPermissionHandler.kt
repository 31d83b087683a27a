package com.tencent.wemeet.sdk.permissionutils

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * PermissionProcessor keys its queue on permission, so a second handler for a name already queued
 * is dropped without any callback.
 */
@WemeetModule(name = "app")
interface IPermissionHandler {
    /**
     * 返回请求的权限名称
     */
    val permission: String

    /**
     * 获取即将展示的弹窗上的文本信息
     * @param type 文本类型，有 [TEXT_TYPE_TITLE]、[TEXT_TYPE_CONTENT]、[TEXT_TYPE_NEGATIVE]、[TEXT_TYPE_POSITIVE]
     * @return 对应的文本内容
     */
    fun getDialogText(type: Int): String?

    /**
     * 指导弹窗上的按钮被点击
     * @param type 按钮被点击的类型 [BTN_TYPE_POSITIVE]、[BTN_TYPE_NEGATIVE]
     */
    fun onGuideDialogButtonClicked(type: Int) = Unit

    /**
     * 请求的权限被用户授予
     * @param permission 权限名称
     */
    fun onPermissionGranted(permission: String) = Unit

    /**
     * 在系统权限弹窗之前出现对权限的说明
     */
    fun onShowRationale() = Unit

    /**
     * 请求的权限被用户拒绝
     * @param permission 权限名称
     * @param ifAskAgain 如果可以再问，代表系统依然弹授权窗；
     * false代表系统已禁选择“不再询问”的选项，如果还想授权，建议弹系统的指导窗
     */
    fun onPermissionDenied(permission: String, ifAskAgain: Boolean) = Unit

    /**
     * TEXT_TYPE_* and BTN_TYPE_* are separate ranges that overlap: TEXT_TYPE_TITLE and
     * BTN_TYPE_POSITIVE are both 0. A type value only has meaning for the method it is passed to.
     */
    companion object {
        /**
         * 弹窗标题
         */
        const val TEXT_TYPE_TITLE = 0

        /**
         * 正向按钮上的文字
         */
        const val TEXT_TYPE_POSITIVE = 1

        /**
         * 反向按钮上的文字
         */
        const val TEXT_TYPE_NEGATIVE = 2

        /**
         * 弹窗内容文本(内容和rational文本选用一个)
         */
        const val TEXT_TYPE_CONTENT = 3

        /**
         * 系统说明文本(内容和rational文本选用一个)
         */
        const val TEXT_TYPE_RATIONALE_CONTENT = 4

        /**
         * 弹窗点了正向按钮
         */
        const val BTN_TYPE_POSITIVE = 0

        /**
         * 弹窗点了反向按钮
         */
        const val BTN_TYPE_NEGATIVE = 1
    }
}
