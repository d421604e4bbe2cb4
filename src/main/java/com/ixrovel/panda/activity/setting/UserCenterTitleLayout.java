/*
 * Title bar for the user center. Its title comes from a string resource, and its right image is
 * set GONE, so it takes no space. The fragment's listener leaves onRightClick empty, and a left
 * click goes back through the host activity.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseTitleLayout;

public class UserCenterTitleLayout extends BaseTitleLayout {

    public UserCenterTitleLayout(Context context) {
        super(context);
    }

    public UserCenterTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText(getResources().getString(R.string.text_title_usercenter));
    }

    @Override
    protected void initRightImage() {
        mRightImage.setVisibility(View.GONE);
    }

}
