/*
 * Pages jump at once with no scroll animation, and the listener only ever gets onPageSelected. The
 * support ViewPager also reports onPageScrolled and scroll-state changes while dragging.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's v4 ViewPager: shows one page of its adapter at a time, keeps
 * the pages beside it ready, changes page on a horizontal swipe or on setCurrentItem, and tells its
 * page-change listener.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class ItemInfo {
        Object object;
        int position;
    }

    private final List<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private OnPageChangeListener mListener;
    private float mDownX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            for (ItemInfo item : mItems) {
                mAdapter.destroyItem(this, item.position, item.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        requestLayout();
        if (mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    /** Keeps the current page and its two neighbours, and lets the others go. */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo item = mItems.get(i);
            if (Math.abs(item.position - mCurItem) > 1 || item.position >= count) {
                mAdapter.destroyItem(this, item.position, item.object);
                mItems.remove(i);
            }
        }
        // The off-screen limit is fixed at one page on each side here. The support class lets
        // setOffscreenPageLimit change it.
        for (int p = Math.max(0, mCurItem - 1); p <= Math.min(count - 1, mCurItem + 1); p++) {
            if (infoForPosition(p) == null) {
                ItemInfo item = new ItemInfo();
                item.position = p;
                item.object = mAdapter.instantiateItem(this, p);
                mItems.add(item);
            }
        }
        mAdapter.finishUpdate(this);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo item : mItems) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo item : mItems) {
            if (mAdapter.isViewFromObject(child, item.object)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo item = mAdapter == null ? null : infoForChild(child);
            int left = item == null ? width : (item.position - mCurItem) * width;
            child.layout(left, 0, left + width, b - t);
            // Pages other than the current one are made invisible here. The support ViewPager
            // leaves them visible and only places them off-screen.
            child.setVisibility(item != null && item.position == mCurItem ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > getWidth() / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // The page changes only when the finger lifts after travelling a quarter of the
                // width. The support class also weighs fling velocity.
                if (Math.abs(dx) > getWidth() / 4f) {
                    setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
