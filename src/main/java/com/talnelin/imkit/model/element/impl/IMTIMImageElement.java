/*
 * Adapter exposing a V2TIM image element as an IMImageElement; the constructor copies each SDK
 * image into an IMImage once, and getImageList returns that same list.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;

import java.util.ArrayList;
import java.util.List;

public class IMTIMImageElement extends IMImageElement {
   private final V2TIMImageElem elem;
   /**
    * Built in the constructor and never replaced; IMMessageElementFactory edits the URLs of its
    * entries for older messages, and callers see those edits.
    */
   private final List<IMImage> imageList;
   public IMTIMImageElement(V2TIMImageElem elem) {
      this.elem = elem;
      this.imageList = new ArrayList<>();

      // A null SDK list leaves imageList empty rather than null.
      if (elem.getImageList() != null) {
         for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
            IMImage imImage = new IMImage();
            imImage.setHeight(image.getHeight());
            imImage.setWidth(image.getWidth());
            imImage.setUrl(image.getUrl());
            imImage.setUuid(image.getUUID());
            imImage.setSize(image.getSize());
            // Map the SDK image type to the IMImage type: origin -> 1, large -> 2, thumb -> 3
            int type = -1;
            // A type outside the three cases leaves -1 in the IMImage.
            switch (image.getType()) {
               case V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB:
                  type = 3;
                  break;
               case V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE:
                  type = 2;
                  break;
               case V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN:
                  type = 1;
                  break;
            }
            imImage.setType(type);
            this.imageList.add(imImage);
         }
      }
   }

   @Override
   public String getLocalPath() {
      // The local path comes from the SDK element, not from imageList.
      return this.elem.getPath();
   }

   @Override
   public List<IMImage> getImageList() {
      return this.imageList;
   }
}
