/*
 * Concrete RemoteData wrapper, used to read fields such as resultCode from a received Bundle.
 */
package com.tencent.wemeet.sdk.ipc

import android.os.Bundle

class BaseRemoteData(args: Bundle) : RemoteData(args)
