/*
 * Asks the user to confirm binding a lock whose id is passed to the constructor, and forwards the
 * confirm or cancel button to ClickListenerInterface. The constructor stores the id and shows the
 * dialog at once, which runs onCreate to build the views and fill in the id text. Because
 * setCancelable(false) is used, back presses and outside taps do not close it.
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
import android.widget.TextView;

import com.ixrovel.panda.R;

public class BindLockDialog extends Dialog{
    private Button mButtonConfirm;
    private Button mButtonCancle;
    private TextView mLockID;
    private Context context;
    private String lockID;
    public BindLockDialog(Context context,String lockID) {
        super(context);
        // Only a non-null context leads to storing the id and showing the dialog.
        if(null != context) {
            this.context = context;
            // lockID must be set before show(), because show() triggers onCreate and initView
            // reads it to fill the text.
            this.lockID = lockID;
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

    public void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_bind_lock, null);
        this.setContentView(view);
        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonCancle = (Button) view.findViewById(R.id.button_cancel);
        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancle.setOnClickListener(new clickListener());
        mLockID = (TextView) view.findViewById(R.id.text_lock_id);
        // The id is concatenated directly, so a null lockID appears as the text "null" before the
        // suffix.
        mLockID.setText(lockID+"的地锁。");
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // For example, a 720-pixel-wide screen gives (int) 648.0 = 648 pixels.
        lp.width = (int) (d.widthPixels * 0.9);
        //设置显示位置
        lp.gravity = Gravity.CENTER;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }
    private ClickListenerInterface clickListenerInterface;
    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }
    /**
     * Routes clicks by view id; the listener is called without a null check, so setClicklistener
     * has to run before either button is tapped.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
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
