/*
 * Holds a payment quote (amounts as strings, plate number, period and order id) together with two
 * AccountInfo lists, coupons and fee details, and derives payment totals from the lists. All three
 * helpers count only entries whose accountType is ACCOUNT_TYPE_OUTLAY and whose unitType is
 * UNIT_TYPE_MONEY. Both are compared with TextUtils.equals, so null fields simply fail to match.
 */
package com.ixrovel.panda.response;

import android.text.TextUtils;

import com.ixrovel.panda.entity.AccountInfo;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.entity.DetailedFee;
import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class PaymentRequestResponse extends BaseResponse {

    private static final long serialVersionUID = -4009354260489569077L;
    /**
     * 此次停车包月，到此月以下的钱还有余额
     */
    public String money;
    /**
     * 此次包月应收金额
     */
    public String orderMoney;
    /**
     * 此次实际支付金额 如果有优惠券，需从此金额中抵扣
     */
    public String actualMoney;
    /**
     * 车牌号
     */
    public String plateNo;
    /**
     * 包月开始时间
     */
    public String startTime;
    /**
     * 包月截止时间
     */
    public String endTime;
    /**
     * 包月时间 (精确到秒)
     */
    public String duration;
    /**
     * 订单号
     */
    public String orderId;

    public List<AccountInfo> accountInfos;

    public List<AccountInfo> accountInfos2;

    public List<Coupon> couponRecords;

    public List<DetailedFee> detailedFees;

    /**
     * Sums the matching amounts of accountInfos and subtracts those of accountInfos2. For example,
     * 500 and 300 against 200 gives 600, and a null list counts as 0.
     */
    public int getPayAdvance() {
        int money = 0;
        if (accountInfos != null) {
            for (AccountInfo accountInfo : accountInfos) {
                if (TextUtils.equals(accountInfo.accountType, AccountInfo.ACCOUNT_TYPE_OUTLAY)
                        && TextUtils.equals(accountInfo.unitType, AccountInfo.UNIT_TYPE_MONEY)) {
                    // Integer.valueOf throws NumberFormatException for amounts such as "12.5" or
                    // null.
                    money += Integer.valueOf(accountInfo.amount);
                }
            }
        }
        if (accountInfos2 != null) {
            for (AccountInfo accountInfo : accountInfos2) {
                if (TextUtils.equals(accountInfo.accountType, AccountInfo.ACCOUNT_TYPE_OUTLAY)
                        && TextUtils.equals(accountInfo.unitType, AccountInfo.UNIT_TYPE_MONEY)) {
                    money -= Integer.valueOf(accountInfo.amount);
                }
            }
        }
        return money;
    }


    /**
     * Returns the last matching amount in accountInfos2, because each match overwrites the one
     * before. For example, 200 then 150 gives 150, and no match gives 0.
     */
    public int getPayAdvanceLast() {
        int money = 0;
        if (accountInfos2 != null) {
            for (AccountInfo accountInfo : accountInfos2) {
                if (TextUtils.equals(accountInfo.accountType, AccountInfo.ACCOUNT_TYPE_OUTLAY)
                        && TextUtils.equals(accountInfo.unitType, AccountInfo.UNIT_TYPE_MONEY)) {
                    money = Integer.valueOf(accountInfo.amount);
                }
            }
        }
        return money;
    }

    /**
     * Returns the first matching amount of accountInfos as a float, stopping at the break. For
     * example, "12.5" gives 12.5, and no match or a null list gives 0.
     */
    public float getOutlay() {

        float money = 0;
        if (accountInfos != null) {
            for (AccountInfo accountInfo : accountInfos) {
                if (TextUtils.equals(accountInfo.accountType, AccountInfo.ACCOUNT_TYPE_OUTLAY)
                        && TextUtils.equals(accountInfo.unitType, AccountInfo.UNIT_TYPE_MONEY)) {
                    money = Float.valueOf(accountInfo.amount);
                    break;
                }
            }
        }
        return money;
    }
}
