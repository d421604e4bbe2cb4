/*
 * Formats, parses, compares and subtracts dates held as strings in a few fixed patterns, mostly
 * yyyy-MM-dd and yyyy-MM-dd HH:mm with or without seconds, for display. Methods that format or
 * parse create a fresh SimpleDateFormat or Calendar on each call, so no formatter state is shared
 * between calls or threads. Most parsing methods catch ParseException, print the stack trace and
 * fall back to false, 0, null or "", so a caller cannot tell a bad string from a real result. The
 * duration helpers split a millisecond or minute count into days, hours and minutes by integer
 * division and remainder, and label the parts with 天, 时 and 分.
 */
package com.ixrovel.panda.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期格式转换类
 * */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**yyyyMMddHHmmss*/
	public static String getSimpleDateString () {

		// Fourteen digits with no separators, down to the second, in the device's default time
		// zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式

		return df.format(new Date());// new Date()为获取当前系统时间
	}

	public static String getDateStringByDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(date);
	}

	/**
	 * get current date
	 * */
	public static String getCurrentDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date date = new Date();
		return df.format(date);
	}

	/**
	 * get current date time
	 * */
	public static String getCurrentDateTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		Date date = new Date();
		return df.format(date);
	}

	/**
	 * Calendar.add carries across month and year boundaries, so the result is the same wall-clock
	 * time 30 days before now, formatted with seconds.
	 */
	public static String getCouponStartTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int da = -30;// 这是30天
		calendar.add(Calendar.DATE, da);
		date = calendar.getTime();
		return sdf.format(date);
	}

	/**
	 * get next day date*/
	public static String getNextDate(String specifiedDay) {
		// 返回的是String 类型的 如下是传进入的specifiedDay是"2008-08-08"格式的
		// 返回的是 2008-08-09
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Setting DATE to day + 1 relies on the lenient default Calendar, which rolls the last day
		// of a month over into the 1st of the next month, and of the next year in December.
		c.set(Calendar.DATE, day + 1);

		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * get current time
	 * */
	public static String getCurrentTime() {
		// Seconds are always written as 00, which gives HH:mm:00 for the current minute.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//设置日期格式
		Date date = new Date();
		return sdf.format(date) + ":00";
	}

	/** 
	 * 比较date的大小 ，(yyyy-MM-dd HH:mm)
	 * @return date1>date2的值
	 */
	public static boolean compareDate(String date1, String date2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		boolean flag = false;
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);

			// If either string fails to parse, flag stays false, which a caller cannot tell apart
			// from date1 not being later.
			flag = compareDate(dt1, dt2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 比较date的大小 ，(yyyy-MM-dd HH:mm:ss)
	 * @return date1>date2的值
	 */
	public static boolean compareIncomeDate(String date1, String date2) {
		// Works like the HH:mm version, but the strings must carry seconds; a string without them
		// fails to parse and yields false.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean flag = false;
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			flag = compareDate(dt1, dt2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/** 
	 * @return dt1>dt2的值
	 */
	public static boolean compareDate(Date dt1, Date dt2) {
		// True only when dt1 is strictly later; equal instants give false, and a null date throws.
		boolean flag = false;

		if (dt1.getTime() > dt2.getTime()) {
			flag = true;
		} else if (dt1.getTime() <= dt2.getTime()) {
		}

		return flag;
	}

	/**
	 * 比较Date是否相同(yyyy-MM-dd)
	 * @return boolean
	 */
	public static boolean isDateEqual(String incomeDate, String nowDate) {
		// Parsing with yyyy-MM-dd keeps only the day, at midnight, so two strings on the same day
		// compare equal; DateFormat.parse stops at the end of the pattern, so a trailing time part
		// is ignored rather than rejected.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date dt1 = df.parse(incomeDate);
			Date dt2 = df.parse(nowDate);
			return dt1.getTime() == dt2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the string does not begin with a yyyy-MM-dd HH:mm value, so callers must
	 * check the result before using it.
	 */
	public static Date getDateByString(String string) {

		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Only the time of day is parsed, so the Date falls on the epoch day in the default time zone,
	 * and two results differ by clock time alone; returns null on failure.
	 */
	public static Date getDateByStringDot(String string) {

		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 两个时间相差距离多少天多少小时多少分钟
	 * 
	 * @param endDate
	 *            结束时间
	 * @param nowDate
	 *            当前时间
	 * @return String 返回值为：xx天xx时xx分
	 */

	public static String getDatePoor(Date endDate, Date nowDate) {

		// Example: a diff of 90,061,000 ms gives 1 day, the remainder of 3,661,000 gives 1 hour,
		// and the remainder of 61,000 gives 1 minute, so 1天1时1分; seconds are dropped. If endDate
		// is before nowDate, / and % keep the negative sign, so the parts come out zero or
		// negative.
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		// 获得两个时间的毫秒时间差异
		long diff = endDate.getTime() - nowDate.getTime();
		// 计算差多少天
		long day = diff / nd;
		// 计算差多少小时
		long hour = diff % nd / nh;
		// 计算差多少分钟
		long min = diff % nd % nh / nm;
		// 输出结果
		return day + "天" + hour + "时" + min + "分";
	}

	/**
	 * 传入一个分钟，转成天和小时显示
	 * 
	 * @param dur
	 *            分钟数
	 * @return String 返回值为：xx天xx时 或 xx时xx分
	 */

	public static String getDateString(String dur) {
		// Example: "1500" gives day 1, hour 1 and min 0, so 1天1时; "90" gives day 0, so 1时30分.
		// Input that is not an integer throws NumberFormatException.
		int durt = Integer.valueOf(dur);
		int day = (durt / 60) / 24;
		int hour = (durt / 60) % 24;
		int min = durt % 60;

		String datePoor = "";
		if (day > 0) {
			datePoor = day + "天" + hour + "时";
		} else {
			datePoor = hour + "时" + min + "分";
		}
		return datePoor;
	}

	/**
	 * 传入一个分钟，转成天和小时显示
	 * 
	 * @param dur
	 *            分钟数
	 * @return String 返回值为：xx天
	 */
	public static String getDay(String dur) {
		int durt = Integer.valueOf(dur);
		// "3000" minutes is 50 hours, which is 2 whole days; the leftover hours are dropped.
		int day = (durt / 60) / 24;
		return String.valueOf(day);
	}

	/**
	 * 传入一个分钟，转成天和小时显示
	 * 
	 * @param dur
	 *            分钟数
	 * @return String 返回值为：xx时
	 */
	public static String getHour(String dur) {
		int durt = Integer.valueOf(dur);
		// Hours left over after whole days: "3000" gives 50 % 24 = 2.
		int hour = (durt / 60) % 24;
		return String.valueOf(hour);
	}

	/**
	 * 传入一个分钟，转成天和小时显示
	 * 
	 * @param dur
	 *            分钟数
	 * @return String 返回值为：xx分钟
	 */
	public static String getMinute(String dur) {
		int durt = Integer.valueOf(dur);
		// Minutes left over after whole hours: "3000" gives 0 and "75" gives 15.
		int minute = durt % 60;
		return String.valueOf(minute);
	}

	/**
	 * 两个时间相差距离多少天多少小时多少分钟(自定义超时)
	 * 
	 * @param endDate
	 *            结束时间
	 * @param nowDate
	 *            当前时间
	 * @return String 返回值为：xx天xx时 或 xx时xx分
	 */

	public static String getDatePoorOverTime(Date endDate, Date nowDate) {
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		// 获得两个时间的毫秒时间差异
		long diff = endDate.getTime() - nowDate.getTime();
		// 计算差多少天
		long day = diff / nd;
		// 计算差多少小时
		long hour = diff % nd / nh;
		// 计算差多少分钟
		long min = diff % nd % nh / nm;

		String datePoor = "";
		// All three parts are below 1 exactly when diff is under 60,000 ms, negative values
		// included, so a past or sub-minute deadline shows 0时1分 instead of zero or negative parts.
		if (day < 1 && hour < 1 && min < 1) {
			datePoor = "0时1分";
		} else if ((int) day > 0) {
			// When at least one day remains, minutes are dropped: 1 day, 2 hours and 30 minutes
			// shows as 1天2时.
			datePoor = day + "天" + hour + "时";
		} else {
			datePoor = hour + "时" + min + "分";
		}
		return datePoor;
	}

	/**
	 * 两个时间相差距离多少天多少小时多少分钟(正常使用)
	 * 
	 * @param endDate
	 *            结束时间
	 * @param nowDate
	 *            当前时间
	 * @return String 返回值为：xx天xx时 或 xx时xx分
	 */

	public static String getDatePoorNormal(Date endDate, Date nowDate) {
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		// 获得两个时间的毫秒时间差异
		long diff = endDate.getTime() - nowDate.getTime();
		// 计算差多少天
		long day = diff / nd;
		// 计算差多少小时
		long hour = diff % nd / nh;
		// 计算差多少分钟
		long min = diff % nd % nh / nm;

		String datePoor = "";
		// Uses the same threshold as getDatePoorOverTime, any diff under one minute including
		// negative ones, but the text reads 不到1分钟.
		if (day < 1 && hour < 1 && min < 1) {
			datePoor = "不到1分钟";
		} else if ((int) day > 0) {
			datePoor = day + "天" + hour + "时";
		} else {
			datePoor = hour + "时" + min + "分";
		}
		return datePoor;
	}

	/**
	 * 两个时间相差距离多少天多少小时多少分钟(订单自定义)
	 * 
	 * @param endDate
	 *            结束时间
	 * @param nowDate
	 *            当前时间
	 * @return String 返回值为：xx天xx时 或 xx时xx分
	 */

	public static String getDatePoorCustom(Date endDate, Date nowDate) {
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		// 获得两个时间的毫秒时间差异
		long diff = endDate.getTime() - nowDate.getTime();
		// 计算差多少天
		long day = diff / nd;
		// 计算差多少小时
		long hour = diff % nd / nh;
		// 计算差多少分钟
		long min = diff % nd % nh / nm;

		String datePoor = "";
		// The branching and texts are identical to getDatePoorOverTime.
		if (day < 1 && hour < 1 && min < 1) {
			datePoor = "0时1分";
		} else if ((int) day > 0) {
			datePoor = day + "天" + hour + "时";
		} else {
			datePoor = hour + "时" + min + "分";
		}
		return datePoor;
	}

	/**
	 * 两个时间相差距离多少天多少小时多少分钟，去掉开头为0的天和小时
	 * 
	 * @param endDate
	 *            结束时间
	 * @param nowDate
	 *            当前时间
	 * @return String 返回值为：xx天xx时xx分
	 */
	public static String getDatePoorSimple(Date endDate, Date nowDate) {
		String s = getDatePoor(endDate, nowDate);
		// Each prefix is two characters long, so substring(2) removes it: 0天0时5分 becomes 0时5分 and
		// then 5分. A count such as 10天 does not start with 0天 and is kept, and a zero day followed
		// by nonzero hours keeps its hour part.
		if (s.startsWith("0天")) {
			s = s.substring(2, s.length());
		}
		if (s.startsWith("0时")) {
			s = s.substring(2, s.length());
		}
		return s;
	}

	/**
	 * 获取周一日期
	 * */
	public static String getDateMonday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		// Calendar.set(DAY_OF_WEEK) moves within the current week as the default locale defines it
		// and keeps the time of day; the result shows month and day only. The other weekday
		// methods work the same way.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return f.format(calendar.getTime());
	}

	/**
	 * 获取周二日期
	 * */
	public static String getDateTuesday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
		return f.format(calendar.getTime());
	}

	/**
	 * 获取周三日期
	 * */
	public static String getDateWednesday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		return f.format(calendar.getTime());
	}

	/**
	 * 获取周四日期
	 * */
	public static String getDateThursday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
		return f.format(calendar.getTime());
	}

	/**
	 * 获取周五日期
	 * */
	public static String getDateFriday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		return f.format(calendar.getTime());
	}

	/**
	 * 获取周六日期
	 * */
	public static String getDateSaturday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		return f.format(calendar.getTime());
	}

	/**
	 * 获取周日日期
	 * */
	public static String getDateSunday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// If the locale's week starts on Sunday, setting SUNDAY lands before Monday, so one week
		// is added to give the Sunday after this week's Saturday.
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		return f.format(calendar.getTime());
	}

	/**
	 * 把 "yyyy-MM-dd HH:mm..." 格式的时间秒数置为00
	 * */
	public static String reviseTimeFormat(String dateTime) {
		// The input needs a space with at least one colon after it, or an array index throws; for
		// example, a date followed by 14:35:27 becomes the same date with 14:35:00, and an HH:mm
		// value simply gets :00 appended.
		String[] YMDHMS = dateTime.split(" ");
		String YMD = YMDHMS[0];
		String HMS = YMDHMS[1];
		String[] HM = HMS.split(":");
		String mHour = HM[0];
		String mMinute = HM[1];

		return YMD + " " + mHour + ":" + mMinute + ":00";
	}

	/**
	 * get time
	 * */
	public static String splitDateTime(String dateTime) {
		String[] YMDHMS = dateTime.split(" ");
		// The input must contain a space; only the text between the first and second space is
		// returned.
		return YMDHMS[1];
	}

	/**
	 * get date
	 * */
	public static String splitDateDate(String dateTime) {
		String[] YMDHMS = dateTime.split(" ");
		// With no space, the whole string is returned.
		return YMDHMS[0];
	}

	public static long getDateDifferent(String strBeforeDate,
			String strAfterDate) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date beforeDate = null;
		Date afterDate = null;
		long days = 0;
		try {
			beforeDate = df.parse(strBeforeDate);
			afterDate = df.parse(strAfterDate);
			// Integer division truncates toward zero, so partial days are dropped and a
			// before-date later than the after-date gives a negative count; a parse failure
			// returns 0.
			days = (afterDate.getTime() - beforeDate.getTime())
					/ (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return days;

	}

	/**
	 * 优惠券过期时间,获取过期前一天的时间
	 * */
	public static String getCouponExpDate(String date) {
		String result = "";

		Calendar calendar = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

		try {
			// An input without a space throws at index 1 and, like a parse failure, is caught, so
			// the method returns "".
			if (date.split(" ")[1].equalsIgnoreCase("00:00:00")) {
				calendar.setTime(df.parse(date));
				// A midnight expiry is shown as the day before; on the 1st of a month, day 0 is
				// rolled back by the lenient Calendar to the last day of the previous month.
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.get(Calendar.DAY_OF_MONTH) - 1);
				result = new SimpleDateFormat("yyyy-MM-dd").format(calendar
						.getTime());
			} else {
				// Any other time keeps the date part as it was given, without parsing it.
				result = date.split(" ")[0];
			}
		} catch (Exception e) {
			result = "";
		}

		return result;
	}
}
