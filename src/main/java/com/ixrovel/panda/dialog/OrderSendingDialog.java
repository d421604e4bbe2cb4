/*
 * A non-cancelable, untitled dialog with two states. goSendingState shows the spinner and the
 * sending text; goSentState swaps the spinner for the done image and the sent text. Unlike
 * PromptDialog it builds its view directly in the constructor and has no buttons, so the caller
 * has to close it.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 订单发送进度条：发送中显示进度，发送完成显示完成图标。由调用者show()，超时由界面处理。
 */
public class OrderSendingDialog extends Dialog {
    private ProgressBar mProgressSending;
    private ImageView mImageSent;
    private TextView mTextState;

    /**
     * 视图在构造时创建，show()之前即可切换状态
     */
    public OrderSendingDialog(Context context) {
        super(context);
        // Requested before initView's setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_sending, null);
        setContentView(view);
        mProgressSending = (ProgressBar) view.findViewById(R.id.progress_sending);
        mImageSent = (ImageView) view.findViewById(R.id.image_sent);
        mTextState = (TextView) view.findViewById(R.id.textview_state);
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // The window is 60% of the screen width; for example, 1080 px gives 648 px.
        lp.width = (int) (d.widthPixels * 0.6);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 指令发送中
     */
    public void goSendingState() {
        // Each state method sets all three views, so switching either way leaves nothing stale.
        mProgressSending.setVisibility(View.VISIBLE);
        mImageSent.setVisibility(View.GONE);
        mTextState.setText(R.string.text_dialog_order_sending);
    }

    /**
     * 指令已发送
     */
    public void goSentState() {
        mProgressSending.setVisibility(View.GONE);
        mImageSent.setVisibility(View.VISIBLE);
        mTextState.setText(R.string.text_dialog_order_sent);
    }
}
