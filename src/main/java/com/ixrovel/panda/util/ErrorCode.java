/*
 * Defines status codes as decimal strings and maps a subset of them to messages taken from string
 * resources. getErrMessage tests the given code against the constants in an if-else chain, in
 * order, and loads the matching R.string text through the Context it receives. Nothing is cached
 * and no state is kept between calls.
 */
package com.ixrovel.panda.util;

import android.content.Context;

import com.ixrovel.panda.R;

public class ErrorCode {
	/**
	 * The success code; getErrMessage has no branch for it.
	 */
	public static final String OK = "200";
	public static final String USERNAME_EXIST = "400";
	public static final String PWD_ERROR = "401";
	public static final String CODE_ERROR = "403";
	public static final String USER_NOT_EXIST = "404";
	public static final String PHONENUM_EXIST = "405";
	public static final String USER_ALREADY_LOGIN = "406";
	public static final String LOCK_ALREADY_BIND = "407";
	public static final String LOCK_NOAUTH = "408";
	public static final String APPLOW = "409";
	// 区域id为空
	public static final String NO_AREA_ID = "412";
	/**
	 * No branch in getErrMessage matches 410, so this code yields an empty message.
	 */
	public static final String TOKEN_ERR = "410";
	public static final String BIND_CODE_ERR = "411";
	public static final String LOCK_BOUGHT="413";
	/**
	 * Neither this code nor NO_LOCK_IN_AREA_ERR below is matched in getErrMessage.
	 */
	public static final String ADD_AUTHO_PERSON_ERR="414";
	public static final String NO_LOCK_IN_AREA_ERR="415";
	public static final String ALREADY_RENT="416";
	public static final String LOCK_RENTOWNER="417";
	public static final String ALREADY_OVERTIME="418";
	public static final String PAYMENT_INVALID="419";
	public static final String BOUGHT_LOCK="420";
	/**
	 * NOVALID_LALO and NOVALID_LENGTH have no message branch either.
	 */
	public static final String NOVALID_LALO = "423";
	public static final String NOVALID_LENGTH = "424";
	public static final String NO_PARKINGRECORD = "430";//该车锁无租借记录
	// 支付错误
	/** 支付渠道错误 */
	public static final String ERR_PEYMENT_CHANNEL = "440";
	/** 支付方式错误 */
	public static final String ERR_PEYMENT_TYPE = "441";
	/** 支付TradeNo错误 */
	public static final String ERR_PEYMENT_TRADE_NO = "442";
	/** 支付交易已过期 */
	public static final String ERR_PEYMENT_OLD = "443";


	/** 锁已经可以租借了 */
	public static final String LOCK_RENTING = "446";

	/**
	 * No branch in getErrMessage maps 432.
	 */
	public static final String NO_RENTRECORD = "432"; //无租金记录
	/**
	 * None of the coupon codes from 481 to 485 is matched in getErrMessage.
	 */
	public static final String COUPON_NOT_EXIST="481";
	public static final String COUPON_EXPIRE="482";
	public static final String COUPON_ALREADY_USED="483";
	public static final String COUPON_NOT_RESTRICT="484";
	public static final String COUPON_NOT_YOURS="485";
	public static final String UNKOWN = "500";
	public static final String USE_FORBID="470";
	/**
	 * Has the same value as PAYMENT_INVALID, so getErrMessage answers it with the invalid-payment
	 * message, and the two cannot be told apart by value.
	 */
	public static final String NOPAYMENT_RECORD="419";
	public static final String WRONG_ORDER_ID="445";

	/**
	 * 620 has no message branch, and neither has 491 below.
	 */
	public static final String NOREWARD_RECORD = "620";

	public static final String ALREADY_PAYMENT = "491";
	/** 锁不可分享 */
	public static final String NOT_SHARE_LOCK="611";
	/** 分享锁中 */
	public static final String ING_SHARE_LOCK="610";
	/** 已经通过的分享锁 */
	public static final String ALREADY_PASS_SHARE_LOCK="612";
	/** 未通过分享的锁 */
	public static final String NOPASS_SHARE_LOCK = "613";

