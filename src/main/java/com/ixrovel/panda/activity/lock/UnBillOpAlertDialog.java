/*
 * Non-cancelable, centred dialog with a confirm and a cancel button. Confirm hands control to the
 * UnBillOpAlertListener given through setListener, and cancel only closes the dialog. The listener
 * is read at click time, so it can be set or replaced at any point before confirm is tapped.
 */
package com.ixrovel.panda.activity.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrovel.panda.R;

public class UnBillOpAlertDialog extends Dialog {
    Button mConfirmBtn,mCancelBtn;

    UnBillOpAlertListener mListener;

    public UnBillOpAlertListener getListener() {
        return mListener;
    }

    public void setListener(UnBillOpAlertListener listener) {
        mListener = listener;
    }

    public UnBillOpAlertDialog(Context context) {
        super(context);
    }

    public UnBillOpAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UnBillOpAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With setCancelable(false), the back key and outside taps do not close the dialog, so its
        // two buttons are the only way out.
        setCancelable(false);
        initViews();
        initListeners();
    }

    void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_unbill_oplock_alert, null);
        setContentView(contentView);
        mConfirmBtn = (Button) contentView.findViewById(R.id.button_confirm);
        mCancelBtn = (Button) contentView.findViewById(R.id.button_cancel);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的80%
        // height为默认值
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    void initListeners() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before gotoBill runs. With no listener set, confirm
                // behaves exactly like cancel.
                dismiss();
                if (mListener != null) {
                    mListener.gotoBill();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Code outside this package cannot name this interface, so listeners passed to setListener
     * come from classes in this package.
     */
    interface UnBillOpAlertListener {
        void gotoBill();
    }
}
