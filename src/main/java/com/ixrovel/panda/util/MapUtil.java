/*
 * Helpers for a Baidu map: turn a zoom level into a scale-length label from two parallel tables,
 * move the camera, remove markers, and estimate a view radius from the visible bounds.
 */
package com.ixrovel.panda.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapUtil {

	/**
	 * mLevel and mLength pair by index; levels descend, so index 0 is the closest zoom and the
	 * shortest length.
	 */
	private static float[] mLevel = new float[] { 19f, 18f, 17f, 16f, 15f, 14f, 13f, 12f, 11f, 10f };
	private static String[] mLength = new String[] { "20", "50", "100", "200", "500", "1000", "2000", "5000", "10000", "20000" };

	public static String getLengtByLevel(float mapLevel) {
		int index = getLevelIndex(mapLevel);
		System.out.println("index...." + index);
		
		return index == -1 ? "" : mLength[index];
	}

	private static int getLevelIndex(float mapLevel) {
		// Levels outside 10 to 19 give -1, which becomes an empty label. A level between two
		// entries maps to the higher one, e.g. 16.5 lies in (16, 17] and returns index 2, label
		// "100"; exactly 10 hits the equality branch at i = 8 and returns 9.
		if (mapLevel > mLevel[0] || mapLevel < mLevel[mLevel.length - 1]) {
			return -1;
		} else {
			for (int i = 0; i < mLevel.length - 1; i++) {
				if (mapLevel <= mLevel[i] && mapLevel > mLevel[i + 1])
					return i;
				else if (mapLevel == mLevel[i + 1])
					return ++i;
			}
			return -1;
		}
	}

	public static void animateTo(BaiduMap baiduMap, double lat, double lng) {
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
		baiduMap.animateMapStatus(update);
	}
	
	public static void clearMarkers(List<Marker> mMarkerList) {
		if (mMarkerList != null) {
			for (Marker marker : mMarkerList) {
				if (marker != null) {
					marker.remove();
				}
			}
		}
	}
	
	public static String getRadius(BaiduMap baiduMap) {
		MapStatus mapStatus = baiduMap.getMapStatus();
		// The latitude span is northeast minus southwest.
		double mLat1Y = Math.toRadians(mapStatus.bound.northeast.latitude - mapStatus.bound.southwest.latitude);
	    double mLat2Y = Math.toRadians(mapStatus.bound.southwest.latitude);  
		// 7650 scales radian spans into distance, and the longitude span is narrowed by the cosine
		// of the southern latitude; the result is half the larger of width and height.
		double mR2 = 7650 * Math.cos(mLat2Y);
		double mDiffX = Math.toRadians(mapStatus.bound.northeast.longitude - mapStatus.bound.southwest.longitude);  
		double w = 7650 * mLat1Y;
		double h = mR2 * mDiffX;
		double radius = (w > h) ? (w / 2) : (h / 2);
		return String.valueOf(radius);
	}
}
