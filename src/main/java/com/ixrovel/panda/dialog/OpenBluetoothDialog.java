/*
 * Shows the Bluetooth-off prompt once built with a non-null context. Button handling comes from
 * PromptDialog.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 蓝牙未打开提示。构造时即显示；打开蓝牙在doCancel上（button_cancel），doConfirm只关闭。
 */
public class OpenBluetoothDialog extends PromptDialog {

    public OpenBluetoothDialog(Context context) {
        super(context, R.layout.dialog_open_bluetooth);
        if (null != context) {
            show();
        }
    }
}
