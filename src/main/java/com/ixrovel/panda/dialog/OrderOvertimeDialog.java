/*
 * Builds its view in the constructor so setPayText and setConfirmButtonText can change the message
 * and the confirm label before show(). Both setters take string resource IDs.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 订单超时或失效提示。由调用者show()，正文和按钮文字可在show()之前修改。
 */
public class OrderOvertimeDialog extends PromptDialog {
    private Button mButtonConfirm;

    private TextView mTextPay;

    public OrderOvertimeDialog(Context context) {
        super(context, R.layout.dialog_order_overtime);
        // Without this early build, mButtonConfirm and mTextPay would stay null until the first
        // show().
        initView();
    }

    @Override
    protected void initContent(View view) {
        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mTextPay = (TextView) view.findViewById(R.id.textview_content);
    }

    public void setPayText(int resId) {
        mTextPay.setText(resId);
    }

    public void setConfirmButtonText(int resId) {
        mButtonConfirm.setText(resId);
    }
}
