/*
 * Holds historical orders as ParkingRecord entries, the same entity type ParkingRecordResponse
 * uses; no constructor is declared.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.ArrayList;

public class HistoryOrderResponse extends BaseResponse {
    private static final long serialVersionUID = 6692533592420389636L;

    public ArrayList<ParkingRecord> recordList; //历史订单记录

}
