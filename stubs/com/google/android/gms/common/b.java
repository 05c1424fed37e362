package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the Play-services availability check. The stand-in device has the services (0)
 * unless a test sets another result code with {@link #setStatus}.
 */
public class b {
    private static final b instance = new b();
    private static int status = 0;

    /** The availability checker. */
    public static b a() {
        return instance;
    }

    public static void setStatus(int resultCode) {
        status = resultCode;
    }

    /** 0 where the services are there, else the error code. */
    public int a(android.content.Context context) {
        return status;
    }

    /** Whether the user can resolve the error: services missing (1), out of date (2), disabled (3) or invalid (9). */
    public boolean a(int resultCode) {
        return resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 9;
    }

    /** The dialog that explains the error. */
    public Dialog a(Activity activity, int resultCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("This app needs Google Play services, which are not ready on this device (error "
                        + resultCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
