package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's v4 FragmentStatePagerAdapter: each page is a fragment that
 * getItem() makes, added to the pager when the page is shown and removed when it leaves.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager mManager;
    private android.app.FragmentTransaction mTransaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mManager = fm.mManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unlike the support class, the removed fragment's state is not saved, so a page shown
        // again starts fresh.
        transaction().remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitAllowingStateLoss();
            mTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private android.app.FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mManager.beginTransaction();
        }
        return mTransaction;
    }
}
