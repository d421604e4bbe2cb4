/*
 * Pairs one lock id with the list of people authorized on that lock.
 */
package com.ixrovel.panda.entity;

import java.util.ArrayList;

public class CreditInfo extends BaseEntity {

    private static final long serialVersionUID = -8986658135038543136L;
    /**
     * 授权对象的列表
     */
    public ArrayList<AuthoPersonInfo> userIds;
    /**
     * 授权锁ID
     */
    public String lockId;
}
