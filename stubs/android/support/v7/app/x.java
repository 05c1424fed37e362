package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/** Stand-in for the support library's activity base: a framework Activity. */
public class x extends Activity {

    /** The activity's fragment manager. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    /** The activity's action bar, or null when the theme has none. */
    public ActionBar g() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
