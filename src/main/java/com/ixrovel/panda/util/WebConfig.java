/*
 * Holds shared constants: the SharedPreferences file name, Handler message codes grouped by screen
 * in thousands, and server endpoint URLs made by appending a path to one base address. Two
 * constants, the history-order and current-unpaid-order URLs, use the same parkingRecordRequest
 * path.
 */
package com.ixrovel.panda.util;

/**
 * @描述：服务器交互参数文件
 */

public class WebConfig {
	
	/**
	 * 设置SharedPreferences文件名称
	 */
	public static final String PREFNAME = "ddtc";
	
	// host
	private static final String SCHEME_ONLINE = "https";


	/**
	 * The static URL fields below call this during class initialisation, so they keep the base in
	 * effect at that moment; only getCouponIntroUrl reads it again later.
	 */
	private static String getSchemeAndHost() {
		// The panda.server system property, when set, replaces the whole scheme-and-host prefix;
		// otherwise the HTTPS default is used. Every appended path starts with a slash, so a
		// property value ending in one would give a double slash.
		return System.getProperty("panda.server", SCHEME_ONLINE + "://" + "api.parkservice.example/ddServer");
	}
	
	// 优惠券说明网页
	public static String getCouponIntroUrl() {
		// Concatenated on each call: the current base followed by /html/coupon_intro.html.
		String couponIntroUrl = getSchemeAndHost() + "/html/coupon_intro.html";
		return couponIntroUrl;
	}
	

	
	// Handler what
	public static final int LAUNCH_MSG_LOGIN = 1001;
	/**
	 * The thousands digit marks the screen: 1xxx launch, 2xxx login, 3xxx register, 4xxx lock
	 * binding, 5xxx lock operation, 6xxx and 7xxx password change and reset, 8xxx rental timing,
	 * 9xxx events.
	 */
	public static final int LAUNCH_MSG_SHOW_LOADING = 1002;
	public static final int LOGIN_MSG_SHOW_LOADING = 2001;
	public static final int REGISTER_MSG_SHOW_LOADING = 3001;

	public static final int OPLOCK_MSG_SHOW_LOADING = 5001;
	/**
	 * 5002 to 5005 report Bluetooth raise and drop outcomes, a success and a failure code for
	 * each, and 5006 a connection check.
	 */
	public static final int OPLOCK_MSG_BLE_RISE_SUC = 5002;
	public static final int OPLOCK_MSG_BLE_RISE_FAIL = 5003;
	public static final int OPLOCK_MSG_BLE_DROP_SUC = 5004;
	public static final int OPLOCK_MSG_BLE_DROP_FAIL = 5005;
	public static final int OPLOCK_MSG_CHECK_CONNECTING = 5006;
	
	
	/**
	 * Placed after the 5xxx block, but it forms its own lock-binding group.
	 */
	public static final int BINDLOCK_MSG_SHOW_LOADING = 4001;

	public static final int CHANGEPWD_MSG_SHOW_LOADING = 6001;
	public static final int FORGETPWD_MSG_SHOW_LOADING = 7001;
	/**
	 * The only 8xxx code, for timing a rented lock.
	 */
	public static final int OPRENTLOCK_MSG_TIMING = 8001;
	
	public static final int EVENT_MSG_SHOW = 9001;
	
    // 刷新用户详细信息
    public static final String REFRESH_USER_INFO_URL = getSchemeAndHost() + "/user/refreshUserInfo";
    
