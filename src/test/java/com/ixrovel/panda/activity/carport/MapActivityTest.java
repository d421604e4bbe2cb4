package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.setting.UserCenterExActivity;
import com.ixrovel.panda.activity.user.LoginMapActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * J6: the signed-in map shows the areas around the position (the nearest as the bubble, the others
 * as markers), queries again when the map moves, locates, opens the user centre and the exit proof
 * from its menu; 415 and 423 from the server; an unpaid order leads to its bill.
 */
public class MapActivityTest extends JobTest {
    /** the children of the map of the given kind: markers are ImageViews, the nearest area the bubble */
    static List<View> children(Activity map, Class<?> type) {
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (type.isInstance(mapView.getChildAt(i))) {
                views.add(mapView.getChildAt(i));
            }
        }
        return views;
    }

    private static void menu(Activity map, int item) {
        map.findViewById(R.id.img_setting_map).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        settle();
    }

    @Test
    public void showsAreasAroundPositionAndMenu() throws Exception {
        Activity map = signIn(RENTER);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // at zoom 16 only the People's Square area (2 free locks) is near: the bubble
        List<View> bubbles = children(map, MapBubbleLayout.class);
        assertEquals(1, bubbles.size());
        assertEquals("2", ((TextView) bubbles.get(0).findViewById(R.id.text_bubble_count)).getText().toString());
        // Baseline of all children but the bubble; later checks compare only against it, so other
        // fixed children cancel out.
        int markers = children(map, View.class).size() - 1;

        // the southern area lies inside the portrait map's height, though beyond half its width
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.5f));
        settle();
        assertEquals(markers + 2, children(map, View.class).size() - 1);

        // zoomed out, the two farther areas come as markers
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        settle();
        assertEquals(markers + 2, children(map, View.class).size() - 1);
        // Zoom changes leave exactly one bubble, still on the nearest area.
        bubbles = children(map, MapBubbleLayout.class);
        assertEquals(1, bubbles.size());
        assertEquals("2", ((TextView) bubbles.get(0).findViewById(R.id.text_bubble_count)).getText().toString());

        // moved away, then located back to the position
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.3, 121.6)));
        settle();
        // The locate button is found by its text among the touchable views.
        for (View v : map.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && "定位".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        settle();
        assertEquals(31.2304, baiduMap.getMapStatus().target.latitude, 1e-6);

        menu(map, R.id.text_menu_user);
        assertEquals(UserCenterExActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        menu(map, R.id.text_menu_out);
        assertTrue(follow(map) instanceof CarPortProofExActivity);
    }

    @Test
    public void noAreasThenBadMapData() throws Exception {
        // Set only around sign-in and cleared in finally so the position does not carry into later
        // tests in this JVM.
        System.setProperty("panda.location", "39.9042,116.4074,北京市");
        Activity map;
        try {
            map = signIn(RENTER);
        } finally {
            System.clearProperty("panda.location");
        }
        assertEquals("更多车位正在筹备中，敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(0, children(map, MapBubbleLayout.class).size());

        // a server that answers 423 (bad latitude/longitude) sends the user to the signed-out map
        int port = URI.create(server.base()).getPort();
        // The stub server is stopped first to free its port for a server answering every path with
        // 423.
        server.stop();
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        bad.createContext("/", ex -> {
            byte[] body = "{\"errNo\":\"423\",\"errMessage\":\"经纬度错误\"}".getBytes(StandardCharsets.UTF_8);
            // HTTP 200 with the error only in the JSON body, as the app reads errors.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        try {
            ((MapView) map.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(15));
            // The zoom makes the map query its areas again, which now meets the 423 reply.
            settle();
        } finally {
            bad.stop(0);
            // Restarted on the same port so @After has a running server to stop.
            server = StubServer.start(port);
        }
        assertEquals(LoginMapActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidOrderLeadsToItsBill() throws Exception {
        // The token is cut out of the login reply by regex.
        String token = call("/user/login?userid=" + RENTER + "&passwd=e14fcd72fc01736928c70c08a0328de5").replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
        String order = call("/user/rentLock?token=" + token + "&lockId=DD0C61CFA1A001&plateNo=%E6%B2%AAA12345");
        // The reply is the failure message, so a refused rent shows its errNo.
        assertTrue(order, order.contains("\"errNo\":\"200\""));
        call("/user/payment?token=" + token + "&paymentChannel=balance&paymentType=prepay&couponRecords=%5B%5D");
        call("/user/paymentRequest?token=" + token + "&lockId=DD0C61CFA1A001&endTime=20261212120000&operResult=2");

        signIn(RENTER);
        // The sign-in's own screen is not used; the map is launched afresh to show the
        // unpaid-order dialog.
        Activity map = launch(MapActivity.class);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UnBillAlertDialog) {
                // Confirming the dialog starts the bill screen.
                dialog.findViewById(R.id.button_confirm).performClick();
            }
        }
        assertTrue(follow(map) instanceof UnBillActivity);
    }
}
