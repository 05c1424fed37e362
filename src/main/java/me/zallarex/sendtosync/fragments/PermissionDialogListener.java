/*
 * OK handler for the explanation dialog that MapFragment shows. It closes that dialog, then has
 * the fragment request fine location with code 1111, the code its result handler checks.
 */
package me.zallarex.sendtosync.fragments;

import android.content.DialogInterface;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final MapFragment mapFragment;

    PermissionDialogListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        mapFragment.a(
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                1111);
    }
}
