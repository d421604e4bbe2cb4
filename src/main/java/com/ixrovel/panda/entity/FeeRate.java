package com.ixrovel.panda.entity;

/**
 * feeType is compared with FEE_RATE_TYPE names, for example FEE_RATE_TYPE.night.name().
 */
public class FeeRate extends BaseEntity {
    private static final long serialVersionUID = -8913760627093876619L;

    /** 停车费用类型: day, night, allday, overtime */
    public enum FEE_RATE_TYPE {
        day, night, allday, overtime
    }

    public String feeRate;
    /** 停车费用类型，取值见 FEE_RATE_TYPE */
    public String feeType;

}
