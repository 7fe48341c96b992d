/*
 * Public latitude and longitude doubles, both 0.0 until assigned.
 */
package com.ixtania.easycourier.partner.wrappers;

public class LocationWrapper {
    public double latitude;
    public double longitude;
}
