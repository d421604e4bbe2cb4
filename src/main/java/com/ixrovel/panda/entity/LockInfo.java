/*
 * Gathers everything known about one parking lock: nested idle-status, rental, current-parking and
 * renter objects, idle ranges, area details and coordinates. It also holds a set of "1"/"0" string
 * flags and a string state code. Most fields are public and some also have getter and setter
 * pairs. Both routes reach the same field, so a value set one way is seen the other way. No
 * accessor copies or validates anything, and nested objects and lists may be null when they were
 * never filled.
 */
package com.ixrovel.panda.entity;

import java.util.List;

/**
 * 与停车锁有关的一系列信息
 */
public class LockInfo extends BaseEntity{

    private static final long serialVersionUID = 4872655972882606149L;
    /**
     * 与闲置锁有关的信息
     */
    public LockRentableStatus lockRentableStatus;
    /**
     * 与用户租用锁相关的信息
     */
    public RentLockInfo rentLockInfo;
    
    /**
     * 与用户停车锁相关的信息
     */
    public ParkingRecord currParkingRecord;
    /**
     * 车辆位置层
     */
    public String storey;
    /**
     * 闲置时间.
     */
    public List<LockIdleRange> idleRanges;
    
    /**
     * 区域名称
     */
    public String areaName;
    
    /**
     * 区域ID
     */
    public String areaCode;
    
    /**
     * BT配对码
     */
    public String btPairCode;

    /**
     * 锁ID
     */
    public String lockid;
    /**
     * 用户ID
     */
    public String userid;
    /**
     * 信任人数目
     */
    public String creditCount;
    /**
     * 闲置/120/出租/122/占用/121/告警/170/异常/40/
     */
    public String state;
    /**
     * 绑定码
     */
    public String bindCode;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 指令前缀
     */
    public String instructionPrefix;

    /**
     * BT闭锁标志(string, NOT NULL)
     * 1:有效(闲置锁，闭锁)  0：无效 
     */
    public String holdLockFlag;
    
    /**
     * 告警标志(string, NOT NULL)
     * 1:有效    0：无效 
     */
    public String alarmFlag;
    
    /**
     * BT离线标志(string, NOT NULL)
     * 1:有效    0：无效 
     */
    public String offlineFlag;
    
    /**
     * 蜂鸣标志(string, NOT NULL)
     * 1:有效    0：无效 
     */
    public String beeFlag;
    
    /**
     * 可租用标志(string, NOT NULL)
     * 1:有效    0：无效 
     */
    public String rentableFlag;
    
    /**
     * 停车区域运营商类型
     */
    public String areaCoType;
    
    /**
     * storey also appears in RentLockInfo and ParkingRecord. Nothing here keeps these copies in
     * sync.
     */
    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    /**
     * 租用者的信息
     */
    public RenterInfo renterInfo;
    
    /**
     * Returns the stored reference, which is null until it has been set or deserialized.
     */
    public RenterInfo getRenterInfo() {
        return renterInfo;
    }

    public void setRenterInfo(RenterInfo renterInfo) {
        this.renterInfo = renterInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller alter this object's
     * idle ranges.
     */
    public List<LockIdleRange> getIdleRanges() {
        return idleRanges;
    }

    public void setIdleRanges(List<LockIdleRange> idleRanges) {
        this.idleRanges = idleRanges;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * creditCount is a string; callers convert it before doing any arithmetic.
     */
    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getInstructionPrefix() {
        return instructionPrefix;
    }

    public void setInstructionPrefix(String instructionPrefix) {
        this.instructionPrefix = instructionPrefix;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The state is a string code such as "120", so it is compared as text; nothing here maps it to
     * a number or an enum.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBtPairCode() {
        return btPairCode;
    }

    public void setBtPairCode(String btPairCode) {
        this.btPairCode = btPairCode;
    }

    /**
     * Spelled lockid here, while related entities such as RentLockInfo use lockId, so code moving
     * values between them has to map the names by hand.
     */
    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    /**
     * Returns the nested rental details directly; may be null.
     */
    public RentLockInfo getRentLockInfo() {
        return rentLockInfo;
    }

    public void setRentLockInfo(RentLockInfo rentLockInfo) {
        this.rentLockInfo = rentLockInfo;
    }

    /**
     * Returns the current parking record directly; may be null when no parking is in progress.
     */
    public ParkingRecord getCurrParkingRecord() {
        return currParkingRecord;
    }

    public void setCurrParkingRecord(ParkingRecord currParkingRecord) {
        this.currParkingRecord = currParkingRecord;
    }
}
