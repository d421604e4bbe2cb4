/*
 * Holds a past order's money, date and area as strings.
 */
package com.ixrovel.panda.entity;

public class HistoryOrderInfo extends BaseEntity {

    private static final long serialVersionUID = -7517122040908202496L;
    /** 订单的费用 */
    public String orderMoney;
    /** 订单的租用时间 */
    public String orderDate;
    /** 订单地点 */
    public String orderArea;

    /**
     * The parameters come in the order date, area, money, which differs from the order of the
     * field declarations.
     */
    public HistoryOrderInfo(String orderDate, String orderArea, String orderMoney) {
        this.orderDate = orderDate;
        this.orderArea = orderArea;
        this.orderMoney = orderMoney;
    }
}
