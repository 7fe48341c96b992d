package com.ixtania.easycourier.partner.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A position as the server stores it for the user (latitude/longitude; Google's answers say
 * lat/lng).
 */
public class Address implements Serializable {
    /**
     * Either key is read, but only "latitude" and "longitude" are written. A missing key leaves
     * 0.0.
     */
    @SerializedName(value = "latitude", alternate = "lat")
    private double latitude;
    @SerializedName(value = "longitude", alternate = "lng")
    private double longitude;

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
}
