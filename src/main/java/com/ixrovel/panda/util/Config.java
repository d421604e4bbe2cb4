package com.ixrovel.panda.util;

/**
 * Build-wide switches read as compile-time constants.
 */
public class Config {
	/**
	 * true:线上环境 false:本地
	 */
	public static final boolean ONLINE = true;

	/**
	 * true:打开日志 false:关闭日志
	 */
	public static final boolean DEBUG = false;

}
