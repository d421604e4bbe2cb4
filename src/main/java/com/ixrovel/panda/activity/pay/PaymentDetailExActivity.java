/*
 * Shows the details of an order. onCreate sets the layout, initViews finds the area, fee and
 * pay-info layouts and sets the title, and initValues fills the area and fee layouts from a
 * PaymentRequestResponse and area name carried in the intent, then hides the pay-info layout.
 */
package com.ixrovel.panda.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.response.PaymentRequestResponse;

public class PaymentDetailExActivity extends BaseActivity {

    /**
     * Intent extra keys a caller must use; KEY_RESPONSE must hold a serialized
     * PaymentRequestResponse and KEY_AREANAME a string.
     */
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_AREANAME = "areaName";

    TextView mTitleText;

    protected PayAreaInfoLayout mPayAreaInfoLayout;
    protected PayFeeInfoLayout mPayFeeInfoLayout;
    protected PayInfoLayout mPayInfoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_detail_ex);

        initViews();
        // Must follow initViews, because initValues writes into the layouts that initViews finds.
        initValues();

    }

    void initViews() {
        mPayAreaInfoLayout = (PayAreaInfoLayout) findViewById(R.id.layout_pay_area_info);
        mPayFeeInfoLayout = (PayFeeInfoLayout) findViewById(R.id.layout_pay_fee_info);
        mPayInfoLayout = (PayInfoLayout) findViewById(R.id.layout_pay_info);

        mTitleText = (TextView) findViewById(R.id.titlebar_text_title);
        mTitleText.setText("订单详情");
    }

    /**
     * obtain parameters from the intent and init the fee and area items
     * 
     */
    protected void initValues() {
        Intent intent = getIntent();
        // Any exception in these steps is caught and dropped, so the steps after the failing one
        // do not run, and the pay-info layout is then not hidden.
        try {
            PaymentRequestResponse resp = (PaymentRequestResponse) intent.getSerializableExtra(KEY_RESPONSE);
            String areaName = intent.getStringExtra(KEY_AREANAME);

            mPayAreaInfoLayout.setValuesPaymentRequestResponse(resp, areaName, UserInfoModel.getInstance()
                    .getUsingRentLockInfoModel(this));

            mPayFeeInfoLayout.initByPaymentRequestResponse(resp);

            // Only the area and fee sections are used on this screen.
            mPayInfoLayout.setVisibility(View.GONE);

        } catch (Exception ex) {

        }
    }

}
