/*
 * Holds a lock's rental terms (rates, idle window, storey and area maps) as strings and a map
 * list. They are filled from a LockInfo entity by setWithLockRent or set field by field.
 * LockInfoModel owns one instance and refreshes it on every bind copy.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.entity.LockInfo;
import com.ixrovel.panda.entity.MapUrlEntity;

import java.io.Serializable;
import java.util.List;

public class LockRentInfoModel implements Serializable {
    private static final long serialVersionUID = 1054020184273270569L;

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors.
     */
    String mAreaCode;
    String mLockId;

    String mStorey; // 楼层
    String mIdleStartTime;
    String mIdleEndTime;
    String mDayTimeRate;
    String mNightTimeRate;
    String mOverTimeRate;
    List<MapUrlEntity> mAreaMaps;

    public List<MapUrlEntity> getAreaMaps() {
        return mAreaMaps;
    }

    public void setAreaMaps(List<MapUrlEntity> areaMaps) {
        this.mAreaMaps = areaMaps;
    }

    public String getLockId() {
        return mLockId;
    }

    public void setLockId(String lockId) {
        this.mLockId = lockId;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public String getStorey() {
        return mStorey;
    }

    public void setStorey(String storey) {
        this.mStorey = storey;
    }

    public String getDayTimeRate() {
        return mDayTimeRate;
    }

    public void setDayTimeRate(String dayTimeRate) {
        this.mDayTimeRate = dayTimeRate;
    }

    public String getNightTimeRate() {
        return mNightTimeRate;
    }

    public void setNightTimeRate(String nightTimeRate) {
        this.mNightTimeRate = nightTimeRate;
    }

    public String getIdleStartTime() {
        return mIdleStartTime;
    }

    public void setIdleStartTime(String idleStartTime) {
        this.mIdleStartTime = idleStartTime;
    }

    public String getIdleEndTime() {
        return mIdleEndTime;
    }

    public void setIdleEndTime(String idleEndTime) {
        this.mIdleEndTime = idleEndTime;
    }

    public String getOverTimeRate() {
        return mOverTimeRate;
    }

    public void setOverTimeRate(String overTimeRate) {
        this.mOverTimeRate = overTimeRate;
    }

    /**
     * Copies only when rentLockInfo is present; when it is null every field keeps its previous
     * value rather than being cleared. Lock id, rates, idle times, storey, overtime rate and maps
     * come from rentLockInfo, while the area code comes from the top-level entity.
     */
    public void setWithLockRent(LockInfo data) {
        if (data.rentLockInfo != null) {
            mLockId = data.rentLockInfo.lockId;
            mAreaCode = data.areaCode;
            mStorey = data.rentLockInfo.storey;
            mDayTimeRate = data.rentLockInfo.daytimeRate;
            mNightTimeRate = data.rentLockInfo.nighttimeRate;
            mIdleStartTime = data.rentLockInfo.idleStartTime;
            mIdleEndTime = data.rentLockInfo.idleEndTime;
            mAreaMaps = data.rentLockInfo.areaMaps;
            mOverTimeRate = data.rentLockInfo.overtimeRate;
        }
    }
}
