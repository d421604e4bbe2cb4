/*
 * Fields shared by every parsed reply; BaseRequest compares errNo with ErrorCode.OK to decide
 * success and returns errMessage from getErrorMsg.
 */
package com.ixrovel.panda.net.http.response;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
	private static final long serialVersionUID = -8937580291633461687L;

	/**
	 * 成功
	 */
	public static final int ERROR_SUCCESS = 0;

	/**
	 * 服务器返回的错误码，"200"表示成功。
	 */
	public String errNo;

	/**
	 * 服务器返回的错误信息
	 */
	public String errMessage;
}
