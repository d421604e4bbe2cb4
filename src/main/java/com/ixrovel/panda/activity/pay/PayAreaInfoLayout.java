/*
 * Custom LinearLayout that shows an order's area name, plate number, order id, start and end times
 * and a rent end time. Its child views are looked up once after inflation. Either setter can then
 * fill them from a payment response or from a parking record.
 */
package com.ixrovel.panda.activity.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.response.PaymentRequestResponse;

public class PayAreaInfoLayout extends LinearLayout {
    TextView mPayOrderText;
    TextView mPlateNoText;
    TextView mAreaNameText;
    TextView mRentEndTimeText;
    TextView mStartTimeText;
    TextView mEndTimeText;
    LinearLayout mRentEndTimeLayout;

    public PayAreaInfoLayout(Context context) {
        super(context);
    }

    public PayAreaInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayAreaInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation finishes, so the lookups happen here and the setters
        // must not be called before this.
        initViews();
        super.onFinishInflate();
    }

    void initViews(){
        mPayOrderText = (TextView) findViewById(R.id.textview_payorder);
        mPlateNoText = (TextView) findViewById(R.id.textview_plateno);
        mAreaNameText = (TextView) findViewById(R.id.textview_areaname);
        mRentEndTimeText = (TextView) findViewById(R.id.textview_rent_endtime);
        mStartTimeText = (TextView) findViewById(R.id.textview_startime);
        mEndTimeText = (TextView) findViewById(R.id.textview_endtime);
        mRentEndTimeLayout = (LinearLayout) findViewById(R.id.layout_rent_endtime);
    }

    public void setValuesPaymentRequestResponse(PaymentRequestResponse resp, String areaName, LockInfoModel model){
        mAreaNameText.setText(areaName);
        mPlateNoText.setText(resp.plateNo);
        mPayOrderText.setText(resp.orderId);
        mStartTimeText.setText(resp.startTime);
        mEndTimeText.setText(resp.endTime);
        // The rent end time comes from the lock model rather than the response, so model and its
        // rent lock info must be non-null.
        mRentEndTimeText.setText(model.getRentLockInfoModel().getIdleEndTime());
    }
    public void setValuesByParkingRecord(ParkingRecord record,String areaName){
        mAreaNameText.setText(areaName);
        mPlateNoText.setText(record.plateNo);
        mPayOrderText.setText(record.orderId);
        mStartTimeText.setText(record.startTime);
        mEndTimeText.setText(record.endTime);
        // Here the rent end time comes from the record's own lockIdleEndTime field.
        mRentEndTimeText.setText(record.lockIdleEndTime);
    }

}
