/*
 * Keeps one analytics tracker per target for the whole process. initialize replaces the singleton
 * with an empty map, and getInstance returns null until initialize has run. get creates a target's
 * tracker on its first request and returns that same tracker afterwards, and because get is
 * synchronized on the instance, concurrent first requests still create only one.
 */
package com.ixtania.easycourier.partner;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one analytics tracker per target, made on first use.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Map<Target, Tracker> trackers = new HashMap<>();
    private final Context context;

    private AnalyticsTrackers(Context context) {
        // The application context is kept rather than the caller's, so the singleton never holds
        // on to an activity after it is destroyed.
        this.context = context.getApplicationContext();
    }

    /**
     * Called from the application's onCreate; each call starts with no trackers.
     */
    public static synchronized void initialize(Context context) {
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return instance;
    }

    public synchronized Tracker get(Target target) {
        if (!trackers.containsKey(target)) {
            trackers.put(target, GoogleAnalytics.getInstance(context).newTracker("YOUR_GA_TRACKING_ID"));
        }
        return trackers.get(target);
    }
}
