/*
 * Asks whether to abandon the rental. The caller shows it, and PromptDialog builds the view at
 * that point.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 是否放弃本次出租。由调用者show()。
 */
public class RentOutCancelDialog extends PromptDialog {

    public RentOutCancelDialog(Context context) {
        super(context, R.layout.dialog_rent_out_cancel);
    }
}
