/*
 * Wraps the coordinates of a geocoding result as a Location; read-only.
 */
package com.ixtania.easycourier.partner.models.googlemaps;

public class Geometry {
    private Location location;

    public Location getLocation() {
        return location;
    }
}
