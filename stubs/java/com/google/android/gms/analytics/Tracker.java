// Stand-in for Google Play services' analytics Tracker (not served): keeps the hits it is sent,
// each with the screen name set at the time.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Keeps each hit, readable through getHits, instead of sending it.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("screenName", screenName);
        hits.add(kept);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
