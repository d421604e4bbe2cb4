/*
 * Carries a UserInfo and a RewardRecord, the two results this class adds to the base response
 * fields.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.RewardRecord;
import com.ixrovel.panda.entity.UserInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class MakeRentableResponse extends BaseResponse {
    private static final long serialVersionUID = -912657073716013501L;

    public UserInfo userInfo;

    public RewardRecord rewardRecord;

    public MakeRentableResponse() {
        super();
    }
}
