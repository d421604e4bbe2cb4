/*
 * Reuses the coupon list of MyCouponListActivity as a picker. initValues reads the id of the
 * coupon already chosen from the launching intent, and each row whose couponId matches it is drawn
 * selected. A tap on any row returns that coupon to the caller and finishes.
 */
package com.ixrovel.panda.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.setting.MyCouponListActivity;
import com.ixrovel.panda.entity.Coupon;

import java.io.Serializable;

/**
 *@brief 用户选择停车券列表
 *
 */
public class SelectCouponListActivity extends MyCouponListActivity {
  /**
   * Intent extra key for the couponId to show as preselected; the picked coupon goes back under
   * the inherited KEY_COUPON_SELECTED instead.
   */
  public static final String KEY_SELECTED_COUPON = "com.ixrovel.ddtc.activity.pay."
      + "SelectCouponListActivity.selectCoupone";
  
  String mSelectedCouponSeq;
  LinearLayout mSelectedLayout;

  @Override
  protected void initValues() {
    super.initValues();
    mSelectedCouponSeq = getIntent().getStringExtra(KEY_SELECTED_COUPON);
  }

  @Override
  protected void initCouponListViewListener() {
    mCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mSelectedLayout is null when no row matched the preselected id, and the empty catch lets
        // the tap go on in that case.
        try {
          mSelectedLayout.setSelected(false);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COUPON_SELECTED, (Serializable) mCouponList.get(position));
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
      }
    });
  }
  
  @Override
  protected void setCouponItemBackground(int position, LinearLayout layout) {
    super.setCouponItemBackground(position, layout);
    layout.setBackground(getResources().getDrawable(R.drawable.coupon_bg_selector));
    Coupon coupon = mCouponList.get(position);
    if (coupon.couponId.equalsIgnoreCase(mSelectedCouponSeq)) {
      mSelectedLayout = layout;
      layout.setSelected(true);
    } else {
      layout.setSelected(false);
    }
  }
}
