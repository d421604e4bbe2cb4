/*
 * Returns a trade number and the PaymentReq parameters for a payment, the same shape as
 * PayRentResponse.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.PaymentReq;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class PaymentResponse extends BaseResponse {
    private static final long serialVersionUID = 6452621697351321781L;

    //交易订单号
    public String tradeNo;

    //支付请求参数
    public PaymentReq paymentReq;


    public PaymentResponse () {
        super();
    }
}
