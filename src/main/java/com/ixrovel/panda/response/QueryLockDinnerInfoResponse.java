/*
 * Carries a list of FeeRate entries and nothing else; no constructor is declared.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.FeeRate;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class QueryLockDinnerInfoResponse extends BaseResponse {
    private static final long serialVersionUID = -6014060365261835093L;

    public List<FeeRate> feeRates;

}
