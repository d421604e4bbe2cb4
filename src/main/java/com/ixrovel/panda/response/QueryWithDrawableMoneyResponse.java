/*
 * Carries a single money string, so any numeric use needs parsing; no constructor is declared.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class QueryWithDrawableMoneyResponse extends BaseResponse {

    private static final long serialVersionUID = 4204943616540746612L;

    // 可提现金额，单位:分
    public String money;
}
