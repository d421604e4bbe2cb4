package com.ixrovel.panda.entity;

import java.util.List;

/**
 * feeType holds one of the FEE_TYPE names as text. money and feeRate carry their units inside the
 * string.
 */
public class DetailedFee extends BaseEntity {
    private static final long serialVersionUID = -6985070291735300704L;
    /** 费用类型：normal（正常）、overtime（超时） */
    public enum FEE_TYPE {
        normal, overtime
    }
    /** 超过整个租用时间段以后再租用某锁的费率 */
    public static String PRICE_OVERTIME = "30元/时";
    /** 结束时间fmt: yyyy-MM-dd HH:mm:ss */
    public String endTime;
    /** 总费用，带单位fmt：20元 */
    public String money;
    /** 开始时间fmt: yyyy-MM-dd HH:mm:ss */
    public String startTime;
    /** 停车费用，带单位fmt：20元/小时 */
    public String feeRate;
    /** 停车费用类型,normal, overtime */
    public String feeType;
    /** 更详细的费用列表 */
    public List<FeeRate> feeRates;
}
