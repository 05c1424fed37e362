package com.google.android.gms.maps;

/** Stand-in: the map is ready. */
public interface l {
    void a(c map);
}
