/*
 * Flat copy of a parking record as strings, filled by setWithParkingRecord from the entity.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.entity.ParkingRecord;

import java.io.Serializable;

public class ParkingRecordModel implements Serializable {
    private static final long serialVersionUID = -553691348375259337L;
    public String lockId;// 车锁 ID
    public String areaName;// 停车区域名称
    public String areaCode;// 停车区域编号
    public String plateNo;// 车牌号
    public String startTime;// 开始时间
    public String endTime;// 结束时间
    public String duration;// 停车时长
    public String fee;// 停车费

    /**
     * A null record leaves all fields as they were, so this method never clears the model; values
     * are copied as strings without conversion.
     */
    public void setWithParkingRecord(ParkingRecord record) {
        if (record != null) {
            lockId = record.lockId;
            areaName = record.areaName;
            areaCode = record.areaCode;
            plateNo = record.plateNo;
            startTime = record.startTime;
            endTime = record.endTime;
            duration = record.duration;
            fee = record.fee;
        }
    }
}