	// 注册
	public static final String REGISTER_URL = getSchemeAndHost() + "/user/register";
	// 获取验证码
	public static final String VERIFICATIONCODE_URL = getSchemeAndHost() + "/user/verificationCode";
    // 预约车位
    public static final String ORDERLOCK_URL = getSchemeAndHost() + "/user/orderLock";
    // 上报车位
    public static final String REPORTLOCK_URL = getSchemeAndHost() + "/user/reportLock";
    // 修改密码
    public static final String CHANGE_PASSWORD_URL = getSchemeAndHost() + "/user/change";
    /**
     * Endpoint for recovering a forgotten password.
     */
    public static final String FINDBACK_URL = getSchemeAndHost() + "/user/findbackPasswd";
    // 查询版本更新
    public static final String UPGRADE_URL = getSchemeAndHost() + "/app/upgrade";
    // 绑定地锁
    public static final String BINDLOCK_URL = getSchemeAndHost() + "/user/bindLock";
    // 查看授权信息
    public static final String REQUEST_CREDIT_URL = getSchemeAndHost() + "/user/requestCreditInfo";
    // 授权锁权限
    public static final String REQUEST_CREDIT_LOCK_URL = getSchemeAndHost() + "/user/creditLock";
    // 取消授权锁权限
    public static final String REQUEST_UNCREDIT_LOCK_URL = getSchemeAndHost() + "/user/uncreditLock";
    // 登录
    public static final String REQUEST_LOGIN_URL = getSchemeAndHost() + "/user/login";
    // 租用锁
    public static final String REQUEST_RENT_LOCK = getSchemeAndHost() + "/user/rentLock";
    // 区域信息查询
    public static final String FIND_LOCK_AREAS_URL = getSchemeAndHost() + "/user/queryAreas";
    // 区域内车位信息查询
    public static final String FIND_AREA_LOCKS_URL = getSchemeAndHost() + "/user/queryLocksInArea";
    // 支付请求
    public static final String REQUEST_PAYMENTREQUEST_URL = getSchemeAndHost() + "/user/paymentRequest";
    // 历史订单查询
    public static final String REQUEST_HISTORYORDER_URL = getSchemeAndHost() + "/user/parkingRecordRequest";
    // 当前未支付订单查询
    public static final String PARKINGRECORD_URL = getSchemeAndHost() + "/user/parkingRecordRequest";
    // 充值
    public static final String PEYMENT_URL = getSchemeAndHost() + "/user/payment";
    // 查询充值结果
    public static final String QUERY_PEYMENT_RESULT_URL = getSchemeAndHost() + "/user/queryPaymentResult";
    // 取消租用
    public static final String CANCEL_RENTAL_URL = getSchemeAndHost() + "/user/cancelRental";
	// 查询优惠活动
	public static final String QUERY_PREFERENTIAL_ACTIVITY = getSchemeAndHost() + "/user/queryPreferentialActivity";
	// 设置地锁可出租
	public static final String RENT_OUT_LOCK = getSchemeAndHost() + "/user/makeRentable";
	// 取消出租
	public static final String MAKE_UNRENTABLE_LOCK = getSchemeAndHost() + "/user/makeUnrentable";
	// 修改收益账号
	public static final String CHANGE_INCOME_ACCOUNT = getSchemeAndHost() + "/user/changeIncomeAccount";
	// 查询出租记录
	public static final String RENT_RECORD = getSchemeAndHost() + "/user/rentRecordRequest";
	// 查询汇总的收益
	public static final String ACCOUNT_SUMMARY = getSchemeAndHost() + "/user/accountSummaryRequest";
	// 修改设置空闲时段信息
	public static final String CHANGE_LOCK_IDLE_RANGE = getSchemeAndHost() + "/user/changeLockIdleRanges";
 	// 修改绑定手机号
	public static final String CHANGE_PHONE_NUM = getSchemeAndHost() + "/user/changePhoneNum";
	// 停车共享停车协议
	public static final String SHARE_PARKING = getSchemeAndHost() + "/user/shareParking";
	// 请求地锁共享
	public static final String SHARE_LOCK = getSchemeAndHost() + "/user/shareLockRequest";
	// 查询地锁共享状态
	public static final String QUERY_SHARE_LOCK_STATE = getSchemeAndHost() + "/user/queryShareLockRequest";
	// 查询用户优惠券
	public static final String QUERY_COUPONS = getSchemeAndHost() + "/user/queryUserCouponRecords";
	// 查询可提现奖金
	public static final String QUERY_WITHDRAWABLE_MONEY = getSchemeAndHost() + "/user/queryWithdrawableMoney";
	// 查询奖金
	public static final String QUERY_REWARD_MONEY = getSchemeAndHost() + "/user/queryRewardMoney";
	// 查询奖金记录
    public static final String QUERY_REWARD_RECORDS = getSchemeAndHost() + "/user/queryRewardRecord";
    // 查询地锁收益
    public static final String QUERY_LOCK_COSTS = getSchemeAndHost() + "/user/queryLockCost";
    // 查询奖励分账详情
    public static final String QUERY_REWARD_INFO = getSchemeAndHost() + "/user/queryRewardInfo";
    // 查询锁端晚餐信息
	public static final String QUERY_LOCK_DINNER_INFO = getSchemeAndHost() + "/user/queryLockDinnerInfo";
}
