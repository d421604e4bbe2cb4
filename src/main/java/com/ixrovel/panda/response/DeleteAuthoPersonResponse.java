/*
 * Result of deleting authorized persons; it mirrors AddAuthoPersonResponse, except that the second
 * user list holds non-credited rather than credited users.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.AuthoPersonInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.ArrayList;

public class DeleteAuthoPersonResponse extends BaseResponse {
	
	public DeleteAuthoPersonResponse() {
		super();
	}
	
	private static final long serialVersionUID = 6383809424978766545L;
	
	public ArrayList<AuthoPersonInfo> invalidUsers;
	public ArrayList<AuthoPersonInfo> nonCreditedUsers;
	public ArrayList<String> invalidLocks;
}
