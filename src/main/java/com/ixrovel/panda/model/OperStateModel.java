/*
 * Stores a single state string under the "lock_state" preference key and returns it on load; the
 * one instance is created on the first getInstance call, and each method needs a Context passed
 * in.
 */
package com.ixrovel.panda.model;

import android.content.Context;

import com.ixrovel.panda.util.PrefUtil;

public class OperStateModel {
    private static OperStateModel mInstance;
    private static final String KEY_LOCK_STATE = "lock_state";

    private OperStateModel() {
    }

    public static OperStateModel getInstance() {
        if (mInstance == null) {
            mInstance = new OperStateModel();
        }
        return mInstance;
    }

    public void setOperState(Context context, String state) {
        PrefUtil.setPreferences(context, KEY_LOCK_STATE, state);
    }

    public String loadOperState(Context context) {
        return PrefUtil.getPreference(context, KEY_LOCK_STATE);
    }
}
