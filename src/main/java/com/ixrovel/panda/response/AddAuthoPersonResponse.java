/*
 * Result of adding authorized persons: lists of invalid and credited users as AuthoPersonInfo,
 * plus invalid locks as plain strings.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.AuthoPersonInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.ArrayList;

public class AddAuthoPersonResponse extends BaseResponse {
    public AddAuthoPersonResponse() { super(); }

	private static final long serialVersionUID = 5044234699193044444L;
	
	public ArrayList<AuthoPersonInfo> invalidUsers;
	public ArrayList<AuthoPersonInfo> creditedUsers;
	public ArrayList<String> invalidLocks;
}
