/*
 * Compound view that inflates the account row into itself and shows a phone number in it. Every
 * constructor runs init, which binds the icon and text views, so initValues can be called any time
 * after construction.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class UserCenterAccountLayout extends LinearLayout {
   ImageView mIconImage;
   TextView  mPhoneNumText;

   public UserCenterAccountLayout(Context context) {
      super(context);
      init();
   }

   public UserCenterAccountLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public UserCenterAccountLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init();
   }

   /**
    * getContext returns the context given to the constructor, and the inflated row is attached to
    * this layout, so the lookups below find its views.
    */
   private void init() {
      LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      layoutInflater.inflate(R.layout.layout_usercenter_account, this, true);

      mIconImage = (ImageView)findViewById(R.id.image_icon);
      mPhoneNumText = (TextView)findViewById(R.id.textview_phonenum);
   }

   public void initValues(String phoneNum) {
      mPhoneNumText.setText(phoneNum);
   }
}
