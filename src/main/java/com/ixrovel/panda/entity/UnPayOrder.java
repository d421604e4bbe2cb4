/*
 * Identifies an unpaid order by the id of its lock.
 */
package com.ixrovel.panda.entity;

public class UnPayOrder extends BaseEntity {

    private static final long serialVersionUID = 7040123560002367609L;
    public String lockId;
}
