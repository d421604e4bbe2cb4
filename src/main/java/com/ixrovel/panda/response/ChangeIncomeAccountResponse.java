/*
 * Response to changing the income account; it adds no fields beyond those of BaseResponse.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class ChangeIncomeAccountResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1531323986413837158L;
    
    public ChangeIncomeAccountResponse() {
        super();
    }
}
