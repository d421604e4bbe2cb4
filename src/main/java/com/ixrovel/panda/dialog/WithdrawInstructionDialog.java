/*
 * Shows caller-supplied text. The constructor stores it and then calls show(), whose onCreate runs
 * initContent to put it into the content view.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 提现说明，内容由调用者给出。构造时即显示。
 */
public class WithdrawInstructionDialog extends PromptDialog {
    private String mContent;

    public WithdrawInstructionDialog(Context context, String content) {
        super(context, R.layout.dialog_withdraw_instruction);
        if (null != context) {
            mContent = content;
            show();
        }
    }

    @Override
    protected void initContent(View view) {
        ((TextView) view.findViewById(R.id.textview_content)).setText(mContent);
    }
}
