/*
 * Checks the place search that the map launches for a result. The search text is typed, the single
 * result is clicked with MapBuyLockActivityTest.clickItem, and the search screen finishes with a
 * result. The test hands that result to the map itself through receiveResult. It then checks the
 * search label, the map centre and that exactly one marker uses the red bubble drawable. A second
 * search screen lists the earlier search as history until it is cleared.
 */
package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;

import org.junit.Test;

/**
 * J7: a place typed on the map's search screen is found, picked, and the map centres on it with its
 * marker; the search history is offered next time and can be cleared.
 */
public class MapSearchActivityTest extends JobTest {
    @Test
    public void searchesPlaceAndKeepsHistory() throws Exception {
        Activity map = signIn(RENTER);
        map.findViewById(R.id.layout_search).performClick();
        // The request intent is kept before follow() so the result can be delivered for it later;
        // Robolectric does not pass a finished screen's result back on its own.
        Intent request = shadowOf(map).peekNextStartedActivityForResult().intent;
        Activity search = follow(map);
        ((EditText) search.findViewById(R.id.edit_search)).setText("外滩");
        settle();
        ListView results = (ListView) search.findViewById(R.id.listview_search);
        assertEquals(1, results.getAdapter().getCount());
        MapBuyLockActivityTest.clickItem(results, 0);
        assertTrue(search.isFinishing());

        shadowOf(map).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        assertEquals("外滩", ((TextView) map.findViewById(R.id.text_search)).getText().toString());
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        LatLng target = mapView.getMap().getMapStatus().target;
        // Latitude and longitude are compared to within 1e-6 degrees, so the map must centre on
        // the picked place's point itself.
        assertEquals(31.24, target.latitude, 1e-6);
        assertEquals(121.49, target.longitude, 1e-6);
        int red = 0;
        // Counts markers whose drawable was created from map_bubble_red; exactly one means only
        // the searched place is marked red.
        for (View v : MapActivityTest.children(map, ImageView.class)) {
            if (shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.map_bubble_red) {
                red++;
            }
        }
        assertEquals(1, red);

        map.findViewById(R.id.layout_search).performClick();
        search = follow(map);
        ListView history = (ListView) search.findViewById(R.id.listview_search);
        // The one history row is the search above; clearing empties the adapter and hides the
        // clear link.
        assertEquals(1, history.getAdapter().getCount());
        View clear = search.findViewById(R.id.text_clear_history);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
