/*
 * Reads the screen's pixel height from the display metrics of the context's resources.
 */
package com.ixrovel.panda.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
