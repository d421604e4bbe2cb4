package com.ixrovel.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.util.DecimalFormatUtil;

/**
 * 预付前确认超时费率和租用结束时间。构造时即显示；支付在doCancel上（button_cancel），doConfirm只关闭。
 */
public class PayConfirmDialog extends Dialog {
    private Button mButtonConfirm;
    private Button mButtonCancel;

    private TextView mTextRate;
    private TextView mTextEndTime;
    private String mOverTimeRate;

    public PayConfirmDialog(Context context, String overTimeRate) {
        super(context);
        if (null != context) {
            // initView在show()中执行，会读取费率
            mOverTimeRate = overTimeRate;
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_confirm, null);
        setContentView(view);
        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancel = (Button) view.findViewById(R.id.button_cancel);
        mButtonCancel.setOnClickListener(new clickListener());
        mTextRate = (TextView) view.findViewById(R.id.textview_overtime_rate);
        // 费率单位为分/小时，如3000为30.00元/小时
        if (!TextUtils.isEmpty(mOverTimeRate)) {
            mTextRate.setText(getContext().getString(R.string.text_dialog_pay_confirm_rate,
                    DecimalFormatUtil.strHoldTwoNum(mOverTimeRate)));
        }
        mTextEndTime = (TextView) view.findViewById(R.id.textview_end_time);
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
    }

    /**
     * 显示租用结束时间，未设置时不显示
     */
    public void setEndTime(String endTime) {
        mTextEndTime.setText(getContext().getString(R.string.text_dialog_pay_confirm_end, endTime));
        mTextEndTime.setVisibility(View.VISIBLE);
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.button_cancel:
                    clickListenerInterface.doCancel();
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
