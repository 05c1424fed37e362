package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the builder of an analytics event hit. */
public class l {
    private final Map<String, String> hit = new HashMap<>();

    public l() {
        hit.put("&t", "event");
    }

    /** The event's category. */
    public l a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** The event's action. */
    public l b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** The hit. */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
