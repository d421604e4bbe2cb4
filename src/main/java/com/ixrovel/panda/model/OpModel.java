/*
 * Keeps one global boolean in preferences under the key "keyuplock", written by save and read by
 * isNoMore through the app context; instances carry no data.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.util.PrefUtil;

import java.io.Serializable;

public class OpModel implements Serializable {

    private static final long serialVersionUID = -2088606505535013410L;

    public static void save(boolean isNoMoreDeal) {
        PrefUtil.setBoolean(App.getContext(), "keyuplock", isNoMoreDeal);
    }

    public static boolean isNoMore() {
        return PrefUtil.getBoolean(App.getContext(), "keyuplock");
    }
}
