/*
 * Carries the LockCost entries of a lock cost query in lockCosts, with no derived values computed
 * here.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.LockCost;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class QueryLockCostResponse extends BaseResponse {
    private static final long serialVersionUID = 9035278615139652122L;

    public List<LockCost> lockCosts;


    public QueryLockCostResponse () {
        super();
    }

}
