/*
 * Carries a List of ParkingRecord entries, typed as List rather than the ArrayList used by
 * HistoryOrderResponse.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class ParkingRecordResponse extends BaseResponse {

    private static final long serialVersionUID = -2500394322188743940L;

    public List<ParkingRecord> parkingRecords;
}
