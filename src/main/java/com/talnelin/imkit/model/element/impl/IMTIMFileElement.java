/*
 * Adapter exposing a V2TIM file element as an IMFileElement: path, UUID, name and size come
 * straight from the SDK element, the URL is fetched asynchronously, and downloads report progress
 * as a percentage.
 */
package com.talnelin.imkit.model.element.impl;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMFileElement;

public class IMTIMFileElement extends IMFileElement {
   private final V2TIMFileElem elem;
   public IMTIMFileElement(V2TIMFileElem elem) {
      this.elem = elem;
   }

   @Override
   public String getPath() {
      return elem.getPath();
   }

   @Override
   public String getUuid() {
      return elem.getUUID();
   }

   @Override
   public String getFileName() {
      return elem.getFileName();
   }

   @Override
   public int getFileSize() {
      return elem.getFileSize();
   }

   /**
    * Always returns null; the SDK's URL is passed to the callback unchanged, with no age-based
    * rewrite as in IMTIMAudioElement, and is dropped when the callback is null.
    */
   @Override
   public String getURL(IMElementURLCallback callback) {
      elem.getUrl(new V2TIMValueCallback<String>() {
         @Override
         public void onSuccess(String s) {
            if (callback != null) {
               callback.onSuccess(s);
            }
         }

         @Override
         public void onError(int i, String s) {
            if (callback != null) {
               callback.onError(i, s);
            }
         }
      });
      return null;
   }

   @Override
   public void download(String path, IMDownloadCallback callback) {
      // An empty or null path fails immediately with code 0 and no SDK download is started.
      if (TextUtils.isEmpty(path)) {
         if (callback != null) {
            callback.onError(0, "Invalid path");
         }
         return;
      }
      elem.downloadFile(path, new V2TIMDownloadCallback() {
         @Override
         public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
            // Truncated percentage of current over total size, e.g. 300 of 1000 bytes gives 30; a
            // total of zero or less yields 0.
            int percent = v2ProgressInfo.getTotalSize() > 0 ? (int) (v2ProgressInfo.getCurrentSize() * 100 / v2ProgressInfo.getTotalSize()) : 0;
            callback.onProgress(percent);
         }

         @Override
         public void onSuccess() {
            callback.onSuccess();
         }

         @Override
         public void onError(int i, String s) {
            callback.onError(i, s);
         }
      });
   }
}
