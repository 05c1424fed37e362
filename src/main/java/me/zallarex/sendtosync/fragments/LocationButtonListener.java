/*
 * Map location-button callback that returns true when device location is turned off, after showing
 * a short toast asking the user to enable it; otherwise it returns false.
 */
package me.zallarex.sendtosync.fragments;

class LocationButtonListener implements com.google.android.gms.maps.f {
    final MapFragment mapFragment;

    LocationButtonListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public boolean a() {
        boolean result = !MapFragment.isLocationEnabled(mapFragment.i().getApplicationContext());
        if (result) {
            mapFragment.toaster.showShortToast("Please enable location services on your device first.");
        }

        return result;
    }
}
