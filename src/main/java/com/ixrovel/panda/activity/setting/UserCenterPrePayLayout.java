/*
 * Sets up the deposit-balance row, which only shows a value: its indicator arrow is hidden and it
 * is made unclickable. Its value text is filled by the fragment's updateIncomeMoney, and only when
 * a prepaid amount is present.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;

public class UserCenterPrePayLayout extends BaseUserCenterItemLayout {

    public UserCenterPrePayLayout(Context context) {
        super(context);
    }

    public UserCenterPrePayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterPrePayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void initViews() {
        mTitleText.setText("订金余额");
        mIconImage.setImageResource(R.drawable.icon_usercenter_prepay_last);
        mIndicatorImage.setVisibility(View.INVISIBLE);
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
        // This matches the fragment, which attaches no click listener to this row.
        setClickable(false);
    }

}
