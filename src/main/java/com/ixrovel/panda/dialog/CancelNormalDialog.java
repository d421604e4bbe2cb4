/*
 * Shows a non-cancelable confirm-or-cancel dialog and forwards each button to a
 * CancelNormalDialogListener, skipping the call when no listener is set. The constructor inflates
 * the layout and wires the buttons, rather than onCreate, so the views exist as soon as the object
 * is created.
 */
package com.ixrovel.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrovel.panda.R;

public class CancelNormalDialog extends Dialog {

    Button mBtnConfirm;
    Button mBtnCancel;

    CancelNormalDialogListener mListener;

    public CancelNormalDialogListener getListener() {
        return mListener;
    }

    public void setListener(CancelNormalDialogListener listener) {
        mListener = listener;
    }

    public CancelNormalDialog(Context context) {
        super(context);
        // Called before initViews, since a window feature can only be requested before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initViews();
        // Runs after initViews because it attaches handlers to the buttons that initViews looks
        // up.
        initListeners();
    }

    void initViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_cancel_normal, null);
        this.setContentView(view);
        mBtnConfirm = (Button) view.findViewById(R.id.button_confirm);
        mBtnCancel = (Button) view.findViewById(R.id.button_cancel);
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // The window is 90% of the screen width; for example, a 1440-pixel-wide screen gives 1296
        // pixels.
        lp.width = (int) (d.widthPixels * 0.9);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    void initListeners() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(view);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel(view);
            }
        });
    }



    /**
     * Reads mListener at tap time, so a listener set after construction still receives the call.
     */
    public void confirm(View view) {
        if(mListener != null) {
            mListener.confirm();
        }
    }

    public void cancel(View view) {
        if(mListener != null) {
            mListener.cancel();
        }
    }

    public interface CancelNormalDialogListener{
        void confirm();
        void cancel();
    }

}
