package com.baidu.mapapi.map;

import android.graphics.Point;

/**
 * Stand-in for the Baidu map SDK's UiSettings. The stand-in map neither rotates, tilts nor draws
 * a compass, so these settings are only kept.
 */
public class UiSettings {
    private boolean mRotateGesturesEnabled = true;
    private boolean mOverlookingGesturesEnabled = true;
    private Point mCompassPosition;

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return false;
    }

    public void setCompassPosition(Point point) {
        mCompassPosition = point;
    }
}
