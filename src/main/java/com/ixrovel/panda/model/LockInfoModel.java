/*
 * Holds one parking lock's details. setWithBindLock or setWithBindLockInfo copies a LockInfo
 * entity into flat string fields and fills two nested Serializable models: the rent details and
 * the current parking record. Both nested models are created with the object, so the copy step can
 * call into them directly. Everything else is plain getters and setters that read or replace the
 * stored values.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.entity.LockIdleRange;
import com.ixrovel.panda.entity.LockInfo;
import com.ixrovel.panda.entity.LockRentableStatus;
import com.ixrovel.panda.entity.RenterInfo;
import com.ixrovel.panda.response.BindLockResponse;
import com.ixrovel.panda.util.LogUtil;

import java.io.Serializable;
import java.util.List;

public class LockInfoModel implements Serializable {
    private static final long serialVersionUID = -753760417726779103L;
    private String mLockId;
    private String mAreaId;
    private String mAreaCoType;
    private String mAreaName;
    private String mLongitude;
    private String mLatitude;
    private String mInstructionPrefix;
    private String mBtPairCode;
    /**
     * Starts as an empty string rather than null, so readers get "" until setWithBindLockInfo or
     * setUserid runs; the copy may still replace it with null when the entity field is null.
     */
    private String mUserid = "";// 用户 ID
    private String mCreditCount = "";// 信用分
    private String mOfflineFlag;
    private String mRentableFlag;
    private String mStorey;
    /**
     * Created eagerly so setWithBindLockInfo can update it in place; replacing it through
     * setRentLockInfoModel changes which object later copies write into.
     */
    private LockRentInfoModel mRentLockInfoModel = new LockRentInfoModel();
    private ParkingRecordModel mParkingRecordModel = new ParkingRecordModel();
    private String mState;
    private RenterInfo mRenterInfo;
    private LockRentableStatus mLockRentableStatus;
    /**
     * Public as well as exposed through getIdleRanges and setIdleRanges, so callers can assign the
     * list directly; the list from the entity is stored as given.
     */
    public List<LockIdleRange> idleRanges;

    public String getAreaCoType() {
        return mAreaCoType;
    }

    public void setAreaCoType(String areaCoType) {
        this.mAreaCoType = areaCoType;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public RenterInfo getRenterInfo() {
        return mRenterInfo;
    }

    public void setRenterInfo(RenterInfo renterInfo) {
        this.mRenterInfo = renterInfo;
    }

    public LockRentableStatus getLockRentableStatus() {
        return mLockRentableStatus;
    }

    public void setLockRentableStatus(LockRentableStatus lockRentableStatus) {
        this.mLockRentableStatus = lockRentableStatus;
    }

    public List<LockIdleRange> getIdleRanges() {
        return idleRanges;
    }

    public void setIdleRanges(List<LockIdleRange> idleRanges) {
        this.idleRanges = idleRanges;
    }

    public ParkingRecordModel getParkingRecordModel() {
        return mParkingRecordModel;
    }

    public void setParkingRecordModel(ParkingRecordModel parkingRecordModel) {
        this.mParkingRecordModel = parkingRecordModel;
    }

    public LockRentInfoModel getRentLockInfoModel() {
        return mRentLockInfoModel;
    }

    public void setRentLockInfoModel(LockRentInfoModel rentLockInfoModel) {
        this.mRentLockInfoModel = rentLockInfoModel;
    }

    public String getCreditCount() {
        return mCreditCount;
    }

    public void setCreditCount(String creditCount) {
        this.mCreditCount = creditCount;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    public String getInstructionPrefix() {
        return mInstructionPrefix;
    }

    public void setInstructionPrefix(String instructionPrefix) {
        this.mInstructionPrefix = instructionPrefix;
    }

    public String getLockId() {
        return mLockId;
    }

    public void setLockId(String lockId) {
        this.mLockId = lockId;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public void setAreaId(String areaId) {
        this.mAreaId = areaId;
    }

    public String getBtPairCode() {
        return mBtPairCode;
    }

    public void setBtPairCode(String btPairCode) {
        this.mBtPairCode = btPairCode;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String areaName) {
        this.mAreaName = areaName;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String lotitude) {
        this.mLatitude = lotitude;
    }

    public String getOfflineFlag() {
        return mOfflineFlag;
    }

    public void setOfflineFlag(String offlineFlag) {
        this.mOfflineFlag = offlineFlag;
    }

    public String getRentableFlag() {
        return mRentableFlag;
    }

    public void setRentableFlag(String rentableFlag) {
        this.mRentableFlag = rentableFlag;
    }

    public void setStorey(String storey) {
        mStorey = storey;
    }

    public String getStorey() {
        return mStorey;
    }

    /**
     * Copies every flat field from the entity in one pass, overwriting earlier values even when
     * the entity's value is null; a null data argument throws NullPointerException at the first
     * read. The nested rent and parking models behave differently: they only change when the
     * entity carries rentLockInfo or currParkingRecord, so without those they keep whatever they
     * held before.
     */
    public void setWithBindLockInfo(LockInfo data) {
        setLockId(data.lockid);
        setBtPairCode(data.btPairCode);
        setAreaName(data.areaName);
        // The entity's areaCode is stored as the area id; this model has no separate area code
        // field.
        setAreaId(data.areaCode);
        setLongitude(data.longitude);
        setLatitude(data.latitude);
        setInstructionPrefix(data.instructionPrefix);
        setUserid(data.userid);
        setCreditCount(data.creditCount);
        setOfflineFlag(data.offlineFlag);
        setIdleRanges(data.idleRanges);
        setRentableFlag(data.rentableFlag);
        setStorey(data.storey);
        setState(data.state);
        // Logs the lock id and state under this class name after the state is set, so each copy
        // can be traced.
        LogUtil.i(getClass().toString(), data.lockid + "   " + data.state);
        setLockRentableStatus(data.lockRentableStatus);
        setRenterInfo(data.renterInfo);
        // Passes the whole entity, not only rentLockInfo, because the rent model also reads the
        // top-level areaCode.
        mRentLockInfoModel.setWithLockRent(data);
        mParkingRecordModel.setWithParkingRecord(data.currParkingRecord);
        mAreaCoType = data.areaCoType;
    }

    /**
     * Shortcut for a bind response: only its lockInfo is used, and a response without one fails
     * with NullPointerException inside setWithBindLockInfo.
     */
    public void setWithBindLock(BindLockResponse response) {
        setWithBindLockInfo(response.lockInfo);
    }

    public enum LockState {
        droped, rised;
    }
}
