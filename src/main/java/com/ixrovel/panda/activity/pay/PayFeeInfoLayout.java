/*
 * Custom LinearLayout that shows a parking fee breakdown: the normal period's duration with its
 * day and night rates, an optional overtime period and the total. Both public entry points pass
 * the detailed fee list to initWithDetailFees and then print the total, given in cents, in yuan.
 * Errors while parsing or formatting the detail rows are caught and leave the affected texts
 * unchanged.
 */
package com.ixrovel.panda.activity.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.DetailedFee;
import com.ixrovel.panda.entity.FeeRate;
import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.response.PaymentRequestResponse;
import com.ixrovel.panda.util.DateUtil;

import java.util.List;

public class PayFeeInfoLayout  extends LinearLayout{

    TextView mNormalDurText;
    TextView mNormalDayFeeRateText;
    TextView mNormalNightFeeRateText;
    TextView mOverTimeDurText;
    TextView mOverTimeFeeRateText;
    TextView mTotalFeeText;
    LinearLayout mOverTimeLayout;

    public PayFeeInfoLayout(Context context) {
        super(context);
    }

    public PayFeeInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayFeeInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    void initViews(){
        mNormalDurText = (TextView) findViewById(R.id.textview_normal_dur);
        mNormalDayFeeRateText = (TextView) findViewById(R.id.textview_normal_day_feerate);
        mNormalNightFeeRateText = (TextView) findViewById(R.id.textview_normal_night_feerate);
        mOverTimeDurText = (TextView) findViewById(R.id.textview_overtime_dur);
        mOverTimeFeeRateText = (TextView) findViewById(R.id.textview_overtime_feerate);
        mTotalFeeText = (TextView) findViewById(R.id.textview_totalfee);
        mOverTimeLayout = (LinearLayout) findViewById(R.id.layout_overtime);
    }

    public void initByPaymentRequestResponse(PaymentRequestResponse resp){
        initWithDetailFees(resp.detailedFees);
        // money is parsed as a float and divided by 100, so "1250" shows as "12.50元"; a
        // non-numeric value throws here.
        float total = Float.valueOf(resp.money);
        mTotalFeeText.setText(String.format("%.2f元",total / (float)100));
    }

    public void initByParkingRecord(ParkingRecord record){
        initWithDetailFees(record.detailedFees);
        float total = Float.valueOf(record.fee);
        mTotalFeeText.setText(String.format("%.2f元",total / (float)100));
    }

    /**
     * 设置 详情设置
     */
    void initWithDetailFees(List<DetailedFee> fees){
        boolean hasOverTime = false;
        // Any exception in the loop, including one from a null list, ends it silently; rows
        // already filled keep their text.
        try {
            for (DetailedFee detailedFee:fees) {
                if(TextUtils.equals(detailedFee.feeType,DetailedFee.FEE_TYPE.normal.toString())){
                    setNormal(detailedFee);
                }
                if(TextUtils.equals(detailedFee.feeType,DetailedFee.FEE_TYPE.overtime.toString())
                        && !TextUtils.equals(detailedFee.money,"0")){
                    hasOverTime = true;
                    setOverTime(detailedFee);
                }
            }
        } catch (Exception e) {

        }

        if(!hasOverTime){
            hideOverTime();
        }


    }

    void setNormal(DetailedFee detailedFee){
        try {
            mNormalDurText.setText(DateUtil.getDatePoor(DateUtil.getDateByString(detailedFee.endTime),
                    DateUtil.getDateByString(detailedFee.startTime)));
            for (FeeRate feeRate:detailedFee.feeRates) {
                // An allday rate fills both the day and night texts first; the second loop then
                // lets specific day or night entries override them, with the last matching entry
                // winning.
                if(feeRate.feeType.equalsIgnoreCase(FeeRate.FEE_RATE_TYPE.allday.toString())){
                    // Dividing by 400 divides the cents value by 100 and by 4. Adding 0.0049
                    // before %.2f rounding pushes fractions of a fen up, e.g. 601 gives 1.5025 +
                    // 0.0049 = 1.5074, shown as "1.51".
                    mNormalDayFeeRateText.setText(String.format("%.2f元/15分钟", Float.valueOf(feeRate.feeRate) / (float)400+0.0049));
                    mNormalNightFeeRateText.setText(String.format("%.2f元/15分钟",Float.valueOf(feeRate.feeRate) / (float)400+0.0049));
                    break;
                }
            }
            for (FeeRate feeRate:detailedFee.feeRates) {
                if(feeRate.feeType.equalsIgnoreCase(FeeRate.FEE_RATE_TYPE.day.toString())){
                    mNormalDayFeeRateText.setText(String.format("%.2f元/15分钟",Float.valueOf(feeRate.feeRate) / (float)400+0.0049));
                }
                if(feeRate.feeType.equalsIgnoreCase(FeeRate.FEE_RATE_TYPE.night.toString())){
                    mNormalNightFeeRateText.setText(String.format("%.2f元/15分钟",Float.valueOf(feeRate.feeRate) / (float)400+0.0049));
                }
            }
        } catch (Exception e) {
        }


    }
    void setOverTime(DetailedFee detailedFee){
        try {
            mOverTimeDurText.setText(DateUtil.getDatePoor(DateUtil.getDateByString(detailedFee.endTime),
                    DateUtil.getDateByString(detailedFee.startTime)));
            // Uses the same rate conversion as setNormal, applied to the entry's single feeRate.
            mOverTimeFeeRateText.setText(String.format("%.2f元/15分钟",Float.valueOf(detailedFee.feeRate) / (float)400+0.0049));
        } catch (Exception e) {
        }


    }
    void hideOverTime(){
        mOverTimeLayout.setVisibility(GONE);
    }
}
