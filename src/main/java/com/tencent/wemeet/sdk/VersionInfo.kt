/*
 * Holds build-time constants for the package type and CI build, and derives release, pre-release,
 * debug and debug-tools flags by comparing PACKAGE_TYPE with the type constants. With PACKAGE_TYPE
 * fixed at publish_release, isReleaseVersion and isPublicReleaseVersion are true, and
 * isPreReleaseVersion, isPackageTypeDebug and isDebugToolsEnabled are false.
 */
package com.tencent.wemeet.sdk

object VersionInfo {
    /**
     * 正式版本
     */
    const val PACKAGE_TYPE_PUBLISHRELEASE = "publish_release"

    /**
     * 预发布版本
     */
    const val PACKAGE_TYPE_PREPUBLISHRELEASE = "pre_publish_release"

    /**
     * 灰度版本
     */
    const val PACKAGE_TYPE_GRAYRELEASE = "gray_release"

    /**
     * 开发版本
     */
    const val PACKAGE_TYPE_DEVRELEASE = "dev_release"

    /**
     * debug 版本
     */
    const val PACKAGE_TYPE_DEBUG = "debug"
    
    /**
     * 版本类型
     */
    const val PACKAGE_TYPE  : String  = "publish_release"

    /**
     * A property rather than a function; every read returns the fixed string "0".
     */
    val getTinkerId  : String
        get() = "0"

    const val BUILD_ID  : String  = "23"

    /**
     * 是否打包到 wemeetbox 中
     */
    const val BUILD_WEMEET_BOX  : Boolean  = false

    /**
     * 是否 正式、灰度或预发布版本
     */
    fun isReleaseVersion(): Boolean {
        // Pre-release counts as a release here, yet isDebugToolsEnabled turns the tools back on
        // for it: with pre_publish_release this returns true, so !true || true gives true. For
        // dev_release and debug it returns false, which also enables the tools.
        return PACKAGE_TYPE == PACKAGE_TYPE_PUBLISHRELEASE ||
                PACKAGE_TYPE == PACKAGE_TYPE_GRAYRELEASE ||
                PACKAGE_TYPE == PACKAGE_TYPE_PREPUBLISHRELEASE
    }

    /**
     * 是否 预发布版本
     */
    val isPreReleaseVersion: Boolean
        get() = PACKAGE_TYPE == PACKAGE_TYPE_PREPUBLISHRELEASE

    /**
     * 是否是 debug 版本
     */
    val isPackageTypeDebug: Boolean
        get() = PACKAGE_TYPE == PACKAGE_TYPE_DEBUG || PACKAGE_TYPE == "null"

    /**
     * 是否启用 调试菜单
     */
    val isDebugToolsEnabled: Boolean
        get() = !isReleaseVersion() || isPreReleaseVersion

    /**
     * 是正式版本
     */
    val isPublicReleaseVersion: Boolean
        get() = PACKAGE_TYPE == PACKAGE_TYPE_PUBLISHRELEASE

    /**
     * 是否 CI 构建
     */
    const val CI: Boolean = true

    /**
     * 当前的commitId
     */
    const val COMMIT_ID: String = "114852257f0c76c35c59d2fd6baf66b9e735e312"

    /**
     * 当前的分支
     */
    const val BRANCH: String = "private_release_2.3.8"

    /**
     * QCI 构建 id
     */
    const val QCI_BUILD_ID: String = "6415406"
}
