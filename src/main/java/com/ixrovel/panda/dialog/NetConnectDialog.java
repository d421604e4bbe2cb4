/*
 * Shows the connection-failure prompt once built with a non-null context. Both buttons go to the
 * caller's ClickListenerInterface.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 网络连接失败提示。构造时即显示；重试在doCancel上（button_cancel），doConfirm只关闭。
 */
public class NetConnectDialog extends PromptDialog {

    public NetConnectDialog(Context context) {
        super(context, R.layout.dialog_net_connect);
        if (null != context) {
            show();
        }
    }
}
