// Stand-in for Google Play services' GoogleAnalytics (not served): hands out trackers that keep
// their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    /**
     * Returns a new instance each time, unlike the SDK's shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /**
     * The tracking id is ignored.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
