/*
 * Response to a password change; it declares no fields beyond the base response.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {

    private static final long serialVersionUID = -7466359983724007182L;

    public ChangePasswordResponse() {
        super();
    }
}
