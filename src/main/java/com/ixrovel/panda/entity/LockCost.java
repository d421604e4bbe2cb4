/*
 * Records a lock's id, price and sale time, all as strings.
 */
package com.ixrovel.panda.entity;

public class LockCost extends BaseEntity {

    private static final long serialVersionUID = -1770505077829204993L;

    /** 锁的ID */
    public String lockId;
    /** 锁的价格 */
    public String money;
    /** 锁的交易时间 */
    public String saleTime;
}
