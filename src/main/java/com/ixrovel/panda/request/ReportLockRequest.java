/*
 * Builds the request that reports one lock operation to WebConfig.REPORTLOCK_URL, answered by
 * ReportLockResponse. The values sent are the lock id, operation code, method, result, lock
 * battery, operation type and time, phone battery and signal strength. All of them come in through
 * the constructor, which also reads the phone's current network type once. getParams later merges
 * them with the base parameters and the token of the signed-in user. Setters can change most
 * values before getParams runs, but the network type stays fixed after construction.
 */
package com.ixrovel.panda.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ReportLockResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ReportLockRequest extends BaseRequest<ReportLockResponse> {

    // 开门类型 离线开门
    public static final String OPER_TYE_OFFLINE = "offline";
    // 开门类型 在线开门
    public static final String OPER_TYE_ONLINE = "online";

    /**
     * 锁ID
     */
    private String mLockId;

    /**
     * 操作码
     */
    private String mOper;

    /**
     * 开关门方式
     */
    private String mMethod;

    /**
     * 开关门结果
     */
    private String mLockResult;

    /**
     * 电池电量
     */
    private String mBattery;

    /**
     * 操作类型
     */
    private String mOperType;

    /**
     * 操作时间
     */
    private String mOperTime;

    /**
     * 手机电量
     */
    private String mMobileBattery;

    /**
     * 网络类型
     */
    private String mNetworkType = "M";

    /**
     * 信号强度
     */
    private String mRssi = "0";

    /**
     * Each argument is stored as given, without checks. rssi overwrites the "0" field default, and
     * the network type is not an argument but is looked up from the context at this point.
     */
    public ReportLockRequest(Context context, String mLockId, String mOper, String mMethod, String mLockResult, String mBattery, String mOperType, String mOperTime, String mobileBattery, String rssi) {
        super(context);
        this.mLockId = mLockId;
        this.mOper = mOper;
        this.mMethod = mMethod;
        this.mLockResult = mLockResult;
        this.mBattery = mBattery;
        this.mOperType = mOperType;
        this.mOperTime = mOperTime;
        setMobileBattery(mobileBattery);
        this.mRssi = rssi;
        // Computed once here, so a report built on Wi-Fi and sent after switching to mobile data
        // still says "Wifi".
        this.mNetworkType = obtainNetworkType(context);
    }

    // 获取网络类型
    private String obtainNetworkType(Context context) {

        // Starts at "M", the value kept for every case not matched below: no active network, a
        // connection that is neither Wi-Fi nor mobile, or an unlisted mobile subtype.
        String strNetworkType = "M";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reading the active network needs the ACCESS_NETWORK_STATE permission; null means no
        // network is active.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            strNetworkType = "M";
        }
        else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "Wifi";

            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                // Maps the mobile subtype to a short code: GPRS gives "U2", EDGE "M2", CDMA "T2"
                // and HSDPA "U3", while EVDO 0, EVDO A, EVDO B and LTE all give "T3". For example,
                // an LTE connection yields "T3".
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // U2
                        strNetworkType = "U2";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        strNetworkType = "M2"; // M2
                        break;

                    case TelephonyManager.NETWORK_TYPE_CDMA: // T2
                    {
                        strNetworkType = "T2";
                    }
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // T3
                        strNetworkType = "T3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // T3
                        strNetworkType = "T3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // U3
                        strNetworkType = "U3";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_B:

                        strNetworkType = "T3";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:

                        strNetworkType = "T3";
                        break;

                    default:
                        strNetworkType = "M";
                }
            }
        }

        return strNetworkType;
    }

    public String getLockId() {
        return mLockId;
    }

    public void setLockId(String id) {
        this.mLockId = id;
    }

    public String getOper() {
        return mOper;
    }

    public void setOper(String oper) {
        this.mOper = oper;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public String getLockResult() {
        return mLockResult;
    }

    public void setLockResult(String lockResult) {
        this.mLockResult = lockResult;
    }

    public String getBattery() {
        return mBattery;
    }

    public void setBattery(String battery) {
        this.mBattery = battery;
    }

    public String getOperType() {
        return mOperType;
    }

    public void setOperType(String operType) {
        this.mOperType = operType;
    }

    public String getOperTime() {
        return mOperTime;
    }

    public void setOperTime(String operTime) {
        this.mOperTime = operTime;
    }

    @Override
    public Map<String, String> getParams() {
        // Starts from the base class map so its common parameters are kept; put adds the keys
        // below, or replaces any with the same name.
        Map<String, String> params = super.getParams();
        // The token is read from the UserInfoModel singleton at the moment getParams runs, not at
        // construction, so it reflects whoever is signed in then.
        params.put("token", UserInfoModel.getInstance().getToken());
        // Server keys differ from the field names: mLockId goes as "lockid", mBattery as
        // "batteryVolume" and mRssi as "signalStrength".
        params.put("lockid", mLockId);
        params.put("oper", mOper);
        params.put("method", mMethod);
        params.put("lockResult", mLockResult);
        params.put("batteryVolume", mBattery);
        params.put("operType", mOperType);
        params.put("operTime", mOperTime);
        params.put("mobileBattery", mMobileBattery);
        // Always one of "Wifi", "M", "U2", "M2", "T2", "U3" or "T3", as chosen by
        // obtainNetworkType.
        params.put("networkType", mNetworkType);
        params.put("signalStrength", mRssi);
        return params;
    }

    @Override
    protected String getUrl() {
        return WebConfig.REPORTLOCK_URL;
    }

    public String getMobileBattery() {
        return mMobileBattery;
    }

    public void setMobileBattery(String mobileBattery) {
        this.mMobileBattery = mobileBattery;
    }
}
