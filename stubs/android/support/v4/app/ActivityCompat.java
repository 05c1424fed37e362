package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's ActivityCompat. */
public class ActivityCompat {

    /** Whether to explain the permission before asking for it. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
