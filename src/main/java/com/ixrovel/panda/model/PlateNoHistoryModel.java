/*
 * Remembers up to five plate numbers, newest first, as a list stored under one preference key;
 * save reads the list, changes it and rewrites it.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlateNoHistoryModel implements Serializable {
    private final static int MAX_LENGTH = 5;
    private static final long serialVersionUID = -1715866466524312520L;
    public String mPlateNo;

    public PlateNoHistoryModel() {

    }

    /**
     * A plate already in the list is skipped, not moved to the front. When five entries exist, the
     * one at index 4 is dropped before the new plate goes to index 0.
     */
    public static void save(String saveEntity) {
        List<String> list = get();
        if (list == null)
            list = new ArrayList<>();

        if (!list.contains(saveEntity)) {
            if (list.size() >= MAX_LENGTH)
                list.remove(MAX_LENGTH - 1);

            list.add(0, saveEntity);
            PrefUtil.saveObject(App.getContext(), "keyplatenohistory", list);
        }
    }

    public static List<String> get() {
        return (List<String>) PrefUtil.readObject(App.getContext(), "keyplatenohistory");
    }

}
