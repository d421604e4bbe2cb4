/*
 * Wraps the Alipay pre-payment message string.
 */
package com.ixrovel.panda.entity;

public class PaymentReqAlipay extends BaseEntity {

    private static final long serialVersionUID = 499149502227608126L;

    /**
     * 支付宝预支付信息
     */
    public String paymentMsg;
}
