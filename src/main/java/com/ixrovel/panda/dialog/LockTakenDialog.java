/*
 * Shows one of two messages chosen by isRentOwner and closes itself before calling the click
 * listener.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 车位已被租用（416）或被车位主人占用（417）。构造时即显示，按钮先关闭对话框。
 */
public class LockTakenDialog extends PromptDialog {
    private boolean mIsRentOwner;

    public LockTakenDialog(Context context, boolean isRentOwner) {
        super(context, R.layout.dialog_lock_taken);
        mDismissOnClick = true;
        if (null != context) {
            // true为417，false为416
            mIsRentOwner = isRentOwner;
            // The flag must be set before show(), because show() runs onCreate and then
            // initContent, which reads it.
            show();
        }
    }

    @Override
    protected void initContent(View view) {
        TextView content = (TextView) view.findViewById(R.id.textview_content);
        content.setText(mIsRentOwner ? R.string.ERROR_LOCK_RENTOWNER : R.string.ERROR_ALREADY_RENT);
    }
}
