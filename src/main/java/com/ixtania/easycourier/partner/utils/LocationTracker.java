package com.ixtania.easycourier.partner.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixtania.easycourier.partner.EasyCourier;

/**
 * Shared source of the device position: the newest last known fix of the platform's providers.
 */
public class LocationTracker {
    private static LocationTracker instance;

    /**
     * synchronized, so two threads asking at once get the same instance.
     */
    public static synchronized LocationTracker shareInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Returns null when no provider has a fix or location permission is missing.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) EasyCourier.context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, so a disabled provider is skipped
            // even when it holds a fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Newest fix wins, not the most accurate: a coarse fix taken later beats an older
                // precise one.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
