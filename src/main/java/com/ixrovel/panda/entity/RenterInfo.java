/*
 * Holds a renter's phone number and start time, with the time in compact yyyyMMddHHmmss form
 * rather than the dashed format used elsewhere.
 */
package com.ixrovel.panda.entity;

/**
 * 租用者的信息
 *
 */
public class RenterInfo extends BaseEntity{

    private static final long serialVersionUID = 8778058967322140400L;
    /**
     * 租用开始时间，格式：yyyyMMddHHmmss
     */
    public String startTime;
    /**
     * 租用者得号码
     */
    public String phoneNum;
}
