/*
 * Shows a centered dialog where the user picks one of two account types by tapping a row, types an
 * account name, and gets the choice back through ClickListenerInterface. onCreate builds the
 * views, and one inner click handler routes every click by view id. The two rows update the radio
 * dots, the accountType field and the input hint. Confirm passes the trimmed name and the current
 * accountType to the listener. The handler calls the listener without a null check, so
 * setClicklistener must run before a button is tapped.
 */
package com.ixrovel.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrovel.panda.R;

public class BindAccountDialog extends Dialog{
    Button mBtnConfirm;
    Button mBtnCancel;
    EditText mEditAccountName;
    LinearLayout mLayoutAccountWX;
    LinearLayout mLayoutAccountAli;
    ImageView mImgDotWX;
    ImageView mImgDotAli;

    Context context;
    /**
     * Starts as "weixin", so a confirm without touching either row reports that type; the row
     * handlers overwrite it with "weixin" or "alipay".
     */
    String accountType = "weixin";

    public BindAccountDialog(Context context) {
        super(context);
        if(null != context) {
            this.context = context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because a window feature can only be requested before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        initViews();
    }

    void initViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_bink_account, null);
        this.setContentView(view);
        mBtnConfirm = (Button) view.findViewById(R.id.button_confirm);
        mBtnConfirm.setOnClickListener(new clickListener());
        mBtnCancel = (Button) view.findViewById(R.id.button_cancel);
        mBtnCancel.setOnClickListener(new clickListener());
        mEditAccountName = (EditText) view.findViewById(R.id.edit_account_name);
        mImgDotWX = (ImageView) view.findViewById(R.id.img_dot_weixin);
        mImgDotAli = (ImageView) view.findViewById(R.id.img_dot_alipay);
        mLayoutAccountWX = (LinearLayout) view.findViewById(R.id.layout_account_weixin);
        mLayoutAccountWX.setOnClickListener(new clickListener());
        mLayoutAccountAli = (LinearLayout) view.findViewById(R.id.layout_account_alipay);
        mLayoutAccountAli.setOnClickListener(new clickListener());
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Width is 90% of the screen width, truncated to an int: on a 1080-pixel-wide screen this
        // is (int) 972.0 = 972.
        lp.width = (int) (d.widthPixels * 0.9);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //设置当前布局背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm(String accountName, String accountType);
        void doCancel();
    }

    /**
     * All four clickable views use this handler; each gets its own instance, but they behave the
     * same because all state lives in the dialog.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_confirm:
                    // The name is trimmed, so input of only spaces reaches the listener as an
                    // empty string.
                    clickListenerInterface.doConfirm(mEditAccountName.getText().toString().trim(), accountType);
                    break;

                case R.id.button_cancel:
                    clickListenerInterface.doCancel();
                    break;

                // Each row tap sets both dot images, so after any row tap exactly one dot shows
                // the selected image.
                case R.id.layout_account_weixin:
                    mImgDotWX.setImageResource(R.drawable.radio_pay_selected);
                    mImgDotAli.setImageResource(R.drawable.radio_pay);
                    accountType = "weixin";
                    mEditAccountName.setHint("请输入您的微信号");
                    break;

                case R.id.layout_account_alipay:
                    mImgDotWX.setImageResource(R.drawable.radio_pay);
                    mImgDotAli.setImageResource(R.drawable.radio_pay_selected);
                    accountType = "alipay";
                    mEditAccountName.setHint("请输入您的支付宝号");
                    break;

                default:
                    break;
            }
        }

    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
