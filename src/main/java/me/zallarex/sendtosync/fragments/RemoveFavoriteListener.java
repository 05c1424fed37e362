/*
 * Remove-button handler for FavoriteDialog that casts the dialog's i() value to MainActivity and
 * removes that activity's selected place from favorites. It then calls the dialog's a method.
 */
package me.zallarex.sendtosync.fragments;

import android.view.View;

import me.zallarex.sendtosync.activities.MainActivity;

class RemoveFavoriteListener implements View.OnClickListener {
    final FavoriteDialog dialog;

    RemoveFavoriteListener(FavoriteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) dialog.i()).removeFavorite(((MainActivity) dialog.i()).getSelected());
        dialog.a();
    }
}
