/*
 * Click handler that calls the map fragment's clearSelection on any click, which returns the
 * screen to search mode with no place selected.
 */
package me.zallarex.sendtosync.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MapFragment mapFragment;

    CloseClickListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(View v) {
        mapFragment.clearSelection();
    }
}
