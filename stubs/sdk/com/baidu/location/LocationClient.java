package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device): once started it reports the
 * position that the system property "panda.location" gives as "lat,lng,city[,address]"
 * (default: central Shanghai) to its listeners on the main thread, once, then again every scan
 * span when the span is at least 1000 ms.
 */
public class LocationClient {
    static final String DEFAULT_LOCATION = "31.2304,121.4737,上海市,上海市黄浦区人民大道";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    /**
     * The context is ignored; the real client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    private BDLocation locate() {
        String[] parts = System.getProperty("panda.location", DEFAULT_LOCATION).split(",");
        String city = parts.length > 2 ? parts[2] : null;
        String address = parts.length > 3 ? parts[3] : city;
        boolean needAddress = mOption.isNeedAddress;
        // The radius is always 10 here; the real client reports each fix's own accuracy.
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                10f, needAddress ? city : null, needAddress ? address : null);
    }
}
