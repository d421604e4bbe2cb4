/*
 * Holds an account summary as four unparsed strings: total income, this month's income, and the
 * income and outcome balances.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class AccountSummaryResponse extends BaseResponse {
	
	private static final long serialVersionUID = -6367031277016323358L;
	public String totalIncome;
	public String curMonthIncome;
	public String incomeBalance;
	public String outcomeBalance;
    
    public AccountSummaryResponse() {
        super();
    }
}
