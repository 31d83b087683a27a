/*
 * Holds the process-wide Context in a static field; attach must run before getContext or
 * getMainLooper, which throw WemeetLibException while no context is set.
 */
package com.tencent.wemeet.sdk;

import android.content.Context;
import android.os.Looper;

public class WemeetContext {

  private static Context context;

  private static boolean isInit;

  public static final void attach(Context context) {
    // The flag is set before the context and never cleared, so setContext(null) afterwards leaves
    // isInit true while getContext throws.
    isInit = true;
    // Stores the application context rather than the one passed in.
    WemeetContext.setContext(context.getApplicationContext());
  }

  public static boolean isInit() {
    return isInit;
  }

  public static final Context getContext() {
    if (context == null) {
      throw new WemeetLibException(
          "Global's Context is NULL, "
              + "have your Application in manifest subclasses BaseApplication "
              + "or Call 'Global.init(this)' in your own Application ? "
      );
    }
    return context;
  }
  public static final void setContext(Context context) {
    WemeetContext.context = context;
  }

  public static final Looper getMainLooper() {
    return getContext().getMainLooper();
  }
}
