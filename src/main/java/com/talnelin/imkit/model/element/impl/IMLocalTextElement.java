package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMTextElement;

/**
 * Text element built from a server message.
 */
public class IMLocalTextElement extends IMTextElement {
   private String text;

   @Override
   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }
}
