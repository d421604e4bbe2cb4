/*
 * Records a reward's money, time and type strings, with the type comparable to
 * RewardType.share.name().
 */
package com.ixrovel.panda.entity;

public class RewardRecord extends BaseEntity {
    private static final long serialVersionUID = 7458294501349147222L;
    public enum RewardType {
        share
    }
    public String money;
    public String rewardTime;
    public String rewardType;
}
