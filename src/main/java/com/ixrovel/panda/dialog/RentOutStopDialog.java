/*
 * Shows the delist confirmation once built with a non-null context. Buttons use PromptDialog's
 * wiring.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 确认下架出租的地锁。构造时即显示。
 */
public class RentOutStopDialog extends PromptDialog {

    public RentOutStopDialog(Context context) {
        super(context, R.layout.dialog_rent_out_stop);
        if (null != context) {
            show();
        }
    }
}
