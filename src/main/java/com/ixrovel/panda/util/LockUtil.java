/*
 * Static checks over lock records: the offline flags across a whole list, and whether one lock ID
 * is in that list.
 */
package com.ixrovel.panda.util;

import android.text.TextUtils;

import com.ixrovel.panda.model.LockInfoModel;

import java.util.List;

public class LockUtil {
	// true 离线信任使能  false：离线信任解封
	public static boolean isOfflineEnable(List<LockInfoModel> lockList) {
		for (LockInfoModel lockInfo : lockList) {
			// One record flagged "N" decides false; an empty list gives true.
			if (TextUtils.equals(lockInfo.getOfflineFlag(), "N")) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isLockOwnerOrCredit(String lockId, List<LockInfoModel> lockList) {
		for (LockInfoModel lockInfo : lockList) {
			if (TextUtils.equals(lockId, lockInfo.getLockId())) {
				return true;
			}
		}
		return false;
	}
}
