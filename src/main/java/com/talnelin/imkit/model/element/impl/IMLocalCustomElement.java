/*
 * Holds the custom payload, its description and an extension as set by the builder. The byte
 * arrays are kept and returned by reference, not copied, so changing an array after setData or
 * setExtension changes what the getters return.
 */
package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMCustomElement;

/**
 * Custom element built from a server message.
 */
public class IMLocalCustomElement extends IMCustomElement {
   private byte[] data;
   private String description;
   private byte[] extension;

   @Override
   public byte[] getData() {
      return data;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   @Override
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   @Override
   public byte[] getExtension() {
      return extension;
   }

   public void setExtension(byte[] extension) {
      this.extension = extension;
   }
}
