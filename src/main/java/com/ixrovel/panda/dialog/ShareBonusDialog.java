/*
 * Shows the share-for-bonus prompt once built with a non-null context. Buttons use PromptDialog's
 * wiring.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 分享到微信领取奖励。构造时即显示。
 */
public class ShareBonusDialog extends PromptDialog {

    public ShareBonusDialog(Context context) {
        super(context, R.layout.dialog_share_bonus);
        if (null != context) {
            show();
        }
    }
}
