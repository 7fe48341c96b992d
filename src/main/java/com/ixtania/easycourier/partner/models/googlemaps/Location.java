package com.ixtania.easycourier.partner.models.googlemaps;

import com.ixtania.easycourier.partner.models.Address;

/**
 * A place: the user's location (sent as latitude/longitude) and a geocoding result's
 * geometry.location (read from lat/lng).
 */
public class Location extends Address {
    /**
     * These fields are only set, never read, in this class.
     */
    private String route;
    private String city;
    private String country;
    private String country_code;

    public void setRoute(String route) {
        this.route = route;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Same values as getLatitude and getLongitude, under the geocoding names. Either JSON key
     * fills them.
     */
    public double getLat() {
        return getLatitude();
    }

    public double getLng() {
        return getLongitude();
    }
}
