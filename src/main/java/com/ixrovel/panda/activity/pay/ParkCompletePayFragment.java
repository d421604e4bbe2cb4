/*
 * Shows the final payment screen for a parking order and works out how its total, in cents, is
 * split between a coupon, a prepaid deposit and an online payment. A host sets mListener and calls
 * initValues with the server response. That call picks a coupon and hands off to initCoupon or
 * initWithoutCoupon, which fill the fee rows and enable or disable the WeChat and Alipay child
 * fragments. Those fragments call back OnWXSelected or OnAlipaySelected to change mPayModel. The
 * confirm button passes the chosen method to the listener, or balance when online payment is
 * disabled, and the getters read the state left by the last init call.
 */
package com.ixrovel.panda.activity.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.fragment.AlipayFragment;
import com.ixrovel.panda.fragment.WXFragment;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.response.PaymentRequestResponse;

import java.text.DecimalFormat;

public class ParkCompletePayFragment extends Fragment implements  WXFragment.OnWXSelectedListener,AlipayFragment.OnAlipaySelectedListener  {


    private static final int PAY_WEIXIN = 0x00;
    private static final int PAY_ALIPAY = PAY_WEIXIN + 1;

    /**
     * Implemented by the host and assigned to mListener; each call here is skipped while mListener
     * is null. pay receives the string form of a PaymentRequest.METHOD_PAY value.
     */
    public interface ParkCompletePayListener {
        public void gotoDetail();
        public void pay(String payType);
        public void selectCoupon();
    }

    TextView mTotalFeeText;
    LinearLayout mTotalFeeLayout;

    TextView mCouponFeeText;
    LinearLayout mCouponFeeLayout;
    TextView mCouponIntroText;
    TextView mCouponTitleText;

    TextView mOutleyFeeText;
    TextView mOutleyTitleText;

    TextView mActualFeeText;
    TextView mActualTitleText;

    Button mConfirmBtn;

    WXFragment mWX;
    AlipayFragment mAli;

    /**
     * Amounts are in cents as the response gives them; mCouponFee stays null until disableCoupon
     * or initCoupon sets it, so getCouponFee needs one of those to have run.
     */
    Float mTotalFee;
    Float mCouponFee;
    /**
     * Deposit applied to this order: initCoupon stores it in cents, while initWithoutCoupon stores
     * the payAdvance value already divided by 100.
     */
    Float mOutleyPay = Float.valueOf("0.00");

    public ParkCompletePayListener mListener;
    /**
     * Set by initValues and read by refreshCoupon and getOutleyLeftFee, so those need initValues
     * to have run first.
     */
    private PaymentRequestResponse mResponse;
    private int mPayModel = PAY_WEIXIN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_park_complete_pay, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    void initViews(View view){
        mTotalFeeText = (TextView) view.findViewById(R.id.textview_totalfee);
        mTotalFeeLayout = (LinearLayout) view.findViewById(R.id.layout_totalfee);
        mCouponFeeText = (TextView) view.findViewById(R.id.textview_couponfee);
        mCouponFeeLayout = (LinearLayout) view.findViewById(R.id.layout_coupon);
        mCouponIntroText = (TextView) view.findViewById(R.id.textview_coupon_intro);
        mCouponTitleText = (TextView) view.findViewById(R.id.textview_coupon_title);
        mOutleyFeeText = (TextView) view.findViewById(R.id.textview_outlayfee);
        mOutleyTitleText = (TextView) view.findViewById(R.id.textview_outley_title);
        mActualFeeText = (TextView) view.findViewById(R.id.textview_actualfee);
        mActualTitleText = (TextView) view.findViewById(R.id.textview_actural_title);
        mConfirmBtn = (Button) view.findViewById(R.id.button_confirm);
        // Both payment choices are fragments declared in the inflated layout, so they are found
        // through the child manager and each is hidden in its own committed transaction. The
        // layout must contain both, since initListeners calls setListener on them.
        mWX = (WXFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pay_weixin);
        mAli = (AlipayFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pay_alipay);
        getChildFragmentManager().beginTransaction().hide(mWX).commit();
        getChildFragmentManager().beginTransaction().hide(mAli).commit();
    }

