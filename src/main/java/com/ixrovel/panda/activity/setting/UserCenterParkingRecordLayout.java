/*
 * Sets up the "parking records" row with its title and icon. The value text is hidden with
 * INVISIBLE, so the row keeps its layout space. When the row is tapped, the fragment opens
 * HistoryOrderActivity to show past orders.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;

public class UserCenterParkingRecordLayout extends BaseUserCenterItemLayout {

    public UserCenterParkingRecordLayout(Context context) {
        super(context);
    }

    public UserCenterParkingRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterParkingRecordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("停车记录");
        mIconImage.setImageResource(R.drawable.icon_usercenter_parkingrecord);
        mValueText.setVisibility(View.INVISIBLE);
    }

}
