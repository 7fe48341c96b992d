/*
 * A latitude and longitude pair, stored in public fields that the constructor sets.
 */
package com.ixtania.easycourier.partner.models;

public class OrderNearBy {
  public double latitude;
  public double longitude;

  public OrderNearBy(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
