/*
 * Adapter that presents a V2TIM custom element as an IMCustomElement, returning its data,
 * description and extension straight from the wrapped SDK object on every call.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.talnelin.imkit.model.element.IMCustomElement;

public class IMTIMCustomElement extends IMCustomElement {
   private final V2TIMCustomElem elem;
   public IMTIMCustomElement(V2TIMCustomElem elem) {
      this.elem = elem;
   }

   @Override
   public byte[] getData() {
      return elem.getData();
   }

   @Override
   public String getDescription() {
      return elem.getDescription();
   }

   @Override
   public byte[] getExtension() {
      return elem.getExtension();
   }
}
