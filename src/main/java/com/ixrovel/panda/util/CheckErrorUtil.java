/*
 * Validates form input such as passwords, user ids, phone numbers, verification codes and payment
 * account names, with one static method per field that returns true when the value is accepted.
 * When a method rejects a value it returns false and shows a toast built from a string resource
 * through ToastUtil; a showErr flag, where present, can silence that toast. The methods keep no
 * state and need no call order; the only values they share are the two length limits.
 */
package com.ixrovel.panda.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.panda.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验类
 * */
public class CheckErrorUtil {

	/**
	 * The exact length checkPhoneNum requires; isMobile's pattern also demands 11 characters, so
	 * the two checks agree.
	 */
	private static final int PHONENUM_LENGTH = 11;
	/**
	 * Minimum password length.
	 */
	private static final int PASSWD_MIN_LENGTH = 6;

	/**
	 * An empty or null password gets the missing-password toast, and one of five characters or
	 * fewer gets the wrong-password toast; six or more characters of any kind pass, and showErr
	 * false suppresses both toasts.
	 */
	public static boolean checkPasswd(Context context, String passwd,
			boolean showErr) {
		if (TextUtils.isEmpty(passwd)) {
			if (showErr) {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.error_no_passwd));
			}
			return false;
		} else if (passwd.length() < PASSWD_MIN_LENGTH) {
			if (showErr) {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.error_wrong_passwd));
			}
			return false;
		}
		return true;
	}

	/**
	 * The comparison is case-sensitive, as passwords are. A null argument is treated as non-empty
	 * here.
	 */
	public static boolean checkPasswdEqual(Context context, String newPwd,
			String conPwd) {
		// Both values must be non-empty before they are compared; if either is empty, the
		// missing-password toast is shown instead of the mismatch toast.
		if (!"".equalsIgnoreCase(newPwd) && !"".equalsIgnoreCase(conPwd)) {
			if (!newPwd.equals(conPwd)) {
				ToastUtil.showToast(
						context,
						context.getResources().getString(
								R.string.error_no_equalcode));
				return false;
			}
		} else {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.error_no_passwd));
			return false;
		}
		return true;
	}

	/**
	 * Same case-sensitive comparison but with no empty check; verifyPwd must not be null.
	 */
	public static boolean checkPasswordEqual(Context context,
			String verifyPwd, String conPwd) {
		if (!verifyPwd.equals(conPwd)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.error_no_equal));
			return false;
		}
		return true;

	}

	public static boolean checkUserId(Context context, String userId) {
		// The null test comes after equalsIgnoreCase, which returns false for null, so a null id
		// falls to the else branch and gets the missing-username toast.
		if (!"".equalsIgnoreCase(userId) && userId != null) {
			// An id made of 1 followed by ten digits is refused with the bad-username toast; any
			// other non-empty id is accepted.
			if (userId.matches("^[1][\\d]{10}")) {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.error_err_username));
				return false;
			}
		} else {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.error_no_username));
			return false;
		}
		return true;
	}

	public static boolean checkPhoneNum(Context context, String phonenum,
			boolean showErr) {
		// Null and "" both count as missing, and showErr governs this toast only; the format toast
		// below is shown whatever showErr is.
		if ("".equalsIgnoreCase(phonenum) || phonenum == null) {
			if (showErr) {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.error_no_phonenum));
			}
			return false;
		} else {
			if (phonenum.length() != PHONENUM_LENGTH || !isMobile(phonenum)) {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.error_err_phonenum));
				return false;
			}
		}

		return true;
	}

	/**
	 * Compiles the pattern on every call; matches() must consume the whole string, so a value
	 * passes only as 1 followed by exactly ten digits, with no spaces or plus sign. A null
	 * argument throws from matcher().
	 */
	public static boolean isMobile(final String phoneNumber) {
		String checkPhoneNumber = "^[1][\\d]{10}";
		Pattern pattern = Pattern.compile(checkPhoneNumber);
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	public static boolean checkUserName(Context context, String userName,
			boolean showErr) {
		if (TextUtils.isEmpty(userName)) {
			if (showErr) {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.error_no_username));
			}
			return false;
		}
		return true;
	}

	public static boolean checkCode(Context context, String code) {
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.error_no_code));
			return false;
		}
		return true;
	}

	public static boolean checkWXAccount(Context context, String accountName) {
		// The lookaheads forbid a leading or trailing underscore, and the body allows up to 20
		// letters, digits, underscores and hyphens, so an empty name also passes.
		String checkWxAccount = "^(?!_)(?!.*?_$)[a-zA-Z0-9_-]{0,20}$";
		if (!accountName.matches(checkWxAccount)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.text_err_wx));
			return false;
		}
		return true;
	}

	public static boolean checkAlipayAccount(Context context, String accountName) {
		// An account passes if it is a lowercase email address or 1 followed by ten digits; any
		// uppercase letter in an email makes it fail both patterns.
		String checkEmail = "^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$";
		String checkPhoneNumber = "^[1][\\d]{10}";
		if (!accountName.matches(checkEmail)
				&& !accountName.matches(checkPhoneNumber)) {
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.text_err_ali));
			return false;
		}
		return true;
	}

}
