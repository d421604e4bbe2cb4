/*
 * Custom LinearLayout showing how a finished parking record was paid: the coupon amount, the
 * deposit amount, the online payment and the payment channel. Its views are bound after inflation
 * and filled by setByParkingRecord.
 */
package com.ixrovel.panda.activity.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.ParkingRecord;

public class PayInfoLayout extends LinearLayout {

    TextView mCouponText;
    TextView mOutleyText;
    TextView mActualText;
    TextView mPayChannelText;
    LinearLayout mCouponLayout;
    LinearLayout mOutleyLayout;
    LinearLayout mActualLayout;


    public PayInfoLayout(Context context) {
        super(context);
    }

    public PayInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    void initViews(){
        mCouponText = (TextView) findViewById(R.id.textview_coupon);
        mOutleyText = (TextView) findViewById(R.id.textview_outley);
        mActualText = (TextView) findViewById(R.id.textview_actual_pay);
        mPayChannelText = (TextView) findViewById(R.id.textview_pay_channel);
        mCouponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        mOutleyLayout = (LinearLayout) findViewById(R.id.layout_outley);
        mActualLayout = (LinearLayout) findViewById(R.id.layout_actual);
    }

    public void setByParkingRecord(ParkingRecord record){
        // A row is hidden only when its fee string is exactly "0"; values like "0.00" stay
        // visible, and hidden rows still get their text below.
        if("0".equalsIgnoreCase(record.couponFee)){
            mCouponLayout.setVisibility(GONE);
        }
        if("0".equalsIgnoreCase(record.accountFee)){
            mOutleyLayout.setVisibility(GONE);
        }
        if("0".equalsIgnoreCase(record.paymentFee)){
            mActualLayout.setVisibility(GONE);
        }
        // Fees are cents parsed as floats, so each of the three must be numeric, e.g. "350" shows
        // "3.50元".
        mCouponText.setText(String.format("%.2f元", Float.valueOf(record.couponFee) / (float)100));
        mOutleyText.setText(String.format("%.2f元",Float.valueOf(record.accountFee) / (float)100));
        mActualText.setText(String.format("%.2f元",Float.valueOf(record.paymentFee)/(float)100));
        // Any channel other than alipay, compared ignoring case, is labelled as WeChat payment;
        // paymentChannel must be non-null.
        if(record.paymentChannel.equalsIgnoreCase(ParkingRecord.CHANNEL_TYPE.alipay.toString())){
            mPayChannelText.setText("支付宝支付");
        }else{
            mPayChannelText.setText("微信支付");
        }
    }
}
