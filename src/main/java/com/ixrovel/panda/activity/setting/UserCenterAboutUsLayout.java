/*
 * About-us item that sets its title, icon and first-item background on views inherited from
 * BaseUserCenterItemLayout. Each constructor only passes its arguments to the base class.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.panda.R;

/**
 * Item for the about-us entry, drawn with the first-item background.
 */
public class UserCenterAboutUsLayout extends BaseUserCenterItemLayout {

   public UserCenterAboutUsLayout(Context context) {
      super(context);
   }

   public UserCenterAboutUsLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public UserCenterAboutUsLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Uses the inherited title, icon and container fields, which must already be bound when this
    * runs.
    */
   protected void initViews() {
      mTitleText.setText("关于我们");
      mIconImage.setImageResource(R.drawable.icon_usercenter_aboutus);
      mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
   }
}
