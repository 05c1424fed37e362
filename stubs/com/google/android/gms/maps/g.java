package com.google.android.gms.maps;

import android.location.Location;

/** Stand-in: the device's location changed. */
public interface g {
    void a(Location location);
}
