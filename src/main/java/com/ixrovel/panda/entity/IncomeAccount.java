/*
 * Holds the type and account number of the account that receives income.
 */
package com.ixrovel.panda.entity;

public class IncomeAccount extends BaseEntity {

    private static final long serialVersionUID = 2069648758852802262L;
    
    /**
     * 收入账户类型
     */
    public String incomeAccountType;
    
    /**
     * 收入账户号
     */
    public String incomeAccountId;
}
