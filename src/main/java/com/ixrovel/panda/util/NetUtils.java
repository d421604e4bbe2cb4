/*
 * Checks whether an active network is connected, and can tell the user by a short toast when it is
 * not.
 */
package com.ixrovel.panda.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both count as
        // disconnected.
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * showErr为true时，没有网络就提示用户
     */
    public static boolean isConnected(Context context, boolean showErr) {
        // The toast only informs; the caller still gets false and decides what to do.
        boolean connected = isConnected(context);
        if (!connected && showErr) {
            Toast.makeText(context, "未检测到网络，请连接网络后重试", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
