package android.support.v7.app;

import android.content.Context;

/** Stand-in for the support library's alert dialog builder. */
public class w {
    private final Context context;

    public w(Context context) {
        this.context = context;
    }

    /** Creates the dialog. */
    public v b() {
        return new v(context);
    }
}
