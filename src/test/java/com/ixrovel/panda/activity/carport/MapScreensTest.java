package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.entity.RentLockInfo;
import com.ixrovel.panda.model.MapSearchHistoryModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stub.server.StubServer;

/**
 * The map's search and buy-lock screens against the server and place-search stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty("panda.server") == null) {
            System.setProperty("panda.server", StubServer.start(0).base());
        }
    }

    /** HTTP replies are posted to the main looper: idle it until the list fills (at most 10 s). */
    private static void waitForRows(ListView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void buyLockListsTheAreaLocksAndRentsOneAfterTheUnCoopAlert() throws Exception {
        AreaLockInfo area = new AreaLockInfo();
        area.areaId = "A002";
        area.areaName = "南京东路小区停车位";
        Intent intent = new Intent().putExtra(MapBuyLockActivity.KEY_AREA_LOCK_INFO, area)
                .putExtra(MapBuyLockActivity.KEY_USAGE, "normal");
        MapBuyLockActivity activity = Robolectric.buildActivity(MapBuyLockActivity.class,
                intent.setClassName("com.ixrovel.panda", MapBuyLockActivity.class.getName())).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_buy_lock);
        waitForRows(list);
        assertTrue(list.getAdapter().getCount() > 0);

        RentLockInfo lock = (RentLockInfo) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateNumInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lock.lockId, next.getStringExtra(PlateNumInputActivity.KEY_LOCKID));
        assertEquals(lock.idleEndTime, next.getStringExtra(PlateNumInputActivity.KEY_IDLEENDTIME));
    }

    @Test
    public void searchHandsThePlaceBackToTheMapAndKeepsItInHistory() {
        MapSearchHistoryModel.save(null);
        Intent intent = new Intent().setClassName("com.ixrovel.panda", MapSearchActivity.class.getName())
                .putExtra("cityname", "上海市");
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_search);
        ((EditText) activity.findViewById(R.id.edit_search)).setText("外滩");
        assertTrue(list.getAdapter().getCount() > 0);

        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(MapActivity.CODE_RES_SEARCH, shadowOf(activity).getResultCode());
        assertEquals("外滩", result.getStringExtra("keySearchWord"));
        assertTrue(result.getDoubleExtra("latitude", 0) > 31);
        assertEquals("外滩", MapSearchHistoryModel.get().get(0).name);
    }
}
