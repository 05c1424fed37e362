package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's alert dialog: a framework AlertDialog. */
public class v extends AlertDialog {

    v(Context context) {
        super(context);
    }

    /** Sets the message. */
    public void a(CharSequence message) {
        setMessage(message);
    }

    /** Sets the button {@code which} (BUTTON_POSITIVE, BUTTON_NEUTRAL, ...). */
    public void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }
}
