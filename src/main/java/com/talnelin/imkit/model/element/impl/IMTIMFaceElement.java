/*
 * Adapter that presents a V2TIM face element as an IMFaceElement, reading its index and data from
 * the wrapped SDK object on every call.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.talnelin.imkit.model.element.IMFaceElement;

public class IMTIMFaceElement extends IMFaceElement {
   private final V2TIMFaceElem elem;
   public IMTIMFaceElement(V2TIMFaceElem elem) {
      this.elem = elem;
   }

   @Override
   public int getIndex() {
      return elem.getIndex();
   }

   @Override
   public byte[] getData() {
      return elem.getData();
   }
}
