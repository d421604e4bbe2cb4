/*
 * Holds one account's balance. The balance is kept as a string whose unit follows unitType, where
 * "0" means yuan and "1" means hours, and accountType is compared against the income, outlay and
 * redpocket constants.
 */
package com.ixrovel.panda.entity;

public class AccountInfo extends BaseEntity {

    private static final long serialVersionUID = 2854040641177626084L;
    /** 账户类型：income（收入）、outlay（支出）、redpocket（红包） */
    public static final String ACCOUNT_TYPE_INCOME = "income";
    public static final String ACCOUNT_TYPE_OUTLAY = "outlay";
    public static final String ACCOUNT_TYPE_REDPOCKET = "redpocket";
    /** 单位类型 0：元；1：小时 */
    public static final String UNIT_TYPE_MONEY = "0";
    public static final String UNIT_TYPE_TIME = "1";

    /** 帐户类型：income（收入）、outlay（支出）、redpocket（红包） */
    public String accountType;
    /** 余额 */
    public String amount;
    /** 0:元；1：小时 */
    public String unitType;
}
