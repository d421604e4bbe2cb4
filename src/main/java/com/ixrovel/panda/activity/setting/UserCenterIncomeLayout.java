/*
 * Sets up the "my income" row with its label, income icon and the first-item background selector.
 * The fragment fills its value text with the formatted withdrawable amount and opens the income
 * screen on tap.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.panda.R;

public class UserCenterIncomeLayout extends BaseUserCenterItemLayout {

    public UserCenterIncomeLayout(Context context) {
        super(context);
    }

    public UserCenterIncomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterIncomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // This is the only row among these layouts that runs super.initViews before setting its
        // own text, icon and background.
        super.initViews();
        mTitleText.setText("我的收入");
        mIconImage.setImageResource(R.drawable.icon_usercenter_income);
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }

}
