package com.ixtania.easycourier.partner.models.response;

/**
 * The visitor's country as ISO code, e.g. "MY".
 */
public class CountryFromIP {
    /**
     * No setter; null when the answer lacks it.
     */
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
