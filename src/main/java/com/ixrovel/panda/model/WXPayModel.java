/*
 * Wraps the WeChat SDK. initWXApi builds an API object on the application context and registers
 * APP_ID with it. getPayReq copies server-issued payment fields into a PayReq for that API to
 * send.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.entity.PaymentReqWeixin;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayModel {
    public static final String APP_ID = "YOUR_WX_APP_ID";

    
    /**
     * Each call creates and registers a new API instance.
     */
    public static IWXAPI initWXApi(){
    	IWXAPI msgApi = WXAPIFactory.createWXAPI(App.getContext(), null);
		// 将该app注册到微信
		msgApi.registerApp(APP_ID);
    	return msgApi;
    }
    
    /**
     * Fields are copied unchanged; none is validated or defaulted here.
     */
    public static PayReq getPayReq(PaymentReqWeixin reqWeixin){
    	PayReq request = new PayReq();
		request.appId = reqWeixin.appId;
		request.partnerId = reqWeixin.partnerId;
		request.prepayId = reqWeixin.prepayId;
		request.packageValue = reqWeixin.packageValue;
		request.nonceStr = reqWeixin.nonceStr;
		request.timeStamp = reqWeixin.timeStamp;
		request.sign = reqWeixin.sign;
		return request;
    }
    
}
