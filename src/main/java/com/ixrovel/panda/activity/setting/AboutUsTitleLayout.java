/*
 * Title bar for the about-us page: it fills two BaseTitleLayout hooks to set a fixed title and
 * hide the right image, which leaves the left button as the only action.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.activity.BaseTitleLayout;

/**
 * 关于我们布局
 */
public class AboutUsTitleLayout extends BaseTitleLayout {

  public AboutUsTitleLayout(Context context) {
    super(context);
  }

  public AboutUsTitleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AboutUsTitleLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void initTitleText() {
    mTitleText.setText("关于我们");
  }

  @Override
  protected void initRightImage() {
    mRightImage.setVisibility(View.GONE);
  }

}
