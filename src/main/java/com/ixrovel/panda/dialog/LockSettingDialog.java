/*
 * Shows the reconnect prompt from the constructor. Its buttons use PromptDialog's wiring and leave
 * the dialog open.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 地锁未连接，是否重新连接。构造时即显示，连接成功后由界面dismiss()。
 */
public class LockSettingDialog extends PromptDialog {

    public LockSettingDialog(Context context) {
        super(context, R.layout.dialog_lock_setting);
        if (null != context) {
            show();
        }
    }
}
