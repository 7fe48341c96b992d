/*
 * Request body that holds a single location wrapper in its location field.
 */
package com.ixtania.easycourier.partner.models.request;

import com.ixtania.easycourier.partner.wrappers.LocationWrapper;

public class LocationTrackerRq {
  private LocationWrapper location;

  public LocationWrapper getLocation() {
    return location;
  }

  public void setLocation(LocationWrapper location) {
    this.location = location;
  }
}
