package com.ixtania.easycourier.partner.models;

/**
 * country_code is the phone calling code (e.g. "44"); alpha2 is the ISO code (e.g. "GB").
 */
public class Country {
    /**
     * Read-only: there are no setters, so values come only from deserialization.
     */
    private String name;
    private String country_code;
    private String alpha2;

    public String getName() {
        return name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getAlpha2() {
        return alpha2;
    }
}
