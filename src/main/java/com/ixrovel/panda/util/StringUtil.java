package com.ixrovel.panda.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * 十六进制车位地锁mac 转 xx:xx:xx:xx:xx:xx 显示格式
	 * 
	 * @param mac
	 * @return
	 */
	public static String getFormatMac(String mac) {
		// Splitting on "" gives one element per character (no leading empty element since Java 8),
		// e.g. "A1B2C3D4E5F6" becomes 12 single-character strings and then "A1:B2:C3:D4:E5:F6".
		String[] strs = mac.split("");
		String endStr = "";
		for (int i = 0; i < strs.length; i++) {
			endStr += strs[i];
			// The separator follows odd indexes, so it lands after the second, fourth and sixth
			// characters and so on; then the trailing separator is trimmed.
			if (i % 2 == 1) {
				endStr += ":";
			}
		}
		endStr = endStr.substring(0, endStr.length() - 1);
		return endStr;
	}

	/**
	 * 去除误码输出正确的mac格式保存
	 * 
	 * 此处 oriMac 形如 xx:xx:xx:xx:xx:xx
	 * 
	 * */
	public static String getSimpleMAC(String oriMac) {
		StringBuilder builder = new StringBuilder();
		// Joins the pieces with ":" removed, e.g. "A1:B2:C3" becomes "A1B2C3".
		String[] temp = oriMac.split(":");

		for (int i = 0; i < temp.length; i++) {
			builder.append(temp[i]);
		}
		return builder.toString();
	}

	/**
	 * 手机号位数
	 */
	public static boolean isMobileNO(String mobiles) {

		// Accepts 11 digits starting with 13x, 18x or 15x, where the third digit is a digit other
		// than 4.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	public static boolean isPlateNo(String plateNo) {
		boolean isNo = false;
		Pattern pattern = null; // 正则对象
		Matcher matcher = null; // 进行正则匹配的对象

		// A "WJ" prefix in any letter case takes the two special formats; every other input must
		// be exactly seven letters, digits or CJK characters.
		if (plateNo.startsWith("WJ") || plateNo.startsWith("wj") || plateNo.startsWith("Wj") || plateNo.startsWith("wJ")) {
			Pattern patternOne = Pattern.compile("^[A-Za-z0-9]{9}$"); // 旧版军牌
			Pattern patternTwo = Pattern.compile("^[A-Za-z]{2}[\u4e00-\u9fa5]{1}[A-Za-z0-9]{5}$"); // 新版军牌
			Matcher matcherOne = patternOne.matcher(plateNo);
			Matcher matcherTwo = patternTwo.matcher(plateNo);

			if (matcherOne.matches() || matcherTwo.matches()) {
				isNo = true;
			}
		} else {
			pattern = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9]{7}$");
			matcher = pattern.matcher(plateNo);
			if (matcher.matches()) {
				isNo = true;
			}
		}

		return isNo;
	}

	// 19700101010001 to 1970-01-01 01:00 时间转换
	public static String convertDateString(String time) {
		// Needs at least 12 characters in yyyyMMddHHmm order; anything shorter throws
		// StringIndexOutOfBoundsException. Seconds are dropped.
		time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
		return time;
	}

	public static String setStoreyString(String floor) {
		// A non-numeric floor throws NumberFormatException. Floor 1 is labelled as ground level,
		// and 0 falls through to "".
		if (Integer.valueOf(floor) == 1) {
			return "地面";
		} else if (Integer.valueOf(floor) > 0) {
			return "地上" + floor + "层";
		} else if (Integer.valueOf(floor) < 0) {
			return "地下" + Math.abs(Integer.parseInt(floor)) + "层";
		}
		return "";
	}
}
