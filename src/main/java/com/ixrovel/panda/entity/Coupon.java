package com.ixrovel.panda.entity;

/**
 * Money amount and flags are strings, so compare feeThreshold and status as text codes.
 */
public class Coupon extends BaseEntity {

    private static final long serialVersionUID = 7507620509832936510L;
    
    /** 红包的金额 （元为单位） */
    public String amount;
    /**优惠券ID*/
    public String couponId;
    /**有效开始时间 */
    public String effTime;
    /**有效结束时间*/
    public String expTime;
    /**红包是否可以抵扣（0：不可以，1：可以） */
    public String feeThreshold;
    /**红包的状态（0 使用和未使用；1 已使用）*/
    public String status;
    /**红包的用法 */
    public CouponUsage usage;
}
