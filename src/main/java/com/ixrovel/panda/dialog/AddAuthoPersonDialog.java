/*
 * Collects a name and a phone number. The layout is inflated on show(), initContent keeps both
 * fields, and the getters return their trimmed text when the caller's confirm handler asks.
 */
package com.ixrovel.panda.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixrovel.panda.R;

/**
 * 添加授权人：输入姓名和手机号。构造时即显示，按钮不关闭对话框，由调用者dismiss()。
 */
public class AddAuthoPersonDialog extends PromptDialog {
    private EditText mEditName;
    private EditText mEditPhone;

    public AddAuthoPersonDialog(Context context) {
        super(context, R.layout.dialog_add_autho_person);
        // With a null context the dialog is never shown, so initContent never runs and both fields
        // stay unset.
        if (null != context) {
            show();
        }
    }

    @Override
    protected void initContent(View view) {
        mEditName = (EditText) view.findViewById(R.id.edittext_name);
        mEditPhone = (EditText) view.findViewById(R.id.edittext_phone);
    }

    public String getAuthoPersonName() {
        return mEditName.getText().toString().trim();
    }

    public String getAuthoPersonPhone() {
        return mEditPhone.getText().toString().trim();
    }
}
