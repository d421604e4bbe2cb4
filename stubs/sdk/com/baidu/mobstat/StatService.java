package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's statistics service (analytics): events are only logged.
 */
public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d("StatService", eventId + " " + label + " " + acc);
    }
}
