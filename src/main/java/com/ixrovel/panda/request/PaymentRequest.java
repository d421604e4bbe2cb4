/*
 * Starts a payment: the constructor takes the channel, the payment type and the coupons to apply,
 * and getParams sends the enum constant names as strings plus the coupon list serialized to JSON
 * by fastjson.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.PaymentResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:支付请求
 * 
 */

public class PaymentRequest extends BaseRequest<PaymentResponse> {


	/**
	 * Constant names are sent verbatim as paymentChannel, so renaming a constant changes the value
	 * the server receives.
	 */
	public enum METHOD_PAY{
		weixin,
		alipay,
		balance
	}
	public enum TYPE_PAY{
		prepay,
		rentFee,
	}
	private PaymentRequest.METHOD_PAY mMethodPay;
	private PaymentRequest.TYPE_PAY mTypePay;
	List<Coupon> mCouponList;

	
	public PaymentRequest(Context context, PaymentRequest.METHOD_PAY methodPay,
						  PaymentRequest.TYPE_PAY typePay, List<Coupon> couponRecords) {
		super(context);
		this.mMethodPay = methodPay;
		this.mTypePay = typePay;
		this.mCouponList = couponRecords;
		// A null coupon list becomes an empty one, so couponRecords always holds a JSON array, for
		// example [] when no coupons were passed.
		if (mCouponList == null)  mCouponList = new ArrayList<>();
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put("token", UserInfoModel.getInstance().getToken());
		map.put("paymentChannel", String.valueOf(mMethodPay));
		map.put("paymentType", String.valueOf(mTypePay));

		map.put("couponRecords", JSON.toJSONString(mCouponList));

		return map;
	}

	@Override
	protected String getUrl() {
		return WebConfig.PEYMENT_URL;
	}

}
