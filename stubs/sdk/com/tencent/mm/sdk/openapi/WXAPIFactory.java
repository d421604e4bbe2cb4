package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (billing and sharing): WeChat is not installed, so
 * registerApp and sendReq answer false and the supported API level is 0; nothing is ever paid.
 */
public class WXAPIFactory {

    /**
     * Ignores context and appId, which the SDK's API uses.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "sendReq " + req.getClass().getSimpleName() + ": 未安装微信");
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}
