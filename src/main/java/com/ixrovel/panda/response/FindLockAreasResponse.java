/*
 * Carries the AreaLockInfo entries of a lock-area lookup as an ArrayList, the only field added to
 * the base response.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.ArrayList;

public class FindLockAreasResponse extends BaseResponse {
    public FindLockAreasResponse() { super(); }

	private static final long serialVersionUID = -7213586806830037583L;

	public ArrayList<AreaLockInfo> areaLockInfos;
}
