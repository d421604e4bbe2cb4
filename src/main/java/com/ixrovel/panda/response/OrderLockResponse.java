/*
 * Adds a single string field to the base response and declares no constructor.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class OrderLockResponse extends BaseResponse {

    private static final long serialVersionUID = -8062798402445267938L;

    /**
     * 蓝牙指令
     */
    public String bleInstruction;
}
