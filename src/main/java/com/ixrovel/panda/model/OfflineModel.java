/*
 * Stores one boolean in preferences under a fixed key through the app context; the class holds no
 * instance state, so saveResponse and isNoMoreResponse act on a single global flag.
 */
package com.ixrovel.panda.model;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.util.PrefUtil;

import java.io.Serializable;

public class OfflineModel implements Serializable {

    private static final long serialVersionUID = 1626210659200227064L;

    public static void saveResponse(boolean isNoMoreResponse) {
        PrefUtil.setBoolean(App.getContext(), "keyofflineresponse", isNoMoreResponse);
    }

    public static boolean isNoMoreResponse() {
        return PrefUtil.getBoolean(App.getContext(), "keyofflineresponse");
    }
}
