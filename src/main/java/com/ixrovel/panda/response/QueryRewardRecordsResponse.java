/*
 * Carries a list of RewardRecord entries, the element type of which MakeRentableResponse returns a
 * single one.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.RewardRecord;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class QueryRewardRecordsResponse extends BaseResponse {

    private static final long serialVersionUID = 4487039511958550959L;

    public List<RewardRecord> rewardRecords;

    public QueryRewardRecordsResponse() {
        super();
    }
}
