package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.entity.RentLockInfo;
import com.ixrovel.panda.model.MapSearchHistoryModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J6 and the map's place search: an area's locks from the server stand-in, places from the
 * place-search stand-in.
 */
public class MapScreensTest extends JobTest {

    @Test
    public void buyLockListsTheAreaLocksAndRentsOneAfterTheUnCoopAlert() throws Exception {
        AreaLockInfo area = new AreaLockInfo();
        area.areaId = "A002";
        area.areaName = "南京东路小区停车位";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapBuyLockActivity.class)
                .putExtra(MapBuyLockActivity.KEY_AREA_LOCK_INFO, area)
                .putExtra(MapBuyLockActivity.KEY_USAGE, "normal");
        MapBuyLockActivity activity = launch(MapBuyLockActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.listview_buy_lock);
        assertTrue(list.getAdapter().getCount() > 0);

        // A002 is not a cooperating area: its alert comes first, and confirming it goes on to the plate number.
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class)
                .putExtra("cityname", "上海市");
        MapSearchActivity activity = launch(MapSearchActivity.class, intent);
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
