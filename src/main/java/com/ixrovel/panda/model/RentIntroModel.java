/*
 * Stores a per-lock boolean in preferences, keyed by a fixed prefix plus the lock id; a null lock
 * id is appended as the text "null".
 */
package com.ixrovel.panda.model;

import android.content.Context;

import com.ixrovel.panda.util.PrefUtil;

import java.io.Serializable;

public class RentIntroModel implements Serializable {
    private static final long serialVersionUID = -798624097432963186L;
    /**
     * The lock id is appended to this key, so each lock keeps its own flag.
     */
    static String KEY_RENTINTRO = "com.ixrovel.ddtc.model.RentIntroModel.NEED";

    public static Boolean getRentIntro(Context context, String lockId) {
        Boolean need = PrefUtil.getBoolean(context, KEY_RENTINTRO + lockId);
        // A null read is treated as false, so a lock whose flag was never set reads as false.
        if (need == null) {
            need = false;
        }
        return need;
    }

    public static void setRentIntro(Context context, String lockId, Boolean need) {
        PrefUtil.setBoolean(context, KEY_RENTINTRO + lockId, need);
    }
}
