/*
 * Adapter exposing a V2TIM sound element as an IMAudioElement. Path, UUID, size and duration are
 * read straight from the SDK element. The URL is fetched asynchronously and may be rewritten using
 * the owning message's timestamp, and download converts SDK progress into a percentage.
 */
package com.talnelin.imkit.model.element.impl;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

public class IMTIMAudioElement extends IMAudioElement {
   private final V2TIMSoundElem elem;

   /**
    * Null when built by the deprecated factory overload; only getURL reads it.
    */
   private V2TIMMessage message;
   public IMTIMAudioElement(V2TIMSoundElem elem,V2TIMMessage message) {
      this.elem = elem;
      this.message = message;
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
   public int getFileSize() {
      return elem.getDataSize();
   }

   /**
    * Always returns null; the URL arrives later through the callback, and nothing is reported when
    * the callback is null.
    */
   @Override
   public String getURL(IMElementURLCallback callback) {
      elem.getUrl(new V2TIMValueCallback<String>() {
         @Override
         public void onSuccess(String s) {
            if (callback != null) {
               try {
                  // Same age rule as image URLs in IMMessageElementFactory. With a null message
                  // the timestamp read throws, the exception is printed, and the URL is delivered
                  // unchanged.
                  if (DateTimeUtil.getDiff(message.getTimestamp() * 1000) >= 29) {
                     s = MessageInfoUtil.replaceDomainFromTecentToAli(s);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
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
      // An empty or null path fails at once with code 0 and the SDK download is not started.
      if (TextUtils.isEmpty(path)) {
         if (callback != null) {
            callback.onError(0, "Invalid path");
         }
         return;
      }
      this.elem.downloadSound(path, new V2TIMDownloadCallback() {
         @Override
         public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
            // Current size times 100 over total, truncated: 512 of 2048 bytes gives 25; a total of
            // zero or less reports 0 instead of dividing.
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

   @Override
   public int getDuration() {
      return this.elem.getDuration();
   }

   @Override
   public String getFileName() {
      return null;
   }
}
