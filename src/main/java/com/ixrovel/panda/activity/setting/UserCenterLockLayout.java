/*
 * Sets up the "my parking lock" row with its title and icon. The value text is set INVISIBLE, so
 * it still takes up space in the row. When the row is tapped, the fragment opens
 * LockManageActivity.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;

public class UserCenterLockLayout extends BaseUserCenterItemLayout {

    public UserCenterLockLayout(Context context) {
        super(context);
    }

    public UserCenterLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterLockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("我的车位锁");
        mIconImage.setImageResource(R.drawable.icon_usercenter_mylock);
        mValueText.setVisibility(View.INVISIBLE);
    }

}
