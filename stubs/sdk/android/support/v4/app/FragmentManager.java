package android.support.v4.app;

/**
 * Stand-in for the support library's v4 FragmentManager: wraps the platform fragment manager.
 */
public class FragmentManager {
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public Fragment findFragmentById(int id) {
        // A platform fragment that is not this Fragment throws ClassCastException here. The
        // support manager holds only support fragments.
        return (Fragment) mManager.findFragmentById(id);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }
}
