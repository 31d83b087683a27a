/*
 * Location element holding a description and coordinates as set by the builder. The doubles
 * default to 0.0, so an element whose setters were never called reports 0.0 latitude and longitude
 * and a null description.
 */
package com.talnelin.imkit.model.element.impl;

import com.talnelin.imkit.model.element.IMLocationElement;

/**
 * Location element built from a server message or a "location" custom message.
 */
public class IMLocalLocationElement extends IMLocationElement {
   private String desc;
   private double longitude;
   private double latitude;

   @Override
   public String getDesc() {
      return desc;
   }

   public void setDesc(String desc) {
      this.desc = desc;
   }

   @Override
   public double getLatitude() {
      return latitude;
   }

   public void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   @Override
   public double getLongitude() {
      return longitude;
   }

   public void setLongitude(double longitude) {
      this.longitude = longitude;
   }
}
