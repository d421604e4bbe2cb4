/*
 * Records one rental income entry: its end time, money and a settlement state of "0" for unsettled
 * or "1" for settled.
 */
package com.ixrovel.panda.entity;

/**
 * 出租历史的收入
 */
public class RentIncomeInfo extends BaseEntity {
    /**
     * 格式化yyyy-MM-dd HH：mm：ss
     */
    public String endTime;
    /**
     * 盈利
     */
    public String money;
    /**
     * 0:未结算 1:已结算
     */
    public String state;

    /**
     * The constructor takes endTime, money and state in that order and stores each as given.
     */
    public RentIncomeInfo(String endTime, String money, String state) {
        this.endTime = endTime;
        this.money = money;
        this.state = state;
    }

    private static final long serialVersionUID = 2242174383870479379L;
}
