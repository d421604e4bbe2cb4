/*
 * Holds the WeChat Pay parameters as strings, including a timestamp counted in seconds. The
 * package value is named packageValue because "package" is a Java reserved word.
 */
package com.ixrovel.panda.entity;

public class PaymentReqWeixin extends BaseEntity {

    private static final long serialVersionUID = -5926964143958477989L;

    /** 微信分配的公众账号ID */
    public String appId;
    /** 暂填写固定值，扩展用 */
    public String packageValue;
    /** 微信支付分配的商户号 */
    public String partnerId;
    /** 微信返回的支付交易会话ID */
    public String prepayId;
    /** 随机字符串，不长于32位。 */
    public String nonceStr;
    /** 时间戳，自1970年以来的秒数 */
    public String timeStamp;
    /** 签名 */
    public String sign;
}
