/*
 * Click handler for the map fragment's star button that opens a FavoriteDialog for the activity's
 * selected place, passing that place's name as the starting nickname.
 */
package me.zallarex.sendtosync.fragments;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final MapFragment mapFragment;

    FavoriteClickListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 is chosen when the selected place is already a favorite, which gives the edit
        // layout with a remove button; otherwise mode 0 gives the new-favorite layout.
        if (mapFragment.activity.isFavorite(mapFragment.activity.getSelected())) {
            FavoriteDialog.newInstance(1, mapFragment.activity.getSelected().getName())
                    .a(mapFragment.i().f().a(), FavoriteDialog.class.toString());
        } else {
            FavoriteDialog.newInstance(0, mapFragment.activity.getSelected().getName())
                    .a(mapFragment.i().f().a(), FavoriteDialog.class.toString());
        }
    }
}
