package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for an analytics tracker: each hit is written to the log under the tag Tracker. */
public class q {
    private final String trackingId;
    boolean screens;

    q(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Turns screen tracking on or off. */
    public void b(boolean enabled) {
        screens = enabled;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + hit);
    }
}
