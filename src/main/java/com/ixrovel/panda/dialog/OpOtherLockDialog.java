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
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.LockInfoModel;

/**
 * 有多个地锁时确认要升起的地锁，可选择不再提醒。由调用者show()。
 */
public class OpOtherLockDialog extends Dialog {
    private Button mButtonConfirm;
    private Button mButtonCancel;

    private CheckBox mCheckNoMore;
    private LockInfoModel mLockInfo;

    public OpOtherLockDialog(Context context, LockInfoModel lockInfo) {
        super(context);
        mLockInfo = lockInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_op_other_lock, null);
        setContentView(view);
        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancel = (Button) view.findViewById(R.id.button_cancel);
        mButtonCancel.setOnClickListener(new clickListener());
        mCheckNoMore = (CheckBox) view.findViewById(R.id.checkbox_no_more);
        // 没有锁时（界面即将关闭）不显示锁名
        String lockName = mLockInfo == null ? "" : mLockInfo.getAreaName() + mLockInfo.getAreaId() + "号";
        ((TextView) view.findViewById(R.id.textview_content)).setText(
                getContext().getString(R.string.text_dialog_op_other_lock, lockName));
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

    public boolean isNoMore() {
        return mCheckNoMore.isChecked();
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
