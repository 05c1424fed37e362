/*
 * Location callback that acts only on the first report after the map fragment's view is built. It
 * turns that report into a LatLng and passes it with the value 12 to the shared static map.
 */
package me.zallarex.sendtosync.fragments;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

class LocationChangeListener implements com.google.android.gms.maps.g {
    final MapFragment mapFragment;

    LocationChangeListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void a(Location location) {
        if (!mapFragment.initialLocationSet) {
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            if (MapFragment.map != null) {
                MapFragment.map.b(com.google.android.gms.maps.b.a(loc, 12));
            }
        }
        // This is set even when map is null, so a report that arrives before the map is stored is
        // never applied later.
        mapFragment.initialLocationSet = true;
    }
}
