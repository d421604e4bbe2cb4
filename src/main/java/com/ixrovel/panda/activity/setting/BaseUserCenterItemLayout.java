/*
 * Row view for the user center. Every constructor inflates layout_usercenter_item into this layout
 * and binds the icon, title, value, indicator and container views. It then calls the initViews
 * hook, which subclasses override to fill the row.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 用户中心item布局
 */
public class BaseUserCenterItemLayout extends LinearLayout {
  protected ImageView mIconImage;
  protected TextView mTitleText;
  protected TextView mValueText;
  protected ImageView mIndicatorImage;
  protected LinearLayout mLayout;

  public BaseUserCenterItemLayout(Context context) {
    super(context);
    
    init();
  }

  public BaseUserCenterItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    init();
  }

  public BaseUserCenterItemLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    init();
  }
  
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_usercenter_item, this, true);
    mIconImage = (ImageView)findViewById(R.id.image_icon);
    mTitleText = (TextView)findViewById(R.id.text_title);
    mValueText = (TextView)findViewById(R.id.text_value);
    mIndicatorImage = (ImageView)findViewById(R.id.image_indicator);
    mLayout = (LinearLayout)findViewById(R.id.layout_container);
    
    initViews();
  }
  
  /**
   * Empty here. It runs inside the constructor after the views are bound, so overrides can use the
   * views but not subclass fields set by their own initializers.
   */
  protected void initViews() {
    
  }
  
  /**
   * Sets only the value text; the title and icon are left to initViews.
   */
  public void initValue(String value) {
    mValueText.setText(value);
  }
}
