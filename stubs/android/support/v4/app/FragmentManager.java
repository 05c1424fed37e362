package android.support.v4.app;

/** Stand-in for the support library's fragment manager, handing on to the framework one. */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** The fragment with this id, or null. */
    public ad a(int id) {
        return (ad) manager.findFragmentById(id);
    }
}
