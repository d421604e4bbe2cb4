/*
 * Walks the signed-out map. It taps the area bubble on the map view and expects the login prompt
 * and the login screen, then opens registration. Last it moves the map away and presses locate to
 * bring it back to the fixed position.
 */
package com.ixrovel.panda.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * J2: the signed-out map shows the areas near the position as bubbles; a tap asks to log in;
 * register and locate work.
 */
public class LoginMapActivityTest extends JobTest {
    @Test
    public void showsAreasAndAsksToLogIn() throws Exception {
        LoginMapActivity activity = launch(LoginMapActivity.class);
        MapView mapView = (MapView) activity.findViewById(R.id.bmapView);
        View bubble = null;
        // The bubble is taken to be the clickable child of the map view; if several have listeners
        // the last wins, and if none do the click below throws NullPointerException.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).hasOnClickListeners()) {
                bubble = mapView.getChildAt(i);
            }
        }
        bubble.performClick();
        settle();
        assertEquals("您需要登录后才能继续操作", ShadowToast.getTextOfLatestToast());
        assertTrue(follow(activity) instanceof LoginActivity);

        activity.findViewById(R.id.button_map_register).performClick();
        assertTrue(follow(activity) instanceof RegisterActivity);

        BaiduMap map = mapView.getMap();
        // Moving the target away first means the locate check below can only pass if locate moves
        // it back.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.3, 121.6)));
        settle();
        ArrayList<View> locate = new ArrayList<View>();
        // The locate control is found by its visible text rather than an id, and the first match
        // is used.
        activity.getWindow().getDecorView().findViewsWithText(locate, "定位", View.FIND_VIEWS_WITH_TEXT);
        locate.get(0).performClick();
        settle();
        // Locate returns the target to 31.2304, 121.4737, within 1e-6 degrees.
        assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(121.4737, map.getMapStatus().target.longitude, 1e-6);
    }
}
