/*
 * Sets up the "settings" row with its title, icon and the first-item background selector, with the
 * value text hidden. When the row is tapped, the fragment opens RemindSettingActivity.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;

public class UserCenterSettingLayout extends BaseUserCenterItemLayout {

    public UserCenterSettingLayout(Context context) {
        super(context);
    }

    public UserCenterSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterSettingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("设置");
        mIconImage.setImageResource(R.drawable.icon_usercenter_setting);
        mValueText.setVisibility(View.INVISIBLE);
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }

}
