/*
 * Application subclass that owns one AppManager and routes scanning, connecting, notification,
 * writes and disconnecting through the single device object that manager holds. onCreate builds
 * the manager, stores the application context in a static field read by getContext,
 * getAppVersionName and IBLE.app, then sets up the image loader. Write and notification calls act
 * only on manager.cubicBLEDevice, so connectToDevice must run first; closeConnect disconnects and
 * clears it. Adapter checks go through the static AppManager.bleAdapter.
 */
package com.ixrovel.panda.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrovel.panda.util.LogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 说白了，就是所有蓝牙相关操作封装成本文件的调用
 */
public class App extends Application {

    private static final String TAG = "App";

    /**
     * Created in onCreate; its cubicBLEDevice field is the one connection every device call here
     * uses, set by connectToDevice and cleared by closeConnect.
     */
    private AppManager manager;

    /**
     * Null until onCreate runs, so static readers depend on onCreate having run first;
     * getAppVersionName then catches the failure and returns "".
     */
    public static Context mContext;

    public static final String RFSTAR_CHARACTERISTIC_ID = "com.rfstar.kevin."
            + "service.characteristic";

    private static final String FFE0 = "ffe0";// 主服务uuid
    private static final String FFE4 = "ffe4";// 用于接收的特征uuid
    /**
     * FFE5 with FFE9 is the pair sendOrder writes to; FFC0 with FFC1 takes the pin write and FFC0
     * with FFC2 the pin notification.
     */
    private static final String FFE5 = "ffe5";
    private static final String FFE9 = "ffe9";
    private static final String FFC0 = "ffc0";
    private static final String FFC1 = "ffc1";
    private static final String FFC2 = "ffc2";

    public static final String ACTION_GATT_CONNECTED = "com.rfstar.kevin.service.ACTION_GATT_CONNECTED"; // 连接
    public static final String ACTION_GATT_DISCONNECTED = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED";// 断开
    public static final String ACTION_GATT_CONNECTING = "com.rfstar.kevin.service.ACTION_GATT_CONNECTING";// 正在连接
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"; // 扫描服务
    public static final String ACTION_GATT_SERVICES_INCOMPLETE = "com.rfstar.kevin.service.ACTION_GATT_SERVICES_INCOMPLETE";// 扫描服务没有完成
    public static final String ACTION_DATA_AVAILABLE = "com.rfstar.kevin.service.ACTION_DATA_AVAILABLE"; // 有效数据
    public static final String EXTRA_DATA = "com.rfstar.kevin.service.EXTRA_DATA"; // 扩展数据
    public static final String ACTION_GATT_DISCONNECTED_DISCVOER = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED_DISCOVER";
    public static final String ACTION_READ_ENABLE = "com.rfstar.kevin.service.ACTION_READ_ENABLE";
    public static final String ACTION_GAT_RSSI = "com.rfstar.kevin.service.RSSI";

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is built before mContext is set, so it is given the context directly rather
        // than through getContext.
        manager = new AppManager(getApplicationContext(), this);
        mContext = getApplicationContext();
        initImageLoader();
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)// 开启内存缓存
                .cacheOnDisc(true)// 开启硬盘缓存
                .build();
        // Images are cached in memory and on disc with MD5-hashed file names, load below normal
        // thread priority, and the newest queued task runs first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * The delegate is attached only if a device already exists; otherwise it has to be supplied
     * later through connectToDevice.
     */
    public void start(Activity activity, IBLE delegate) {
        setBroadcastReceiver(delegate);
        startScan();
        isEnable(activity);

    }

    public boolean isNull() {
        return manager.cubicBLEDevice == null ? true : false;
    }

    private void startScan() {
        manager.startScanBluetoothDevice();
    }

    public void stopScan() {
        manager.stopScanBluetoothDevice();
    }

    private boolean isEnable(Activity activity) {
        return manager.isEnabled(activity);
    }

    /**
     * 是否打开蓝牙特性值，就是打开传输数据
     *
     * @param enable
     */

    public void enableReceived(boolean enable) {
        // Has no effect until connectToDevice has created a device.
        if (!isNull()) {
            manager.cubicBLEDevice.setNotification(FFE0, FFE4, enable);
        }
    }

    public void closeConnect() {
        LogUtil.i(TAG, "closeConnect");
        if (manager.cubicBLEDevice != null) {
            manager.cubicBLEDevice.disconnectedDevice();
            // Clearing the reference makes isNull return true, so later writes and notification
            // calls are skipped until connectToDevice runs again.
            manager.cubicBLEDevice = null;
        }
    }

    public void sendOrder(String order) {
        if (manager.cubicBLEDevice != null) {
            manager.cubicBLEDevice.writeValue(FFE5, FFE9, order);
        }
    }

    private void setBroadcastReceiver(IBLE delegate) {
        if (manager.cubicBLEDevice != null) {
            manager.cubicBLEDevice.setBLEBroadcastDelegate(delegate);
        }
    }

    public void setScanListener(IBLE listener) {
        manager.setRFstarBLEManagerListener(listener);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 防劫持 发送密码
     *
     * @param listener
     */
    public void sendPinOrder(IBLE listener, String btPairCode) {
        LogUtil.i(TAG, "发送防劫持密钥..." + btPairCode + btPairCode);
        if (btPairCode != null) {
            // The code is sent twice in one write, so 1234 becomes 12341234; a null code sends
            // nothing.
            manager.cubicBLEDevice.writeValue(FFC0, FFC1, btPairCode + btPairCode);
        }
    }

    public void enableBtPairCode(IBLE listener) {
        if (manager.cubicBLEDevice != null) {
            // The listener is attached before FFC2 notifications are turned on, so data from that
            // characteristic reaches it.
            setBroadcastReceiver(listener);
            manager.cubicBLEDevice.setNotification(FFC0, FFC2, true);
        }
    }

    /**
     * 请求打开蓝牙
     */
    public void checkBluetoothState() {
        // Turns the adapter on directly, without asking the user, and only when it is off.
        if (!AppManager.bleAdapter.isEnabled()) {
            AppManager.bleAdapter.enable();
        }
    }

    public boolean isBluetoothOpen() {
        return AppManager.bleAdapter.isEnabled();
    }

    public void openBluetooth() {
        AppManager.bleAdapter.enable();
    }

    public void connectToDevice(BluetoothDevice device, IBLE listener) {
        LogUtil.i(TAG, "connectToDevice...." + device.getAddress());
        // Overwrites manager.cubicBLEDevice, so every later write, notification and disconnect
        // call acts on this device.
        manager.cubicBLEDevice = new CubicBLEDevice(getApplicationContext(), device);
        manager.cubicBLEDevice.setBLEBroadcastDelegate(listener);
    }
    /**
     * 获取当前软件版本信息
     *
     * @return
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty name yields ""; if the lookup throws, the exception is caught and
            // the initial "" is returned.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
