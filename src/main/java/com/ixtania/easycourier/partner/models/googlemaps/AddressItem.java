/*
 * Models one geocoding result: address components, formatted address, geometry, a partial-match
 * flag and type tags. Besides the accessors, helper methods scan the component list for components
 * whose types contain a given tag. They return that component's long or short name, or an empty
 * string when nothing matches. The helpers need a non-null component list, and each component
 * needs a non-null type list.
 */
package com.ixtania.easycourier.partner.models.googlemaps;

import java.util.List;

public class AddressItem {
  private List<AddressComponent> address_components;
  private String formatted_address;
  private Geometry geometry;

  private boolean partial_match;
  private List<String> types;

  public List<AddressComponent> getAddress_components() {
    return address_components;
  }

  public void setAddress_components(List<AddressComponent> address_components) {
    this.address_components = address_components;
  }

  public String getFormatted_address() {
    return formatted_address;
  }

  public void setFormatted_address(String formatted_address) {
    this.formatted_address = formatted_address;
  }

  public boolean isPartial_match() {
    return partial_match;
  }

  public void setPartial_match(boolean partial_match) {
    this.partial_match = partial_match;
  }

  public Geometry getGeometry() {
    return geometry;
  }

  public void setGeometry(Geometry geometry) {
    this.geometry = geometry;
  }

  public List<String> getTypes() {
    return types;
  }

  public void setTypes(List<String> types) {
    this.types = types;
  }

  /**
   * Takes the last establishment name and appends a space plus each route name, in list order.
   * Example: [establishment "Mall", route "Main St"] gives "Mall Main St". A route listed before
   * the establishment is overwritten, and a lone route gives " Main St" with a leading space.
   */
  public String getAddress() {
    String address = "";
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("establishment")) {
        address = addressComponent.getLong_name();
      }
      if (addressComponent.getTypes().contains("route")) {
        address += " " + addressComponent.getLong_name();
      }

    }
    return address;
  }

  public String getStreetNumber() {
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("street_number")) {
        return addressComponent.getLong_name();
      }
    }
    return "";
  }

  /**
   * Three full passes set the precedence. Any locality beats any neighborhood, and any
   * neighborhood beats administrative_area_level_1, whatever their order in the list.
   */
  public String getCity() {
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("locality")) {
        return addressComponent.getLong_name();
      }
    }
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("neighborhood")) {
        return addressComponent.getLong_name();
      }
    }
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("administrative_area_level_1")) {
        return addressComponent.getLong_name();
      }
    }
    return "";
  }

  public String getCountryName() {
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("country")) {
        return addressComponent.getLong_name();
      }
    }
    return "";
  }

  /**
   * Uses the same tag as getCity's last fallback, so without a locality or neighborhood both
   * methods return the same name.
   */
  public String getState() {
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("administrative_area_level_1")) {
        return addressComponent.getLong_name();
      }
    }
    return "";
  }

  /**
   * Reads the country's short name, where getCountryName reads the long name.
   */
  public String getCountryCode() {
    for (AddressComponent addressComponent : address_components) {
      if (addressComponent.getTypes().contains("country")) {
        return addressComponent.getShort_name();
      }
    }
    return "";
  }
}
