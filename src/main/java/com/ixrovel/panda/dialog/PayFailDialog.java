/*
 * Shows the payment-failure prompt once built with a non-null context. The caller's listener
 * handles both outcomes.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 支付失败：重新支付（doConfirm）或已经完成支付（doCancel，查询支付结果）。构造时即显示。
 */
public class PayFailDialog extends PromptDialog {

    public PayFailDialog(Context context) {
        super(context, R.layout.dialog_pay_fail);
        if (null != context) {
            show();
        }
    }
}
