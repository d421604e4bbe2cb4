package android.support.v4.app;

/**
 * Stand-in for the support library's v4 Fragment: the platform fragment itself, whose own
 * getChildFragmentManager() serves the nested fragments.
 */
public class Fragment extends android.app.Fragment {
}
