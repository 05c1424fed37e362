package android.support.v4.app;

/** Stand-in for the support library's fragment transaction, handing on to the framework one. */
public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container. */
    public FragmentTransaction a(int containerId, ad fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Commits. */
    public int a() {
        return transaction.commit();
    }
}
