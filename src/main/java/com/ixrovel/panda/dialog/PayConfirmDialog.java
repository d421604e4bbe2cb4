/*
 * Confirms prepayment terms. The constructor stores the rate and shows the dialog, initContent
 * fills the rate line, and setEndTime can add the end-time line afterwards.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.util.DecimalFormatUtil;

/**
 * 预付前确认超时费率和租用结束时间。构造时即显示；支付在doCancel上（button_cancel），doConfirm只关闭。
 */
public class PayConfirmDialog extends PromptDialog {
    private TextView mTextRate;
    private TextView mTextEndTime;
    private String mOverTimeRate;

    public PayConfirmDialog(Context context, String overTimeRate) {
        super(context, R.layout.dialog_pay_confirm);
        if (null != context) {
            // initView在show()中执行，会读取费率
            mOverTimeRate = overTimeRate;
            show();
        }
    }

    @Override
    protected void initContent(View view) {
        // A null or empty rate skips the setText below, leaving whatever text the layout gives.
        mTextRate = (TextView) view.findViewById(R.id.textview_overtime_rate);
        // 费率单位为分/小时，如3000为30.00元/小时
        if (!TextUtils.isEmpty(mOverTimeRate)) {
            mTextRate.setText(getContext().getString(R.string.text_dialog_pay_confirm_rate,
                    DecimalFormatUtil.strHoldTwoNum(mOverTimeRate)));
        }
        mTextEndTime = (TextView) view.findViewById(R.id.textview_end_time);
    }

    /**
     * 显示租用结束时间，未设置时不显示
     */
    public void setEndTime(String endTime) {
        // Works only after the dialog has been shown, because mTextEndTime is found only in
        // initContent; with a null context it stays null.
        mTextEndTime.setText(getContext().getString(R.string.text_dialog_pay_confirm_end, endTime));
        mTextEndTime.setVisibility(View.VISIBLE);
    }
}
