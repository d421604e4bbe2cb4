/*
 * Compound view that inflates layout_rent_money into itself from every constructor and keeps its
 * symbol, amount and description text views for subclasses; setMoney replaces only the amount
 * text.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;

/**
 * 租金布局
 */
public class BaseRentMoneyLayout extends RelativeLayout {
  protected TextView mSymbolText;
  protected TextView mMoneyText;
  protected TextView mDescriptionText;

  public BaseRentMoneyLayout(Context context) {
    super(context);

    init(context);
  }

  public BaseRentMoneyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    init(context);
  }

  public BaseRentMoneyLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    init(context);
  }
  
  /**
   * Called from each constructor, so a subclass override runs before that subclass's own field
   * initializers.
   */
  protected void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_rent_money, this, true);
    mSymbolText = (TextView)findViewById(R.id.textview_money_symbol);
    mMoneyText = (TextView)findViewById(R.id.textview_money);
    mDescriptionText = (TextView)findViewById(R.id.textview_description);
  }
  
  /**
   * The text is shown exactly as given, with no formatting.
   */
  public void setMoney(String money) {
    mMoneyText.setText(money);
  }
}
