/*
 * Result of an authorization request, carrying one CreditInfo object in the public creditInfo
 * field.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.CreditInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class AuthoResponse extends BaseResponse {

    private static final long serialVersionUID = 2720950349294037484L;

    public CreditInfo creditInfo;

    public AuthoResponse() {
        super();
    }
}
