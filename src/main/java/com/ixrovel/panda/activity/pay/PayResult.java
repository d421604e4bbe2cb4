/*
 * Parses a semicolon-separated payment result string into its status and result values. The
 * constructor splits the raw string once and fills both fields through getValue. Either field
 * stays null when the input is empty, or when its key={...} part is missing or malformed.
 */
package com.ixrovel.panda.activity.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果
 * 支付宝返回的结果为 resultStatus={9000};result={...};memo={...} 形式的字符串，这里拆分出各字段
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			// resultStatus 也以 result 开头，所以先判断
			if (resultParam.startsWith("resultStatus=")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result=")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/**
	 * 取出 key={value} 中的 value
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		// Strips the prefix and the closing brace. For example, "result={abc}" with key "result"
		// has a prefix of length 8, so substring(8, 11) returns "abc".
		return content.substring(prefix.length(), content.length() - 1);
	}

	/**
	 * @return 9000 支付成功，8000 支付结果确认中，其他为支付失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
