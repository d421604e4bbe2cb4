/*
 * Keeps a newest-first list of up to ten searched map places, converted from map POI results. The
 * whole list is stored as one serialized object under a fixed preference key, and each save reads
 * the list, changes it and writes it back.
 */
package com.ixrovel.panda.model;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapSearchHistoryModel implements Serializable {
    private final static int MAX_LENGTH = 10;
    private static final long serialVersionUID = -1715866466524312520L;
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    public MapSearchHistoryModel() {
    }

    /**
     * A POI without a location leaves both coordinates at 0.0.
     */
    public static MapSearchHistoryModel createModelByPoiInfo(PoiInfo poiInfo) {
        MapSearchHistoryModel model = new MapSearchHistoryModel();
        model.name = poiInfo.name;
        model.address = poiInfo.address;
        if (poiInfo.location != null) {
            model.latitude = poiInfo.location.latitude;
            model.longitude = poiInfo.location.longitude;
        }
        return model;
    }

    public static List<MapSearchHistoryModel> createModelsByPoiInfoList(List<PoiInfo> pois) {
        List<MapSearchHistoryModel> tempList = new ArrayList<>();
        for (PoiInfo poiInfo : pois) {
            tempList.add(MapSearchHistoryModel.createModelByPoiInfo(poiInfo));
        }
        return tempList;
    }

    /**
     * A null argument clears the stored history. A place whose name already appears is ignored, so
     * it is neither added again nor moved to the front. Otherwise, when ten entries exist the last
     * one (index 9) is dropped before the new one goes to index 0, keeping the size at ten.
     */
    public static void save(MapSearchHistoryModel saveEntity) {
        List<MapSearchHistoryModel> list = get();
        if (list == null)
            list = new ArrayList<>();

        if (saveEntity == null || !checkRepeat(saveEntity, list)) {
            if (list.size() >= MAX_LENGTH)
                list.remove(MAX_LENGTH - 1);

            if (saveEntity == null)
                list.clear();
            else
                list.add(0, saveEntity);

            PrefUtil.saveObject(App.getContext(), "keymapsearch", list);
        }
    }

    public static List<MapSearchHistoryModel> get() {
        return (List<MapSearchHistoryModel>) PrefUtil.readObject(App.getContext(), "keymapsearch");
    }

    /**
     * Compares by name only, using TextUtils.equals so two null names count as equal; address and
     * coordinates are not checked.
     */
    private static boolean checkRepeat(MapSearchHistoryModel modelTemp, List<MapSearchHistoryModel> list) {
        boolean flag = false;
        for (MapSearchHistoryModel o : list) {
            if (TextUtils.equals(modelTemp.name, o.name)) {
                flag = true;
                break;
            }
        }

        return flag;
    }
}
