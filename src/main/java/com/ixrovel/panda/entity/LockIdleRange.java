/*
 * Describes one rentable window for a lock: a day as yyyy-MM-dd plus HH:mm start and end times.
 * effectiveFlag is "1" when the window is valid and "0" when it is not.
 */
package com.ixrovel.panda.entity;

/**
 * 锁的可租用信息
 */
public class LockIdleRange extends BaseEntity {

    private static final long serialVersionUID = 5815972040029854218L;
    /**
     * 锁ID
     */
    public String lockId;
    /**
     * 有效状态标识：1 表示有效，0表示无效
     */
    public String effectiveFlag;
    /**
     * 锁可租用的某时间段（结束时间）HH:mm
     */
    public String endTime;
    /**
     * 锁可租用的某年的某月某日 格式：yyyy-MM-dd
     */
    public String day;
    /**
     * 锁可租用的某时间段（开始时间）HH:mm
     */
    public String startTime;
}
