/*
 * Fills the IMAudioElement contract from values set by whoever builds the element. The URL has
 * only a setter; the value stored through setUrl is both returned by getURL and handed to
 * IMDownloader by download.
 */
package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMAudioElement;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.model.element.IMElementURLCallback;

/**
 * Audio element built from a server message or a "custom_oss_audio" custom message. Every value
 * is whatever was set on it.
 */
public class IMLocalAudioElement extends IMAudioElement {
   private String path;
   private String uuid;
   private String url;
   private String fileName;
   private int duration;
   private int fileSize;

   @Override
   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }

   @Override
   public String getUuid() {
      return uuid;
   }

   public void setUuid(String uuid) {
      this.uuid = uuid;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   @Override
   public String getFileName() {
      return fileName;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   @Override
   public int getDuration() {
      return duration;
   }

   public void setDuration(int duration) {
      this.duration = duration;
   }

   @Override
   public int getFileSize() {
      return fileSize;
   }

   public void setFileSize(int fileSize) {
      this.fileSize = fileSize;
   }

   /**
    * Returns the stored url at once and never calls the callback, so callers get the URL only from
    * the return value. It is null if setUrl was never called.
    */
   @Override
   public String getURL(IMElementURLCallback callback) {
      return url;
   }

   /**
    * Passes the stored url, savePath and callback straight to IMDownloader; any outcome reaches
    * the caller only through that callback.
    */
   @Override
   public void download(String savePath, IMDownloadCallback callback) {
      IMDownloader.download(url, savePath, callback);
   }
}
