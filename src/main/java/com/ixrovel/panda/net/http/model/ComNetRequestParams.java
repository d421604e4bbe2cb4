/*
 * Builds request parameters from a string map by passing it to RequestParams, and getParamsList
 * returns the parent's name-value list unchanged.
 */
package com.ixrovel.panda.net.http.model;

import com.ixrovel.panda.net.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ComNetRequestParams extends RequestParams {
	public ComNetRequestParams(Map<String, String> source, boolean sig) {
		super(source);
	}

	@Override
	protected List<BasicNameValuePair> getParamsList() {
		return super.getParamsList();
	}
}
