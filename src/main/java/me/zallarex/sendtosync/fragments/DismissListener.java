/*
 * Click handler that calls the favorite dialog's a method on any click; FavoriteDialog attaches it
 * to its left button.
 */
package me.zallarex.sendtosync.fragments;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final FavoriteDialog dialog;

    DismissListener(FavoriteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.a();
    }
}
