/*
 * Parking coupon item built on BaseUserCenterItemLayout that sets its title and icon and hides the
 * value text.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;

public class UserCenterCouponLayout extends BaseUserCenterItemLayout {

   public UserCenterCouponLayout(Context context) {
      super(context);
   }

   public UserCenterCouponLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public UserCenterCouponLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   protected void initViews() {
      mTitleText.setText("停车券");

      // INVISIBLE keeps the space of the value text in the layout, unlike GONE.
      mValueText.setVisibility(View.INVISIBLE);
      mIconImage.setImageResource(R.drawable.icon_usercenter_coupon);
   }
}
