/*
 * Mutable holder for the data of one parking exit proof, together with its share text. It can be
 * filled field by field with setters, or copied from a finished ParkingRecord.
 * CarPortProofFragment reads it to render the proof. Money and duration stay as server strings;
 * the fragment formats them when it displays them.
 */
package com.ixrovel.panda.activity.carport;

import com.ixrovel.panda.entity.ParkingRecord;

/**
 * 出门凭证的数据：停车区域、车牌、起止时间、时长（分钟）、金额（分），以及分享的内容。
 * The share fields start with the app's own text and are replaced only when the server sends
 * its own.
 */
public class CarPortProofModel {
	private String mAreaName;
	private String mAreaCode;
	private String mPlateNo;
	private String mStartTime;
	private String mEndTime;
	/**
	 * Only written, from a setter or from the record's areaCoType; it has no getter.
	 */
	private String mAreaType;
	private String mStorey;
	/**
	 * Kept as a string; CarPortProofFragment parses it as an integer number of fen.
	 */
	private String mMoney;
	private String mDuration;

	private String mShareTitle = "panda";
	private String mShareDescription = "我用panda找到了车位，停车不再难，快来试试吧！";
	private String mShareUrl = "";

	public CarPortProofModel() {
	}

	/**
	 * From a finished parking record; a null record leaves every field empty. The money shown is
	 * the parking fee, as on the proof right after paying.
	 */
	public CarPortProofModel(ParkingRecord record) {
		// A null record leaves every field null, while the share fields keep their defaults.
		if (record != null) {
			mAreaName = record.areaName;
			mAreaCode = record.areaCode;
			mPlateNo = record.plateNo;
			mStartTime = record.startTime;
			mEndTime = record.endTime;
			mAreaType = record.areaCoType;
			mStorey = record.storey;
			mDuration = record.duration;
			// The record's fee field becomes the money.
			mMoney = record.fee;
		}
	}

	public String getAreaName() {
		return mAreaName;
	}

	public void setAreaName(String areaName) {
		mAreaName = areaName;
	}

	public String getAreaCode() {
		return mAreaCode;
	}

	public void setAreaCode(String areaCode) {
		mAreaCode = areaCode;
	}

	public String getPlateNo() {
		return mPlateNo;
	}

	public void setPlateNo(String plateNo) {
		mPlateNo = plateNo;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public void setStartTime(String startTime) {
		mStartTime = startTime;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public void setEndTime(String endTime) {
		mEndTime = endTime;
	}

	public void setAreaType(String areaType) {
		mAreaType = areaType;
	}

	public String getStorey() {
		return mStorey;
	}

	public void setStorey(String storey) {
		mStorey = storey;
	}

	public String getMoney() {
		return mMoney;
	}

	public void setMoney(String money) {
		mMoney = money;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String duration) {
		mDuration = duration;
	}

	public String getShareTitle() {
		return mShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		mShareTitle = shareTitle;
	}

	public String getShareDescription() {
		return mShareDescription;
	}

	public void setShareDescription(String shareDescription) {
		mShareDescription = shareDescription;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		mShareUrl = shareUrl;
	}
}
