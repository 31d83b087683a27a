package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMFaceElement;

/**
 * Face element built from a server message or a "custom_face" custom message.
 */
public class IMLocalFaceElement extends IMFaceElement {
   private int index;
   private byte[] data;

   @Override
   public int getIndex() {
      return index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   @Override
   public byte[] getData() {
      return data;
   }

   public void setData(byte[] data) {
      this.data = data;
   }
}
