package com.ixrovel.panda.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user kept through PrefUtil, and cleared on logout. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModelTest {

    @Test
    public void loginIsStoredAndLogoutClearsIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        LoginResponse resp = new Gson().fromJson("{\"errNo\":\"200\",\"userInfo\":{"
                + "\"userid\":\"13800000000M\",\"phonenum\":\"13800000000\",\"token\":\"tk\","
                + "\"lockInfos\":[{\"lockid\":\"01A1B2C3D4E5F6\",\"offlineFlag\":\"Y\"}],"
                + "\"creditLockInfos\":[{\"lockid\":\"02A1B2C3D4E5F7\"}],"
                + "\"rentLockInfos\":[{\"lockid\":\"03A1B2C3D4E5F8\"}],"
                + "\"unpayOrder\":{\"lockId\":\"03A1B2C3D4E5F8\"}}}", LoginResponse.class);
        UserInfoModel user = UserInfoModel.getInstance();
        user.setWithLoginResp(ctx, resp);
        assertTrue(user.checkUnBill());

        user.reset(); // drop what is held in memory: the rest must come back from the prefs
        assertEquals("13800000000M", user.getUserName(ctx));
        assertEquals("13800000000", user.getPhoneNum(ctx));
        assertEquals("tk", user.getToken());
        assertEquals("01A1B2C3D4E5F6", user.getLockInfos(ctx).get(0).getLockId());
        assertEquals("Y", user.getLockInfos(ctx).get(0).getOfflineFlag());
        assertEquals("02A1B2C3D4E5F7", user.getCreditLockInfos(ctx).get(0).getLockId());
        assertEquals("03A1B2C3D4E5F8", user.getRentLockInfos(ctx).get(0).getLockId());
        assertEquals("01A1B2C3D4E5F6",
                ((LockInfoModel) PrefUtil.readObject(ctx, UserInfoModel.USINGLOCKINFO_KEY)).getLockId());
        assertTrue(user.isLockOwner(ctx));

        user.resetWhenLogout();
        user.reset();
        assertEquals("", user.getUserName(ctx));
        assertEquals("", user.getToken());
        assertTrue(user.getLockInfos(ctx).isEmpty());
        assertTrue(user.getRentLockInfos(ctx).isEmpty());
        assertNull(PrefUtil.readObject(ctx, UserInfoModel.USINGLOCKINFO_KEY));
        assertNull(user.getUsingLockInfoModel(ctx));
        assertFalse(user.checkUnBill());
        assertFalse(user.isLockOwner(ctx));
    }
}
