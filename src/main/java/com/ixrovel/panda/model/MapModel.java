/*
 * Saves and reads the map's latitude, longitude and area type as strings in preferences through
 * PrefUtil, under fixed keys. One lazily created instance is shared through getInstance, and the
 * caller supplies the Context for every call.
 */
package com.ixrovel.panda.model;

import android.content.Context;

import com.ixrovel.panda.util.PrefUtil;

public class MapModel {
    static MapModel mInstance;
    /**
     * These keys are public and non-final, so other code can read them, or reassign them and point
     * later reads at a different entry.
     */
    public static String KEY_LAT = "com.ixrovel.ddtc.MapModel.latitude";
    public static String KEY_LONG = "com.ixrovel.ddtc.MapModel.longitude";
    public static String KEY_AREA_TYPE = "com.ixrovel.ddtc.MapModel.AreaType";

    public static MapModel getInstance() {
        if (mInstance == null) {
            mInstance = new MapModel();
        }
        return mInstance;
    }

    private MapModel() {

    }

    public void savePoint(Context context, String latitude, String longitude) {
        // String.valueOf on a null String yields the text "null", so a missing coordinate is
        // stored as that four-letter value.
        PrefUtil.setPreferences(context, KEY_LAT, String.valueOf(latitude));
        PrefUtil.setPreferences(context, KEY_LONG, String.valueOf(longitude));
    }

    public String getLatitude(Context context) {
        return PrefUtil.getPreference(context, KEY_LAT);
    }

    public String getLongitude(Context context) {
        return PrefUtil.getPreference(context, KEY_LONG);
    }

    public void setAreaType(Context context, String areaType) {
        PrefUtil.setPreferences(context, KEY_AREA_TYPE, areaType);
    }

    public String getAreaType(Context context) {
        return PrefUtil.getPreference(context, KEY_AREA_TYPE);
    }
}
