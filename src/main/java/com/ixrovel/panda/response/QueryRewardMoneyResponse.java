/*
 * Carries one unparsed money string, so callers parse it themselves.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class QueryRewardMoneyResponse extends BaseResponse {
    private static final long serialVersionUID = 2912986412375105899L;

    //可用房租金额
    public String money;


    public QueryRewardMoneyResponse () {
        super();
    }
}
