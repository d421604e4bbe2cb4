package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 没有网络且离线模式不可用：重试登录或进入地图。构造时即显示。
 */
public class NoOfflineDialog extends PromptDialog {

    public NoOfflineDialog(Context context) {
        super(context, R.layout.dialog_no_offline);
        if (null != context) {
            show();
        }
    }
}
