package com.ixtania.easycourier.partner.models.response;

import com.ixtania.easycourier.partner.models.Address;

/**
 * The stored position, as Address.
 */
public class LocationTrackerRes extends Address {
}
