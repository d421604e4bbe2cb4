/*
 * Carries the list of RentLockInfo entries returned for an area lookup, held in the public locks
 * field.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.RentLockInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class FindAreaLocksResponse extends BaseResponse {

    public FindAreaLocksResponse() { super(); }

    private static final long serialVersionUID = 3290279343291815833L;

    public List<RentLockInfo> locks;
}
