/*
 * Carries Coupon entries in couponRecords, the same field name and type PaymentRequestResponse
 * uses.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class QueryMyCouponsResponse extends BaseResponse {
    private static final long serialVersionUID = 1616174417766854163L;

    public List<Coupon> couponRecords;

    public QueryMyCouponsResponse() {
        super();
    }

}
