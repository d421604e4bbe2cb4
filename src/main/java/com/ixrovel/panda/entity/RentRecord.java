package com.ixrovel.panda.entity;

/**
 * transferred is a string flag for whether this is the current rental.
 */
public class RentRecord extends BaseEntity {

    private static final long serialVersionUID = 2487736210535644072L;
    
    /** 停车区域 */
    public String areaCode;
    /** 停车区域名称 */
    public String areaName;
    /** 租用时长 */
    public String duration;
    /** 租用开始时间yyyy-MM-dd HH:mm:ss，服务器时间 */
    public String startTime;
    /** 租用结束时间yyyy-MM-dd HH:mm:ss，服务器时间 */
    public String endTime;
    /** 租用费 */
    public String fee;
    /** 订单ID */
    public String orderId;
    /** 停车锁ID */
    public String lockId;
    /** 是否当前租用 */
    public String transferred;
}
