/*
 * Callback that BaseRequest invokes with itself, the parsed response, the new status and any
 * exception.
 */
package com.ixrovel.panda.net.http.model;

import com.ixrovel.panda.net.http.response.BaseResponse;

public interface IDataStatusChangedListener<T extends BaseResponse> {
	void onDataStatusChanged(BaseRequest<T> request, T data, int status, Throwable e);
}
