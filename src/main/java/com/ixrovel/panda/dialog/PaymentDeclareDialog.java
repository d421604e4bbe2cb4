/*
 * Informational prompt; PromptDialog.onCreate inflates its layout on the first show().
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 说明为什么需要预付。由调用者show()。
 */
public class PaymentDeclareDialog extends PromptDialog {

    public PaymentDeclareDialog(Context context) {
        super(context, R.layout.dialog_payment_declare);
    }
}
