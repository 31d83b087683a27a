/*
 * Video message element whose values are all held locally in fields rather than read from an SDK
 * object; IMMessageElementFactory builds one from the JSON content of a custom message with
 * business ID custom_oss_video. The URL getters return the stored strings at once, and the two
 * download methods hand those stored URLs to IMDownloader, so the URLs must be set before either
 * download is started.
 */
package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMDownloader;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMVideoElement;

public class IMLocalVideoElement extends IMVideoElement {
   private String videoPath;
   private String snapshotPath;
   private int snapshotSize;
   private int snapshotWidth;
   private int snapshotHeight;
   private int duration;
   private int videoSize;
   private String videoURL;
   private String snapshotURL;
   private String videoUUID;
   private String videoType;
   private String snapshotUUID;

   public String getVideoPath() {
      return videoPath;
   }

   public void setVideoPath(String videoPath) {
      this.videoPath = videoPath;
   }

   public String getSnapshotPath() {
      return snapshotPath;
   }

   public void setSnapshotPath(String snapshotPath) {
      this.snapshotPath = snapshotPath;
   }

   public int getSnapshotSize() {
      return snapshotSize;
   }

   public void setSnapshotSize(int snapshotSize) {
      this.snapshotSize = snapshotSize;
   }

   public int getVideoSize() {
      return videoSize;
   }

   public void setVideoSize(int videoSize) {
      this.videoSize = videoSize;
   }

   public int getSnapshotWidth() {
      return snapshotWidth;
   }

   public void setSnapshotWidth(int snapshotWidth) {
      this.snapshotWidth = snapshotWidth;
   }

   public int getSnapshotHeight() {
      return snapshotHeight;
   }

   public void setSnapshotHeight(int snapshotHeight) {
      this.snapshotHeight = snapshotHeight;
   }

   @Override
   public int getDuration() {
      return duration;
   }

   public void setDuration(int duration) {
      this.duration = duration;
   }

   /**
    * Returns the stored URL synchronously and never invokes the callback, unlike IMTIMAudioElement
    * and IMTIMFileElement, which return null and deliver the URL through the callback.
    */
   @Override
   public String getVideoURL(IMElementURLCallback callback) {
      return videoURL;
   }

   public void setVideoURL(String videoURL) {
      this.videoURL = videoURL;
   }

   /**
    * As with getVideoURL, the callback is ignored and snapshotURL is returned as last set, or null
    * if it was never set.
    */
   @Override
   public String getSnapshotURL(IMElementURLCallback callback) {
      return snapshotURL;
   }

   public void setSnapshotURL(String snapshotURL) {
      this.snapshotURL = snapshotURL;
   }

   @Override
   public String getVideoUUID() {
      return videoUUID;
   }

   public void setVideoUUID(String videoUUID) {
      this.videoUUID = videoUUID;
   }

   @Override
   public String getVideoType() {
      return videoType;
   }

   public void setVideoType(String videoType) {
      this.videoType = videoType;
   }

   @Override
   public String getSnapshotUUID() {
      return snapshotUUID;
   }

   public void setSnapshotUUID(String snapshotUUID) {
      this.snapshotUUID = snapshotUUID;
   }

   /**
    * Downloads from snapshotURL to the given path; progress, success and failure reach the caller
    * through whatever IMDownloader reports to the callback.
    */
   @Override
   public void downloadSnapshot(String path, IMDownloadCallback callback) {
      IMDownloader.download(snapshotURL, path, callback);
   }

   /**
    * Same flow as downloadSnapshot, but from videoURL.
    */
   @Override
   public void downloadVideo(String path, IMDownloadCallback callback) {
      IMDownloader.download(videoURL, path, callback);
   }
}
