@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.util

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
