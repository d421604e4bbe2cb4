/*
 * Encodes a bitmap into in-memory PNG bytes, recycling the source only when asked.
 */
package com.ixrovel.panda.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class DensityUtils {

    /**
     * 图片压缩为PNG字节（微信分享的缩略图），needRecycle为true时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes only after compress has read the pixels; the bitmap can no longer be
        // drawn afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
