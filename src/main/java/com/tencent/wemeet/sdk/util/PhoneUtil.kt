package com.tencent.wemeet.sdk.util

import android.content.Intent
import android.net.Uri
import com.tencent.wemeet.sdk.app.AppGlobals

object PhoneUtil {

  fun call(phoneNumber: String) {
    // ACTION_CALL needs the CALL_PHONE permission. NEW_TASK is required when starting an activity
    // from the application context.
    val intent = Intent(Intent.ACTION_CALL, ussdToCallableUri(phoneNumber))
    AppGlobals.application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  // Builds a tel: URI, encoding '#' so that USSD codes are not cut off as a fragment
  private fun ussdToCallableUri(ussd: String): Uri {
    var uriString = ""
    if (!ussd.startsWith("tel:"))
      uriString += "tel:"
    // For example, "*100#" becomes "tel:*100%23".
    for (c in ussd.toCharArray()) {
      if (c == '#')
        uriString += Uri.encode("#")
      else
        uriString += c
    }
    return Uri.parse(uriString)
  }
}
