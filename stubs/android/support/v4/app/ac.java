package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

/** Stand-in for the support library's dialog fragment: a fragment that shows the dialog it makes. */
public class ac extends ad {
    private Dialog dialog;

    /** Makes the dialog. */
    public Dialog c(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /** Adds this fragment with the tag; the dialog shows once the fragment starts. */
    public void a(FragmentTransaction transaction, String tag) {
        transaction.transaction.add(this, tag);
        transaction.a();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            dialog = c(null);
        }
        dialog.show();
    }

    /** Dismisses the dialog and removes this fragment. */
    public void a() {
        if (dialog != null) {
            dialog.dismiss();
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
