package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support library's ContextCompat. */
public class d {

    /** The permission check result: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
