/*
 * Handles the map fragment's main button. In send mode it starts a SendTask for the activity's
 * selected place using the phone number from PlaceStorage, plays the send animation and records an
 * analytics event. Outside send mode it calls the activity's expandSearch.
 */
package me.zallarex.sendtosync.fragments;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.SyncApplication;
import me.zallarex.sendtosync.activities.MainActivity;

class SendClickListener implements View.OnClickListener {
    final MapFragment mapFragment;

    SendClickListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(View v) {
        if (mapFragment.sendMode) {
            // A missing or incomplete place is never sent; the user gets a long toast and a debug
            // log instead.
            if (mapFragment.activity.getSelected() != null && mapFragment.activity.getSelected().isComplete()) {
                // AsyncTask runs the request off the UI thread, so the animation and analytics
                // event below happen before any reply arrives.
                new SendTask(
                        mapFragment,
                        mapFragment.settings.getPhoneNumber(),
                        mapFragment.activity.getSelected().getName(),
                        mapFragment.activity.getSelected()
                ).execute();

                Animation animation = AnimationUtils.loadAnimation(mapFragment.i(), R.anim.send_animation);
                mapFragment.sendButton.startAnimation(animation);

                SyncApplication sa = (SyncApplication) mapFragment.i().getApplication();
                sa.getTracker().a(new com.google.android.gms.analytics.l().a("MapFragment").b("Send").a());
            } else {
                mapFragment.toaster.showLongToast("Error - Invalid Address");
                Log.d(MapFragment.TAG, "ERROR: Invalid Address");
            }
        } else {
            ((MainActivity) mapFragment.i()).expandSearch();
        }
    }
}
