/*
 * Image element whose image list and local path are both set by the builder.
 */
package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Image element built from a server message or a "custom_oss_image" custom message.
 */
public class IMLocalImageElement extends IMImageElement {
   /**
    * Starts as an empty ArrayList, so getImageList stays non-null until setImageList is given
    * null. The setter keeps the caller's list by reference.
    */
   private List<IMImage> imageList = new ArrayList<>();
   private String localPath;

   @Override
   public List<IMImage> getImageList() {
      return imageList;
   }

   public void setImageList(List<IMImage> imageList) {
      this.imageList = imageList;
   }

   @Override
   public String getLocalPath() {
      return localPath;
   }

   public void setLocalPath(String localPath) {
      this.localPath = localPath;
   }
}
