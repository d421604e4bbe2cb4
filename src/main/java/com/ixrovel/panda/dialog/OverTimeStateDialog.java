/*
 * Explains the overtime fee. The rate string is stored at construction and formatted into the
 * message only when the first show() runs initContent.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.util.DecimalFormatUtil;

/**
 * 超时占用费说明。由调用者show()。
 */
public class OverTimeStateDialog extends PromptDialog {
    private String mOverTimeRate;

    public OverTimeStateDialog(Context context, String overTimeRate) {
        super(context, R.layout.dialog_overtime_state);
        mOverTimeRate = overTimeRate;
    }

    /**
     * Runs from onCreate. A null or empty rate leaves the amount blank and never reaches the
     * formatter.
     */
    @Override
    protected void initContent(View view) {
        // 费率单位为分/小时，如3000为30.00元/小时
        String rate = TextUtils.isEmpty(mOverTimeRate) ? "" : DecimalFormatUtil.strHoldTwoNum(mOverTimeRate);
        ((TextView) view.findViewById(R.id.textview_content)).setText(
                getContext().getString(R.string.text_dialog_overtime_state, rate));
    }
}
