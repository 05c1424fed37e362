/*
 * Keeps one instance per application context, registered for activity lifecycle callbacks. It
 * remembers every tracker it makes so that each started activity logs a screenview hit, keyed by
 * the activity's class name, on the trackers whose screens flag is on.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play-services analytics: no hit leaves the device. It makes trackers from their
 * configuration and reports each started activity to the trackers that track screens.
 */
public class h implements Application.ActivityLifecycleCallbacks {
    private static h instance;
    private final Context context;
    private final List<q> trackers = new ArrayList<>();

    private h(Context context) {
        this.context = context;
    }

    /** The one analytics instance of the application. */
    public static synchronized h a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new h(context.getApplicationContext());
            ((Application) instance.context).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** A tracker from its XML configuration, whose ga_trackingId names the property. */
    public q a(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker configuration", e);
        }
        q tracker = new q(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (q tracker : trackers) {
            if (tracker.screens) {
                Map<String, String> hit = new HashMap<>();
                hit.put("&t", "screenview");
                hit.put("&cd", activity.getClass().getName());
                tracker.a(hit);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