    void initListeners(){

        mWX.setListener(this);
        mAli.setListener(this);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPay();
            }
        });
        mTotalFeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail();
            }
        });
        // The coupon row reacts only while clickable; disableCoupon turns that off when the
        // response has no coupons.
        mCouponFeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.selectCoupon();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void OnAlipaySelected(boolean checked) {
        // The checked flag is ignored; updatePayUI makes the selected method the only checked one.
        mPayModel = PAY_ALIPAY;
        updatePayUI();
    }

    @Override
    public void OnWXSelected(boolean checked) {
        mPayModel = PAY_WEIXIN;
        updatePayUI();
    }

    /**
     * 根据mPayModel 同步 UI状态
     */
    private void updatePayUI(){
        switch (mPayModel){
            case PAY_WEIXIN:
                mWX.setChecked(true);
                mAli.setChecked(false);
                break;
            case PAY_ALIPAY:
                mAli.setChecked(true);
                mWX.setChecked(false);
                break;
        }
    }

    /**
     * 优惠券初始化,没有则使用 initWithoutCoupon
     * @param response
     * @param selectedConpon
     * @return 当前选中的优惠券，不存在返回null
     */
    public Coupon initValues(PaymentRequestResponse response,Coupon selectedConpon) {
        // 总费用 ==> 优惠金额 ==> 预付款金额 ==> 实际 费用

        mResponse = response;
        Coupon ret = null;
        // The passed coupon is kept only if a record with the same couponId, compared ignoring
        // case, is still in the response; otherwise, or when none was passed, the first record is
        // used. For example, passing coupon A against records [B, C] selects B. Each record's
        // couponId must be non-null for the comparison.
        if(response.couponRecords != null && response.couponRecords.size() > 0){
            if(selectedConpon!=null){
                Boolean find = false;
                for (Coupon coupon:response.couponRecords) {
                    if(coupon.couponId.equalsIgnoreCase(selectedConpon.couponId)){
                        find = true;
                        break;
                    }
                }
                if(!find) selectedConpon = response.couponRecords.get(0);
            }else{
                selectedConpon = response.couponRecords.get(0);
            }
            initCoupon(response,selectedConpon);
            ret = selectedConpon;
        }else{
            // With no records, null is returned and the coupon row is disabled.
            initWithoutCoupon(response);
        }
        return ret;
    }

    /**
     * 初始化没有优惠券的数据
     * @param resp
     */
    public void initWithoutCoupon(PaymentRequestResponse resp) {
        disableCoupon();
        enableOutley();
        DecimalFormat df = new DecimalFormat("0.00"); // 货币格式
        if(!TextUtils.isEmpty(resp.money)){
            // money must parse as an integer once non-empty, and actualMoney when non-empty (empty
            // is left to the check below); e.g. "1234" is shown as "12.34元".
            if(!TextUtils.isEmpty(resp.actualMoney))
                mActualFeeText.setText(df.format(Integer.parseInt(resp.actualMoney)/100.0) + "元");
            mTotalFeeText.setText(df.format(Integer.parseInt(resp.money)/100.0) + "元");
            mTotalFee = Float.valueOf(resp.money);
        }

        // The online row and both pay methods are enabled only when actualMoney is non-empty and
        // not exactly "0"; disableActual then overwrites the actual text with "-0.00元", which
        // getActualFee strips to "0.00元".
        if(!TextUtils.isEmpty(resp.actualMoney) &&
                !TextUtils.equals(resp.actualMoney,"0")){
            enableActual();
        }else{
            disableActual();
        }
        // The title shows the whole deposit from getOutlay and the fee row shows the part applied
        // from getPayAdvance, both cents divided by 100.
        mOutleyTitleText.setText("订金支付（￥"+df.format(resp.getOutlay() / 100.0)+"）");


        int advance = resp.getPayAdvance();
        mOutleyPay = (float) (advance / 100.0);
        mOutleyFeeText.setText("-"+df.format(advance / 100.0) + "元");

        // 剩余预付款为0时不做处理
        String last = "" + resp.getPayAdvanceLast() ;
        if(!TextUtils.isEmpty(last) && TextUtils.equals(last,"0")){
        }

    }

    /**
     * 使用了优惠券
     */
    void initCoupon(PaymentRequestResponse resp,Coupon coupon){

        // money and the coupon amount are parsed from strings and must be numeric.
        float total = Float.valueOf(resp.money);
        float outlay = Float.valueOf(resp.getOutlay());
        float couponValue = Float.valueOf(coupon.amount);
        mTotalFee = total;
        float actualPay =  total - couponValue;
        // The 0.0001 tolerance treats float leftovers near zero as fully covered: with total 1000
        // and coupon 1200, actualPay is -200, so mCouponFee is capped at the total and the deposit
        // and online rows are disabled.
        if(actualPay <= 0.0001){
            // 实际支出为0
            mOutleyPay = 0.0f;
            disableActual();
            disableOutley();
            mCouponFee = mTotalFee;
            actualPay = 0.0f;
            initCouponZero(resp,0.0f,outlay,actualPay,couponValue,total);
        }else{
            // 实际支出>0
            mCouponFee = couponValue;
            enableOutley();
            // With total 1000, coupon 300 and outlay 500, actualPay is 700 and outley 200, so the
            // whole deposit is used, 2.00元 is shown as the online payment and the pay methods are
            // enabled.
            float outley = actualPay - outlay;
            if(outley > 0.0001){
                // 订金使用完
                mOutleyPay = outlay;
                enableActual();
                actualPay = outlay;
                initCouponZero(resp,outley,outlay,actualPay,couponValue,total);
            }else{
                // 订金未使用完
                disableActual();
                mOutleyPay = actualPay;
                initCouponZero(resp,0.0f,outlay,actualPay,couponValue,total);
            }
        }
    }
    
    /**
     * Writes the fee texts from cents with two decimals: actual is the online amount, outley the
     * whole deposit shown in the title, outleyLeft the deposit applied. It also re-enables the
     * coupon row.
     */
    void initCouponZero(PaymentRequestResponse resp,float actual,float outley,float outleyLeft,float couponValue,float total){
        
        enableCoupon();
        mTotalFeeText.setText(String.format("%.2f",total / 100.0)+"元");
        mActualFeeText.setText(String.format("%.2f",actual / 100.0)+"元");
        mOutleyTitleText.setText("订金支付（￥"+String.format("%.2f",outley / 100.0)+"）");
        mOutleyFeeText.setText("-"+String.format("%.2f",outleyLeft / 100.0) + "元");
        mCouponFeeText.setText("-"+String.format("%.2f",couponValue / 100.0) + "元");

    }

    /**
     * 获取优惠券费用
     * @return xx.00元
     */
    public String getCouponFee() {
        return String.format("%.2f元", mCouponFee / (float)100);
    }

    /**
     * 获取实际支付费用
     * @return xx.00元
     */
    public String getActualFee() {
        // Reads the displayed text rather than a field, dropping a leading minus, so "-0.00元" from
        // disableActual returns "0.00元".
        String ret = mActualFeeText.getText().toString();
        if(ret.indexOf("-") == 0){
            ret = ret.substring(1);
        }
        return ret;
    }

    /**
     * 获取订金支出
     * @return xx.00元
     */
    public String getOutleyFee() {
        return String.format("%.2f", mOutleyPay / 100.0) + "元";
    }

    /**
     * 获取订金抵消后的费用
     * @return xx.00元
     */
    public String getOutleyLeftFee() {
        // Deposit left after this order, e.g. outlay 800 and mOutleyPay 700 give "1.00元".
        float used = mOutleyPay / 100f;
        float outlay = mResponse.getOutlay() / (float)100;
        return String.format("%.2f", outlay - used) + "元";
    }

    /**
     * Recomputes every row for another coupon against the last response, without the record check
     * that initValues does.
     */
    public void refreshCoupon(Coupon coupon){
        initCoupon(mResponse,coupon);
    }

    void gotoPay(){


        if(mListener != null){
            // disableActual disables both methods together, so a disabled one means nothing is due
            // online and the order is settled from balance.
            if(mAli.getIsDisabled() || mWX.getIsDisabled()){
                // 费用为0
                mListener.pay(PaymentRequest.METHOD_PAY.balance.toString());
            }else{
                switch (mPayModel){
                    case PAY_WEIXIN:
                        mListener.pay(PaymentRequest.METHOD_PAY.weixin.toString());
                        break;
                    case PAY_ALIPAY:
                        mListener.pay(PaymentRequest.METHOD_PAY.alipay.toString());
                        break;
                }
            }

        }
    }
    void gotoDetail(){
        if(mListener != null){
            mListener.gotoDetail();
        }
    }

    void disableCoupon(){
        mCouponFeeText.setText("-0.00元");
        mCouponFeeText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        mCouponTitleText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        mCouponIntroText.setVisibility(View.VISIBLE);
        mCouponFeeLayout.setClickable(false);
        mCouponFee = 0f;
    }

    void enableCoupon(){
        mCouponFeeText.setTextColor(getResources().getColor(R.color.color_complete_pay_red));
        mCouponTitleText.setTextColor(getResources().getColor(R.color.color_complete_pay_red));
        mCouponIntroText.setVisibility(View.INVISIBLE);
        mCouponFeeLayout.setClickable(true);
    }

    void disableActual(){
        mActualFeeText.setText("-0.00元");
        mActualFeeText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        mActualTitleText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        mWX.disable();
        mAli.disable();
    }

    void enableActual(){
        mWX.enable();
        mAli.enable();
        mPayModel = PAY_WEIXIN;
        mActualFeeText.setTextColor(getResources().getColor(R.color.color_complete_pay_red));
        mActualTitleText.setTextColor(getResources().getColor(R.color.color_complete_pay_black));
    }

    void disableOutley(){
        mOutleyFeeText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        mOutleyTitleText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
    }

    void enableOutley(){
        mOutleyFeeText.setTextColor(getResources().getColor(R.color.color_complete_pay_red));
        mOutleyTitleText.setTextColor(getResources().getColor(R.color.color_complete_pay_black));
    }

}
