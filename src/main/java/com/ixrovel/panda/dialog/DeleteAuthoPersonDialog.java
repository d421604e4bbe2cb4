/*
 * Asks the user to confirm deleting an authorized person, shows that person's nickname and user
 * id, and forwards the confirm or cancel button to ClickListenerInterface. The constructor stores
 * the person and shows the dialog at once, which runs onCreate to build the views, so personInfo
 * has to be assigned before show(). Getters expose the name and phone input fields and read and
 * trim their current text on each call.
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
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.AuthoPersonInfo;

public class DeleteAuthoPersonDialog extends Dialog{
    private Button mButtonConfirm;
    private Button mButtonCancle;

    private EditText mEditName;
    private EditText mEditPhone;

    private Context context;
    private AuthoPersonInfo personInfo;
    public DeleteAuthoPersonDialog(Context context,AuthoPersonInfo personInfo) {
        super(context);
        if(null != context) {
            this.context = context;
            this.personInfo = personInfo;
            // show() triggers onCreate here, so setClicklistener can only be called once the
            // dialog is already on screen.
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
        View view = inflater.inflate(R.layout.dialog_delete_autho_confirm, null);
        this.setContentView(view);
        mButtonConfirm = (Button) view.findViewById(R.id.button_confirm);
        mButtonCancle = (Button) view.findViewById(R.id.button_cancel);
        mButtonConfirm.setOnClickListener(new clickListener());
        mButtonCancle.setOnClickListener(new clickListener());
        mEditName = (EditText) view.findViewById(R.id.edittext_name);
        mEditPhone = (EditText) view.findViewById(R.id.edittext_phone);
        TextView mName = (TextView) view.findViewById(R.id.text_name);
        // Joins the nickname and user id with full-width parentheses; for example, nickName "A"
        // and userId 7 give "A（7）". personInfo must be non-null at this point.
        mName.setText(personInfo.nickName+"（"+personInfo.userId+"）");
        //得到当前对话框的Window对象
        Window dialogWindow = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        DisplayMetrics d = context.getResources().getDisplayMetrics();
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
        void doConfirm();
        void doCancel();
    }
    /**
     * Calls the listener without a null check, so it must be set before a button is tapped.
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

    /**
     * Valid only after onCreate has run, since mEditName is assigned in initView; input of only
     * spaces returns an empty string.
     */
    public String getAuthoPersonName(){
        return mEditName.getText().toString().trim();
    }
    public String getAuthoPersonPhone(){
        return mEditPhone.getText().toString().trim();
    }
}
