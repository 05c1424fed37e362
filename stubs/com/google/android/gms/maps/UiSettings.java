package com.google.android.gms.maps;

/** Stand-in for the map's UI settings. */
public class UiSettings {
    private boolean mapToolbarEnabled = true;

    /** Shows or hides the map toolbar. */
    public void a(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
