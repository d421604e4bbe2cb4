package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain ViewGroup holding the BaiduMap state. It draws
 * no tiles; markers, the info window and the user's position are child views placed at their
 * coordinates. A drag pans the map, a tap calls the map click listener, a long press the long
 * click listener.
 */
public class MapView extends ViewGroup {
    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mLoaded;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private static class LayoutParams extends ViewGroup.LayoutParams {
        LatLng position;
        int yOffset;

        LayoutParams(LatLng position, int yOffset) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.position = position;
            this.yOffset = yOffset;
        }
    }

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * The lifecycle calls do nothing here because nothing is rendered. The real MapView needs them
     * to pause, resume and release its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Pixels per degree at a zoom level: 256 pixels span the whole 360 degrees at level 0. */
    double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360 * getResources().getDisplayMetrics().density;
    }

    /** Before the first layout the map is taken as large as the screen. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void addAt(View view, LatLng position, int yOffset) {
        addView(view, new LayoutParams(position, yOffset));
    }

    void moveTo(View view, LatLng position) {
        ((LayoutParams) view.getLayoutParams()).position = position;
        requestLayout();
    }

    private LatLng fromScreen(float x, float y) {
        double ppd = pixelsPerDegree(mMap.mZoom);
        return new LatLng(mMap.mTarget.latitude - (y - mapHeight() / 2.0) / ppd,
                mMap.mTarget.longitude + (x - mapWidth() / 2.0) / ppd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /** Each child stands with its bottom centre on its coordinate, raised by its yOffset. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        double ppd = pixelsPerDegree(mMap.mZoom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = (int) ((r - l) / 2.0 + (lp.position.longitude - mMap.mTarget.longitude) * ppd);
            int y = (int) ((b - t) / 2.0 - (lp.position.latitude - mMap.mTarget.latitude) * ppd) - lp.yOffset;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
        if (!mLoaded && r > l) {
            mLoaded = true;
            if (mMap.mLoadedCallback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mMap.mLoadedCallback.onMapLoaded();
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMap.mTouchListener != null) {
            mMap.mTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only a one-finger drag, a tap and a long press are handled. Pinch and double-tap zoom,
        // which the real map supports, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > slop) {
                    mDragging = true;
                    if (mMap.mStatusListener != null) {
                        mMap.mStatusListener.onMapStatusChangeStart(mMap.getMapStatus());
                    }
                }
                if (mDragging) {
                    double ppd = pixelsPerDegree(mMap.mZoom);
                    mMap.mTarget = new LatLng(mMap.mTarget.latitude + (y - mLastY) / ppd,
                            mMap.mTarget.longitude - (x - mLastX) / ppd);
                    mLastX = x;
                    mLastY = y;
                    requestLayout();
                    if (mMap.mStatusListener != null) {
                        mMap.mStatusListener.onMapStatusChange(mMap.getMapStatus());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    if (mMap.mStatusListener != null) {
                        mMap.mStatusListener.onMapStatusChangeFinish(mMap.getMapStatus());
                    }
                } else if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    if (mMap.mLongClickListener != null) {
                        mMap.mLongClickListener.onMapLongClick(fromScreen(x, y));
                    }
                } else if (mMap.mClickListener != null) {
                    mMap.mClickListener.onMapClick(fromScreen(x, y));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
