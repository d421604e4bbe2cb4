/*
 * Adds no fields; the outcome of a cancellation lies only in the inherited base response fields.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

/**
 * Description: 取消租赁
 */
public class CancelRentalResponse extends BaseResponse {

    private static final long serialVersionUID = 1410222323986307240L;

    public CancelRentalResponse() { super(); }

}
