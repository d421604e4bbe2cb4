/*
 * Dialog for the lock prepayment explanation, built on the shared prompt layout. The confirm
 * callback dismisses it, and initContent marks it cancelable.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.view.View;

import com.ixrovel.panda.R;
import com.ixrovel.panda.dialog.PromptDialog;

/**
 * 地锁预付款说明对话框，点击按钮自行关闭
 */
public class LockCostDialog extends PromptDialog {

    public LockCostDialog(Context context) {
        super(context, R.layout.dialog_lock_cost);
        setClicklistener(new ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dismiss();
            }
        });
    }

    @Override
    protected void initContent(View view) {
        // Lets the dialog also be cancelled without pressing its button.
        setCancelable(true);
    }
}
