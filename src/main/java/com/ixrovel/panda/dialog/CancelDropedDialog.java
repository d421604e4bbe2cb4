/*
 * Shows a non-cancelable dialog with an instruction text, confirm and cancel buttons and a
 * tappable phone-number text, and forwards each of the three taps to a CancelDropedDialogListener.
 * onCreate builds the views first and only then attaches the click handlers, because initListeners
 * uses the view fields that initViews fills. Each tap goes through a public method that does
 * nothing when no listener is set. The listener is read at tap time, so it may be set or replaced
 * even after the dialog is shown.
 */
package com.ixrovel.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class CancelDropedDialog extends Dialog {
    Button mBtnConfirm;
    Button mBtnCancel;

    TextView mTextCancelInstruction;
    TextView mTextCallNumber;

    CancelDropedDialogListener mListener;

    public CancelDropedDialogListener getListener() {
        return mListener;
    }

    public void setListener(CancelDropedDialogListener listener) {
        mListener = listener;
    }

    /**
     * None of the three constructors builds views; that happens in onCreate when the dialog is
     * first shown.
     */
    public CancelDropedDialog(Context context) {
        super(context);
    }

    public CancelDropedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CancelDropedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before initViews calls setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initViews();
        // Must follow initViews; before that the button and text fields are still null.
        initListeners();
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
        mTextCallNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNumber(v);
            }
        });
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_cancel_dropped, null);
        this.setContentView(view);
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.9);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTextCancelInstruction = (TextView) view.findViewById(R.id.text_cancel_instruction);
        // Html.fromHtml turns the font tag into a colored span, so only the word inside the tag is
        // drawn in the given color and the rest keeps the view's color.
        mTextCancelInstruction.setText(Html.fromHtml("如果您结账时遇到地锁无法升起的情况，请联系客服后，点击<font color = #5CAADB>确定</font>进入结账页面。"));
        mBtnConfirm = (Button) view.findViewById(R.id.button_confirm);
        mBtnCancel = (Button) view.findViewById(R.id.button_cancel);
        mTextCallNumber = (TextView) view.findViewById(R.id.text_call_number);
    }



    /**
     * The view argument is ignored; the method only reports to the listener, if one is set, so it
     * can also be called directly.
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

    public void callNumber(View view) {
        if(mListener != null) {
            mListener.callNumber();
        }
    }

    public interface CancelDropedDialogListener{
        void confirm();
        void cancel();
        void callNumber();
    }
}
