package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (billing and sharing): WeChat is not installed, so
 * registerApp and sendReq answer false and the supported API level is 0; nothing is ever paid.
 * Only a test's own call to setWXAppInstalled(true) makes them accept requests, which are then
 * only logged.
 */
public class WXAPIFactory {
    private static boolean sInstalled;

    public static void setWXAppInstalled(boolean installed) {
        sInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return sInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "sendReq " + req.getClass().getSimpleName() + (sInstalled ? "" : ": 未安装微信"));
                return sInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return sInstalled ? 0x21020001 : 0;
            }
        };
    }
}
