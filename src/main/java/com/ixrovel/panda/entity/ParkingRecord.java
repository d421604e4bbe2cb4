/*
 * Records one parking session: area details, start and end times in server time, duration, and a
 * fee breakdown into total, paid, coupon and account amounts. It also holds the payment channel,
 * plate number and the lock involved. All values are strings. detailedFees holds per-period fee
 * entries in order.
 */
package com.ixrovel.panda.entity;

import java.util.List;

/**
 * 停车记录
 * 
 */
public class ParkingRecord extends BaseEntity {
    private static final long serialVersionUID = 4898398309269755024L;
    /**
     *  支付渠道
     */
    public enum CHANNEL_TYPE {
        /**
         * The lowercase constant names match the paymentChannel strings, so
         * CHANNEL_TYPE.alipay.name() compares directly with the field.
         */
        alipay, weixin 
    }
    /**
     * 停车区域
     */
    public String areaCode;
    /**
     * 停车区域名称
     */
    public String areaName;
    /**
     * 停车区域类别
     */
    public String areaCoType;
    /**
     * 停车时长
     */
    public String duration;
    /**
     * 停车开始时间yyyy-MM-dd HH:mm:ss，服务器时间
     */
    public String startTime;
    /**
     * 停车结束时间yyyy-MM-dd HH:mm:ss，服务器时间
     */
    public String endTime;
    /**
     * 停车费
     */
    public String fee;
    /**
     * 实付金额
     */
    public String paymentFee;
    /**
     * 使用的红包或优惠券
     */
    public String couponFee;
    /**
     * 账户支付的余额
     */
    public String accountFee;
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 停车锁ID
     */
    public String lockId;
    /**
     * 停车费支付渠道（alipay / weixin）
     */
    public String paymentChannel;
    /**
     * 车牌号
     */
    public String plateNo;
    /**
     * .更详细的费用列表. 依次放置各类费用的时长.
     */
    public List<DetailedFee> detailedFees;
    
    /**
     * 锁车时间
     */
    public String lockIdleEndTime;

    /**
     * 车辆位置层
     */
    public String storey;
}