	/** 无效的空闲时间 */
	public static final String INVALID_IDLE_TIME = "451";
	/** 无上一次想起的租住的和最先预约的活动 */
	public static final String NO_PREF_ACTIVITY = "450";
	/** 无分享锁子账户 */
	public static final String NO_SHARE_PAKRING = "600";
	/** 锁已经支付 */
	public static final String ALREADY_PAYED="490";
	/**
	 * Like 488 above it, 486 and 487 have no branch in getErrMessage.
	 */
	public static final String COUPON_NOT_ABLE_USE = "486";
	/** 优惠券不可使用 */
	public static final String COUPON_NOT_ABLE = "488";
	public static final String COUPON_OVER_COUNT = "487";

	/** 锁不存在 */
	public static final String LOCK_NOT_EXIST = "444";

	/**
	 * Returns "" for any code with no branch here, including "200", so callers should check for
	 * empty. The first matching branch wins, which makes the later repeated NO_AREA_ID and
	 * LOCK_BOUGHT checks unreachable.
	 */
	public static String getErrMessage(Context mCon, String code) {
		// Stays empty unless one of the branches below matches.
		String msg = "";
		if (!OK.equalsIgnoreCase("code")) {
			// Every constant consists only of digits, so equalsIgnoreCase behaves like equals; a
			// null code matches no branch and the method returns "".
			if (USERNAME_EXIST.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_USERNAME_EXIST);
			} else if (PHONENUM_EXIST.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_PHONENUM_EXIST);
			} else if (CODE_ERROR.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_CODE_ERROR);
			} else if (USER_NOT_EXIST.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_NO_EXIST);
			} else if (PWD_ERROR.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_PWD_ERROR);
			} else if (USER_ALREADY_LOGIN.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_USER_ALREADY_LOGIN);
			} else if(LOCK_NOT_EXIST.equalsIgnoreCase(code)){
				msg = mCon.getResources().getString(R.string.ERROR_LOCK_NOT_EXIST);
			} else if (LOCK_ALREADY_BIND.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_LOCK_ALREADY_BIND);
			} else if (LOCK_NOAUTH.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_LOCK_NOAUTH);
			} else if (APPLOW.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_APPLOW);
			} else if (UNKOWN.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_UNKOWN);
			}
			else if (USE_FORBID.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_USE_FORBID);
			}
			// 区域id为空的处理
			else if (NO_AREA_ID.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_NO_AREA_ID);
			} else if (LOCK_BOUGHT.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_LOCK_BOUGHT);
			}
			else if (NO_AREA_ID.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_NO_AREA_ID);
			} else if (LOCK_BOUGHT.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_LOCK_BOUGHT);
			} else if(PAYMENT_INVALID.equalsIgnoreCase(code)){
				msg = mCon.getResources().getString(R.string.ERROR_PAYMENT_INVALID);
			}else if(NO_PARKINGRECORD.equalsIgnoreCase(code)){
				msg = mCon.getResources().getString(R.string.ERROR_NO_PARKINGRECORD);
			} else if (BOUGHT_LOCK.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_BOUGHT_LOCK);
			} else if (ALREADY_RENT.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_ALREADY_RENT);
			} else if (LOCK_RENTOWNER.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_LOCK_RENTOWNER);
			} else if (ALREADY_OVERTIME.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_ALREADY_OVERTIME);
			} else if (BIND_CODE_ERR.equalsIgnoreCase(code)) {
				msg = mCon.getResources().getString(R.string.ERROR_BIND_CODE);
			}
			else if(ERR_PEYMENT_CHANNEL.equalsIgnoreCase(code)) {//支付渠道错误
				msg = mCon.getResources().getString(R.string.ERROR_PEYMENT_CHANNEL);
			}
			else if(ERR_PEYMENT_TYPE.equalsIgnoreCase(code)) {//支付方式错误
				msg = mCon.getResources().getString(R.string.ERROR_PEYMENT_TYPE);
			}
			else if(ERR_PEYMENT_TRADE_NO.equalsIgnoreCase(code)) {//支付TradeNo错误
				msg = mCon.getResources().getString(R.string.ERROR_PEYMENT_TRADE_NO);
			}
			else if(ERR_PEYMENT_OLD.equals(code)) {//支付交易已过期
				msg = mCon.getResources().getString(R.string.ERROR_PEYMENT_OLD);
			}
			else if(ING_SHARE_LOCK.equals(code)) {//该用户已分享锁
				msg = mCon.getResources().getString(R.string.ERROR_ALREADY_SHARELOCK);
			}
		}
		return msg;
	}


}
