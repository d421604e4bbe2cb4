package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's v4 PagerAdapter: the pages that a ViewPager shows.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /**
     * Abstract here. In the support class it has a default that throws when it is not overridden.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void finishUpdate(ViewGroup container) {
    }
}
