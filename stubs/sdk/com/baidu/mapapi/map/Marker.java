package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon on the map, shown as a child view of the
 * MapView; a tap on it calls the map's OnMarkerClickListener.
 */
public class Marker extends Overlay {
    private final BaiduMap mMap;
    private final ImageView mView;
    private String mTitle;

    Marker(BaiduMap map, ImageView view) {
        mMap = map;
        mView = view;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.markerClicked(Marker.this);
            }
        });
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Above the markers of the same z-index. */
    public void setToTop() {
        mView.bringToFront();
    }

    @Override
    public void remove() {
        mMap.removeView(mView);
    }
}
