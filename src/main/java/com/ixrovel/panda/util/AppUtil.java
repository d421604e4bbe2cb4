/*
 * Reports whether an app with a given package name is installed by asking the PackageManager for
 * its ApplicationInfo; a null or empty name, or a NameNotFoundException, gives false.
 */
package com.ixrovel.panda.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	public static final String PACK_NAME_ALIPAY = "com.eg.android.AlipayGphone";
	public static final String PACK_NAME_WECHAT = "com.tencent.mm";

	/**
	 * 检查Apk是否存在在移动设备上
	 */
	public static boolean checkApkExist(Context context, String packageName) {

		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
