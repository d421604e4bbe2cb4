/*
 * Carries a list of RentRecord entries and no logic of its own.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.RentRecord;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class RentRecordResponse extends BaseResponse {
    private static final long serialVersionUID = 7240566743118345748L;

    public List<RentRecord> rentRecords;

    public RentRecordResponse() {
        super();
    }
}
