package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the state of a MapView (centre, zoom, markers, info
 * window, the user's position) and its listeners. A move of the map tells the status listener on
 * the main thread, as the real map does once it has moved.
 */
public class BaiduMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private static final float INFO_WINDOW_Z = 10000;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    LatLng mTarget = new LatLng(0, 0);
    float mZoom = 12;
    private float mMaxZoom = 21;
    private float mMinZoom = 3;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mLocationConfig;
    private MyLocationData mLocationData;
    private ImageView mLocationView;
    private View mInfoWindowView;

    OnMapLongClickListener mLongClickListener;
    OnMapLoadedCallback mLoadedCallback;
    private OnMarkerClickListener mMarkerClickListener;
    OnMapClickListener mClickListener;
    OnMapStatusChangeListener mStatusListener;
    OnMapTouchListener mTouchListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
        mZoom = Math.max(mMinZoom, Math.min(mMaxZoom, mZoom));
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        showMyLocation();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfig = configuration;
        if (mLocationView != null) {
            removeView(mLocationView);
            mLocationView = null;
        }
        showMyLocation();
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        showMyLocation();
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update.target, update.zoom);
    }

    /**
     * Jumps straight to the new centre and zoom, with no animation, so it acts the same as
     * setMapStatus; the real BaiduMap animates the move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        move(update.target, update.zoom);
    }

    public MapStatus getMapStatus() {
        double ppd = mMapView.pixelsPerDegree(mZoom);
        double halfLng = mMapView.mapWidth() / 2.0 / ppd;
        double halfLat = mMapView.mapHeight() / 2.0 / ppd;
        LatLngBounds bound = new LatLngBounds(
                new LatLng(mTarget.latitude + halfLat, mTarget.longitude + halfLng),
                new LatLng(mTarget.latitude - halfLat, mTarget.longitude - halfLng));
        return new MapStatus(mZoom, mTarget, bound);
    }

    /** Only markers are drawn; other overlays are not used by the app. */
    public Overlay addOverlay(OverlayOptions options) {
        MarkerOptions markerOptions = (MarkerOptions) options;
        ImageView view = new ImageView(mMapView.getContext());
        setIcon(view, markerOptions.icon);
        view.setZ(markerOptions.zIndex);
        mMapView.addAt(view, markerOptions.position, 0);
        return new Marker(this, view);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindowView = infoWindow.view;
        // 信息窗口总在标注之上
        mInfoWindowView.setZ(INFO_WINDOW_Z);
        mMapView.addAt(mInfoWindowView, infoWindow.position, infoWindow.yOffset);
    }

    public void hideInfoWindow() {
        if (mInfoWindowView != null) {
            removeView(mInfoWindowView);
            mInfoWindowView = null;
        }
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    /** Moves the centre and/or zoom, then tells the status listener of that time on the main thread. */
    void move(LatLng target, Float zoom) {
        if (target != null) {
            mTarget = target;
        }
        if (zoom != null) {
            mZoom = Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
        }
        mMapView.requestLayout();
        final OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MapStatus status = getMapStatus();
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            });
        }
    }

    void markerClicked(Marker marker) {
        if (mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }


    void removeView(View view) {
        mMapView.removeView(view);
    }

    private void showMyLocation() {
        boolean show = mMyLocationEnabled && mLocationData != null && mLocationConfig != null;
        if (!show) {
            if (mLocationView != null) {
                mLocationView.setVisibility(View.GONE);
            }
            return;
        }
        LatLng position = new LatLng(mLocationData.latitude, mLocationData.longitude);
        if (mLocationView == null) {
            mLocationView = new ImageView(mMapView.getContext());
            setIcon(mLocationView, mLocationConfig.customMarker);
            mMapView.addAt(mLocationView, position, 0);
        } else {
            mMapView.moveTo(mLocationView, position);
        }
        mLocationView.setVisibility(View.VISIBLE);
        if (mLocationConfig.enableDirection) {
            mLocationView.setRotation(mLocationData.direction);
        }
    }

    private static void setIcon(ImageView view, BitmapDescriptor icon) {
        if (icon == null) {
            return;
        }
        if (icon.bitmap != null) {
            view.setImageBitmap(icon.bitmap);
        } else {
            view.setImageResource(icon.resId);
        }
    }
}
