/*
 * Password field without a toggle: at creation it calls PasswordUtil.setPasswordState with true
 * once. Callers read, set, hint and focus the field through the same methods PasswordFragment
 * offers. Like PasswordFragment, it extends the framework android.app.Fragment.
 */
package com.ixrovel.panda.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrovel.panda.R;
import com.ixrovel.panda.util.KeyBoardUtils;
import com.ixrovel.panda.util.PasswordUtil;

public class PasswordFragmentClear extends Fragment {
    private EditText mEditPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container.
        View mView = inflater.inflate(R.layout.view_passwd_clear, container, false);

        mEditPwd = (EditText) mView.findViewById(R.id.edit_passwd);

        PasswordUtil.setPasswordState(mEditPwd, true);

        return mView;
    }

    public String getPwd(){
        // Leading and trailing spaces are dropped, so a blank entry returns an empty string.
        return mEditPwd.getText().toString().trim();
    }

    public void setPwd(String text){
        mEditPwd.setText(text);
    }

    public void setHintPwd(String text){
        mEditPwd.setHint(text);
    }

    public void openKeyBoard(Context mContext){
        mEditPwd.requestFocus();
        KeyBoardUtils.openKeybord(mEditPwd, mContext);

    }
}
