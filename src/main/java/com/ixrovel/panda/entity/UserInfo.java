package com.ixrovel.panda.entity;

import java.util.List;

/**
 * The three lock lists are kept separately for own, credited and rented locks. Any of them may be
 * null.
 */
public class UserInfo extends BaseEntity {

    private static final long serialVersionUID = -7385682983166421823L;

    /**
    * 账户信息，冗余
    * @fieldsVlues amount 余额；unitType 单位
    */
    public List<AccountInfo> accountInfos;

    /** 沟通令牌 */
    public String token;

    /** 未支付订单 */
    public UnPayOrder unpayOrder;

    /** 收入账户 */
    public IncomeAccount incomeAccount;

    /** 关联手机号 */
    public String phonenum;
    
    /** 用户id */
    public String userid;

    /** 用户类型：0租赁，1出租 */
    public String userType;
    
    /** 停车锁 */
    public List<LockInfo> lockInfos;
    
    /** 产权锁 */
    public List<LockInfo> creditLockInfos;
    
    /** 租用锁 */
    public List<LockInfo> rentLockInfos;
}
