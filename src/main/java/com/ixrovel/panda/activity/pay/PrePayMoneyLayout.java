/*
 * Compound view that inflates its own layout in every constructor, then finds its text views and
 * wires the "why prepay" tap to a PrePayMoneyListener. initValues has to be called afterwards to
 * show the actual prepayment, the prepayment and the remaining deposit from a RentLockResponse,
 * with a strike-through and a first-time image when a prepay message is present.
 */
package com.ixrovel.panda.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.AccountInfo;
import com.ixrovel.panda.response.RentLockResponse;

import java.util.List;

public class PrePayMoneyLayout extends LinearLayout{
	
	PrePayMoneyListener mListener;

	TextView mActualText;
	TextView mPrePayText;
	TextView mPrePayLeftText;
	TextView mWhyPrePayText;
	ImageView mFirstImage;

	public PrePayMoneyLayout(Context context) {
		super(context);

		init();
	}

	public PrePayMoneyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}
	
	public PrePayMoneyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}
	
	void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_prepay_money, this, true);
		
		initViews();
		
		initListeners();
	}
	
	void initViews(){
		mActualText = (TextView)findViewById(R.id.textview_actual_money);
		mPrePayText = (TextView)findViewById(R.id.textview_prepay);
		mPrePayLeftText = (TextView)findViewById(R.id.textview_prepay_left);
		mWhyPrePayText = (TextView)findViewById(R.id.textview_why_prepay);
		mFirstImage = (ImageView)findViewById(R.id.img_first_time); 
	}
	
	void initListeners(){
		mWhyPrePayText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onWhyPrepayClick();
				}
			}
		});
	}

 	@SuppressLint("DefaultLocale")
	public void initValues(RentLockResponse resp){
 		
 		// Amounts are parsed as floats and divided by 100, so "1250" is shown as ¥12.50; a null or
 		// non-numeric field makes parseFloat throw.
 		String actualMoney = String.format("¥%.2f", Float.parseFloat(resp.actualPrepayment)/100);
 		String prepayMoney = String.format("%.2f元", Float.parseFloat(resp.prepayment)/100);
 		String prepayLeftMoney = String.format("%.2f元", getPayAdvanceLast(resp.accountInfos2)/100);
 		
 	
		mActualText.setText(actualMoney);
		mPrePayText.setText(prepayMoney);
		mPrePayLeftText.setText(prepayLeftMoney);
		
		//有预付提示时给预付金额加删除线
		if(!TextUtils.isEmpty(resp.prepayMsg)){
			// The strike-through bit is ORed into the existing paint flags so the other flags are
			// kept; the first-time image is shown together with it.
			mPrePayText.getPaint().setFlags(mPrePayText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			mFirstImage.setVisibility(View.VISIBLE);
		}
 	}
 
 	/**
 	 * 通过accountInfos2计算还剩下的押金
 	 */
 	public Float getPayAdvanceLast(List<AccountInfo> accountInfos2){
 		// Scans every entry, and the last one whose accountType is "outlay" and unitType is "0"
 		// sets the result; with a null list or no match it returns 0. For example, a matching
 		// amount "500" gives 500, which initValues shows as 5.00元.
 		Float end = Float.valueOf("0.0");
 		if(accountInfos2 != null){
 			for(AccountInfo account : accountInfos2){
				if(TextUtils.equals(account.accountType,"outlay") && TextUtils.equals(account.unitType,"0")){	
					end=Float.parseFloat(account.amount);
				}
			}
 		}
 		return end;
 	}
 	
	public PrePayMoneyListener getListener() {
		return mListener;
	}



	public void setListener(PrePayMoneyListener listener) {
		this.mListener = listener;
	}



	public interface PrePayMoneyListener{
		public void onWhyPrepayClick();
	}
}
