package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's v4 FragmentActivity: a platform activity whose support
 * fragment manager wraps the platform one.
 */
public class FragmentActivity extends Activity {
    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            // Unlike the support library, whose manager is separate from the platform one, this
            // manager shares the platform's fragments.
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }
}
