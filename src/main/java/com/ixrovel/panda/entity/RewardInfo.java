/*
 * Carries a reward message and lock id; RentOutDialog shows the message only when it is non-empty.
 */
package com.ixrovel.panda.entity;

public class RewardInfo extends BaseEntity {
    private static final long serialVersionUID = 1432504427818474461L;
    public String rewardMsg;
    public String lockId;
}
