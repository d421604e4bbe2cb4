/*
 * Wraps a password field with an eye image that toggles visibility. Each tap flips the show flag,
 * swaps the image between see and see_no, and passes the flag to PasswordUtil.setPasswordState. It
 * extends the framework android.app.Fragment, not the support one, so it must be hosted by a
 * framework fragment manager. Callers read the text through getPwd and can preset the text, the
 * hint and the focus.
 */
package com.ixrovel.panda.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.util.KeyBoardUtils;
import com.ixrovel.panda.util.PasswordUtil;

public class PasswordFragment extends Fragment {
    private EditText mEditPwd;
    private ImageView mImgShow;

    /**
     * Starts false and is not applied at creation, so the field's initial state comes from the
     * layout until the first tap.
     */
    private boolean show = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params and the fragment
        // manager adds the view.
        View mView = inflater.inflate(R.layout.view_passwd, container, false);

        mEditPwd = (EditText) mView.findViewById(R.id.edit_passwd);
        mImgShow = (ImageView) mView.findViewById(R.id.img_show);

        mImgShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (show) {
                    show = false;
                    mImgShow.setImageResource(R.drawable.see_no);

                } else {
                    show = true;
                    mImgShow.setImageResource(R.drawable.see);
                }

               PasswordUtil.setPasswordState(mEditPwd, show);
            }
        });

        return mView;
    }

    public String getPwd(){
        // Surrounding whitespace is trimmed, so "  abc " returns "abc".
        return mEditPwd.getText().toString().trim();
    }

    public void setPwd(String text){
        mEditPwd.setText(text);
    }

    public void setHintPwd(String text){
        mEditPwd.setHint(text);
    }

    public void openKeyBoard(Context mContext){
        // Focus is requested first so that the keyboard opens for this field.
        mEditPwd.requestFocus();
        KeyBoardUtils.openKeybord(mEditPwd, mContext);

    }
}
