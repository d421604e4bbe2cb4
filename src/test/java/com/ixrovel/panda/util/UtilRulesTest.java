/*
 * Checks the static helpers of StringUtil, CheckErrorUtil, LockUtil and DateUtil against fixed
 * inputs, each test grouping the expected outputs of one helper family. Robolectric supplies the
 * Context and the toast shadow that CheckErrorUtil uses.
 */
package com.ixrovel.panda.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.LockInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The input checks, string, lock and date rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void formatsLockMacAsScannedAddress() {
        assertEquals("A1:B2:C3:D4:E5:F6", StringUtil.getFormatMac("A1B2C3D4E5F6"));
        // Formatting and then simplifying gives back the plain twelve-character form.
        assertEquals("A1B2C3D4E5F6", StringUtil.getSimpleMAC(StringUtil.getFormatMac("A1B2C3D4E5F6")));
    }

    @Test
    public void phoneAndPlateRules() {
        assertTrue(StringUtil.isMobileNO("13800000000"));
        // Eleven digits starting 138 pass, while the prefix 154 and a ten-digit number fail.
        assertFalse(StringUtil.isMobileNO("15400000000"));
        assertFalse(StringUtil.isMobileNO("1380000000"));
        // A province character, a letter and five characters pass. Four characters are too few, WJ
        // takes seven digits or a province character plus five, and eight digits are too many.
        assertTrue(StringUtil.isPlateNo("京A12345"));
        assertFalse(StringUtil.isPlateNo("京A1234"));
        assertTrue(StringUtil.isPlateNo("WJ1234567"));
        assertTrue(StringUtil.isPlateNo("WJ京12345"));
        assertFalse(StringUtil.isPlateNo("WJ12345678"));
    }

    @Test
    public void checkErrorRules() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(CheckErrorUtil.checkPhoneNum(ctx, "13800000000", true));
        assertFalse(CheckErrorUtil.checkPhoneNum(ctx, "", false));
        assertFalse(CheckErrorUtil.checkPhoneNum(ctx, "1380000000", false));
        // The latest toast comes from the ten-digit number just checked.
        assertEquals(ctx.getString(R.string.error_err_phonenum), ShadowToast.getTextOfLatestToast());
        // Five characters fail and six pass.
        assertFalse(CheckErrorUtil.checkPasswd(ctx, "12345", false));
        assertTrue(CheckErrorUtil.checkPasswd(ctx, "123456", false));
        // A bare phone number fails as a user id, and the same number with an M suffix passes.
        assertFalse(CheckErrorUtil.checkUserId(ctx, "13800000000"));
        assertTrue(CheckErrorUtil.checkUserId(ctx, "13800000000M"));
    }

    @Test
    public void oneLockWithoutOfflineTrustDisablesOffline() {
        LockInfoModel trusted = new LockInfoModel();
        trusted.setOfflineFlag("Y");
        LockInfoModel untrusted = new LockInfoModel();
        untrusted.setOfflineFlag("N");
        // An empty list counts as enabled, while a single lock flagged "N" disables offline use
        // for the whole list.
        assertTrue(LockUtil.isOfflineEnable(new ArrayList<LockInfoModel>()));
        assertTrue(LockUtil.isOfflineEnable(Arrays.asList(trusted)));
        assertFalse(LockUtil.isOfflineEnable(Arrays.asList(trusted, untrusted)));
    }

    @Test
    public void dateConversions() {
        assertEquals("2026-03-01 08:05",
                DateUtil.getDateStringByDate(DateUtil.getDateByString("2026-03-01 08:05")));
        // 2026-03-02 10:30 minus 2026-03-01 08:00 is 1 day, 2 hours and 30 minutes, written with
        // 天, 时 and 分.
        assertEquals("1天2时30分", DateUtil.getDatePoor(DateUtil.getDateByString("2026-03-02 10:30"),
                DateUtil.getDateByString("2026-03-01 08:00")));
        assertTrue(DateUtil.compareDate("2026-03-01 08:01", "2026-03-01 08:00"));
        // Only a strictly later time gives true. Equal times give false.
        assertFalse(DateUtil.compareDate("2026-03-01 08:00", "2026-03-01 08:00"));
        // 2026 is not a leap year, so 27 February to 2 March spans 28, 1 and 2 March: 3 days.
        assertEquals(3, DateUtil.getDateDifferent("2026-02-27", "2026-03-02"));
        // An expiry at exactly midnight is shown as the previous day, while any later time keeps
        // its own day.
        assertEquals("2026-05-09", DateUtil.getCouponExpDate("2026-05-10 00:00:00"));
        assertEquals("2026-05-10", DateUtil.getCouponExpDate("2026-05-10 12:00:00"));
        // The seconds are set to 00, and hours and minutes are kept.
        assertEquals("2026-05-10 12:30:00", DateUtil.reviseTimeFormat("2026-05-10 12:30:45"));
        assertEquals("2026-05-10", DateUtil.splitDateDate("2026-05-10 12:30"));
    }
}
