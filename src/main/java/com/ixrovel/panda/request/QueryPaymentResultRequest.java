/*
 * Asks for the outcome of a payment identified by its trade number, sending that number with the
 * current session token from UserInfoModel to the payment-result endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryPaymentResultResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryPaymentResultRequest extends BaseRequest<QueryPaymentResultResponse> {
    /**
     * Sent under "tradeNo" as given; this class does not check it for null or empty.
     */
    private String mTradeNo;

    public QueryPaymentResultRequest(Context context,String tradeNo) {
        super(context);
        mTradeNo = tradeNo;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("token", UserInfoModel.getInstance().getToken());
        map.put("tradeNo", mTradeNo);
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_PEYMENT_RESULT_URL;
    }
}
