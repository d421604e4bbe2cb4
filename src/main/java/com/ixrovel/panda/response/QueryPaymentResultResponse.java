/*
 * Holds a payment result as two strings; the nested enums list their expected values.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class QueryPaymentResultResponse extends BaseResponse {
    public enum RESULT_CODE {
       SUCCESS, FAIL, UNPAY
    }

    public enum RESULT_MSG {
        NOTPAY, FAIL
    }

    private static final long serialVersionUID = -8419075169233606104L;

    /**
     * Compare it as a string, for example against RESULT_CODE.SUCCESS.name(), which is "SUCCESS".
     */
    public String resultCode;// {@link QueryPaymentResultResponse.RESULT_CODE}

    public String resultMsg;// {@link QueryPaymentResultResponse.RESULT_MSG}
    
    public QueryPaymentResultResponse() {
    	super();
    }
}
