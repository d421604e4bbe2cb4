/*
 * Holds three fixed command strings, each starting with a colon, that callers use verbatim.
 */
package com.ixrovel.panda.entity;

public class OrderInfo {
    public static final String ORDER_DOWN = ":100100101α";
    public static final String ORDER_UP = ":100100110α";
    public static final String ORDER_STATUS= ":CheckStatus";
}
