/*
 * Rental explanation prompt; PromptDialog inflates its layout on the first show().
 */
package com.ixrovel.panda.dialog;

import android.content.Context;

import com.ixrovel.panda.R;

/**
 * 出租说明。由调用者show()。
 */
public class RentOutStateDialog extends PromptDialog {

    public RentOutStateDialog(Context context) {
        super(context, R.layout.dialog_rent_out_state);
    }
}
