/*
 * Holds a lock's idle window as start and end times plus a rentable string.
 */
package com.ixrovel.panda.entity;

/**
 * 闲置锁的具体信息
 */
public class LockRentableStatus extends BaseEntity {
    private static final long serialVersionUID = -6584701215510060653L;
    /** 闲置或不闲置 :rentable/unrentable */
    public enum RENT_STATE {
        /**
         * The constant names are lowercase to match the string values, so
         * RENT_STATE.rentable.name() can be compared directly with the rentable field.
         */
        rentable, unrentable
    }
    
    /**
     * 闲置时间终点 00:00
     */
    public String idleEndTime;
    /**
     * 闲置时间起点 00:00
     */
    public String idleStartTime;
    /**
     * 锁是否出租
     */
    public String rentable;

}
