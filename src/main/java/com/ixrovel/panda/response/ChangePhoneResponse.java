/*
 * Response to a phone number change; it adds nothing to the base response.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class ChangePhoneResponse extends BaseResponse {

    private static final long serialVersionUID = 2118558690885970238L;

    public ChangePhoneResponse() {
        super();
    }
}
