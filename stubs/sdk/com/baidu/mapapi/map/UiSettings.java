package com.baidu.mapapi.map;

import android.graphics.Point;

/**
 * Stand-in for the Baidu map SDK's UiSettings. The stand-in map neither rotates nor tilts and
 * draws no compass, so the settings change nothing.
 */
public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public boolean isCompassEnabled() {
        return false;
    }

    public void setCompassPosition(Point point) {
    }
}
