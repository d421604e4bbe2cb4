/*
 * Describes how a coupon is used: its code, a rule explanation and a string flag for the scenario.
 */
package com.ixrovel.panda.entity;

public class CouponUsage extends BaseEntity {

    private static final long serialVersionUID = 7062046452570298566L;
    
    /** 优惠码（冗余）*/
    public String code;
    /** 优惠规则说明 */
    public String explanation;
    /**适用场景（0：通用；1：共享停车） */
    public String usageFlag;
}
