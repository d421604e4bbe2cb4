/*
 * mDismissOnClick is set before show(), so either button closes the prompt before the caller's
 * handler runs.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 没有网络且离线模式不可用：重试登录或进入地图。构造时即显示，按钮先关闭对话框。
 */
public class NoOfflineDialog extends PromptDialog {

    public NoOfflineDialog(Context context) {
        super(context, R.layout.dialog_no_offline);
        mDismissOnClick = true;
        if (null != context) {
            show();
        }
    }
}
