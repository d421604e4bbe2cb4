/*
 * Adds a single LockInfo to the base response fields and has no logic of its own.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.LockInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

/**
 * 绑定锁的响应
 */
public class BindLockResponse extends BaseResponse {
    private static final long serialVersionUID = -3828559634920981929L;

    // 绑定成功后返回的锁信息
    public LockInfo lockInfo;

    public BindLockResponse() {
        super();
    }
}
