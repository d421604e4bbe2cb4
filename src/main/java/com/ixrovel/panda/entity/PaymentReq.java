/*
 * Carries a payment request whose paymentChannel string selects which of the two nested request
 * objects is filled.
 */
package com.ixrovel.panda.entity;

public class PaymentReq extends BaseEntity{

    static final long serialVersionUID = 6395911810375410730L;
    
    /** 支付通道：alipay （支付宝）  weixin （微信）*/
    public String paymentChannel;
    /** 如果使用支付宝支付，此字段有值*/
    public PaymentReqAlipay paymentReqAlipay;
    /** 如果使用微信支付，此字段有值 */
    public PaymentReqWeixin paymentReqWeixin;
}
