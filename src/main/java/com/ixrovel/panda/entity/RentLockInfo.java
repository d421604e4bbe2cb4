/*
 * Describes a rented lock: its idle window as HH:mm:ss, its storey, day, night and overtime rates,
 * and its area with maps. These times include seconds, while LockIdleRange uses HH:mm, so
 * conversions between the two must allow for that. nighttimeRate may be empty.
 */
package com.ixrovel.panda.entity;

import java.util.List;

public class RentLockInfo extends BaseEntity {

    private static final long serialVersionUID = -8376675323923090299L;
    /**
     * 锁的ID
     */
    public String lockId;
    /**
     * 出租时间段的开始时间fmt: HH:mm:ss
     */
    public String idleStartTime;
    /**
     * 出租时间段的结束时间fmt: HH:mm:ss
     */
    public String idleEndTime;
    /**
     * 车辆位置层
     */
    public String storey;
    /**
     * 白天的费率
     */
    public String daytimeRate;
    /**
     * 晚上的费率（此字段非必需）
     */
    public String nighttimeRate;
    /**
     * 超时费率
     */
    public String overtimeRate;
    /**
     * 停放锁的停车区域
     */
    public String areaCode;
    /**
     * 停车区域的运营商类别
     */
    public String areaCoType;
    /**
     * 停车区域的地图
     */
    public List<MapUrlEntity> areaMaps;
}
