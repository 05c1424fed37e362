/*
 * Keeps one tracker for the whole app, built from the global_tracker XML on first request and
 * synchronized so concurrent callers share it.
 */
package me.zallarex.sendtosync;

import android.app.Application;

import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.q;

public class SyncApplication extends Application {
	private q tracker;
	
	public synchronized q getTracker() {
	    if (tracker == null) {
	      h analytics = h.a(this);
	      tracker = analytics.a(R.xml.global_tracker);
	     }
	     return tracker;
    }
}
