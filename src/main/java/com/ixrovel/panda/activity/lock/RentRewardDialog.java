/*
 * Centred, cancelable dialog that shows a reward amount as red two-decimal text inside a formatted
 * string resource, with one button that dismisses it. The amount is passed as an integer string in
 * hundredths.
 */
package com.ixrovel.panda.activity.lock;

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

/**
 * 车锁奖励提示对话框
 */
public class RentRewardDialog extends Dialog {
    Button mCancelBtn;
    TextView mRewardText;
    String mMoney;


    public RentRewardDialog(Context context, String money) {
        super(context);
        // Integer.valueOf throws NumberFormatException for null or non-integer text such as
        // "12.5". Valid input like "1250" becomes 12.5 and is formatted as 12.50 inside a red font
        // tag. Only this constructor sets mMoney.
        double d = Integer.valueOf(money) / 100.0;
        mMoney = String.format("<font color=\"#f33d30\">%.2f</font>", d);
    }

    public RentRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RentRewardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which initViews calls; once
        // content has been added the window rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        initViews();
    }

    void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_rent_reward, null);
        setContentView(contentView);
        mCancelBtn = (Button) contentView.findViewById(R.id.button_confirm);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentRewardDialog.this.dismiss();
            }
        });

        mRewardText = (TextView) contentView.findViewById(R.id.textview_reward);
        // The resource text is filled with the HTML fragment first and then parsed by
        // Html.fromHtml, so the font tag colours only the amount.
        mRewardText.setText(Html.fromHtml(String.format(getContext().getResources().getString(R.string.text_rent_reward), mMoney)));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.9); // 宽度为屏幕的90%
        // height为默认值
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Removing the default window background means only the inflated layout is drawn around
        // the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
