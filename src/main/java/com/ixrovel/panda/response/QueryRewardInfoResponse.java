/*
 * Carries one RewardInfo object, the only field added to the base response, and has no logic.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.RewardInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class QueryRewardInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -2285536480723924646L;

    // 奖励信息
    public RewardInfo rewardInfo;

    public QueryRewardInfoResponse () {
        super();
    }
}
