/*
 * Unchecked exception for SDK misuse, such as reading WemeetContext before attach; its
 * constructors mirror RuntimeException's message and cause forms.
 */
package com.tencent.wemeet.sdk;

public class WemeetLibException extends RuntimeException {

  private static final long serialVersionUID = 2945737496904114992L;

  public WemeetLibException() {
    super();
  }

  public WemeetLibException(String detailMessage) {
    super(detailMessage);
  }

  public WemeetLibException(Throwable ex) {
    super(ex);
  }

  public WemeetLibException(String detailMessage, Throwable ex) {
    super(detailMessage, ex);
  }

}
