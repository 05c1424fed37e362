package com.google.android.gms.maps;

/** Stand-in: the my-location button was clicked; true keeps the map from moving. */
public interface f {
    boolean a();
}
