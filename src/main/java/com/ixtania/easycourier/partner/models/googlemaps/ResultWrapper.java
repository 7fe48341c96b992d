package com.ixtania.easycourier.partner.models.googlemaps;

import java.util.List;

/**
 * A geocoding answer: status ("OK" on success) and its results.
 */
public class ResultWrapper {
    private String status;
    /**
     * Check status before results. Results are null when the key is absent.
     */
    private List<AddressItem> results;

    public String getStatus() {
        return status;
    }

    public List<AddressItem> getResults() {
        return results;
    }
}
