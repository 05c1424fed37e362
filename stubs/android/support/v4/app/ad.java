package android.support.v4.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.x;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the support library's fragment: a framework Fragment. */
public class ad extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** Makes the fragment's view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Receives the result of {@link #a(String[], int)}. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The host activity. */
    public final x i() {
        return (x) getActivity();
    }

    /** The manager of the fragments inside this one. */
    public final FragmentManager l() {
        return new FragmentManager(getChildFragmentManager());
    }

    /** Asks for permissions. */
    public final void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** A string resource. */
    public final String a(int resId) {
        return getString(resId);
    }

    /** Sets the arguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** The arguments. */
    public final Bundle h() {
        return getArguments();
    }
}
