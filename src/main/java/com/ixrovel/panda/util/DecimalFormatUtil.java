/*
 * Divides an integer string by 100 and formats the result with two decimals, so "1234" becomes
 * 12.34; a non-integer string throws.
 */
package com.ixrovel.panda.util;

import java.text.DecimalFormat;

public class DecimalFormatUtil {

	public static String strHoldTwoNum(String strNumber) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat
				.format(((double) Integer.parseInt(strNumber)) / 100);
	}
}
