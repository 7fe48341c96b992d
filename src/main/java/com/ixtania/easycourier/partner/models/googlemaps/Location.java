package com.ixtania.easycourier.partner.models.googlemaps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place: the user's location (sent as latitude/longitude) and a geocoding result's
 * geometry.location (read from lat/lng).
 */
public class Location implements Serializable {
    private String route;
    private String city;
    private String country;
    private String country_code;
    @SerializedName(value = "latitude", alternate = "lat")
    private double latitude;
    @SerializedName(value = "longitude", alternate = "lng")
    private double longitude;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }
}
