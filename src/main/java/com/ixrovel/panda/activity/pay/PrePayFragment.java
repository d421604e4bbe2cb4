/*
 * Shows the prepayment form: a title bar, an amount panel, WeChat and Alipay choice child
 * fragments, an optional promotional message and a confirm button, all filled from the PrePayModel
 * the host passes in. setPrePayModel has to be called before the view is created, because
 * initViews reads the model. User actions go back to the host through PrePayFragmentListener. The
 * confirm button picks the payment method string from the disabled and checked states of the child
 * fragments.
 */
package com.ixrovel.panda.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseFragment;
import com.ixrovel.panda.activity.BaseTitleLayout;
import com.ixrovel.panda.fragment.AlipayFragment;
import com.ixrovel.panda.fragment.WXFragment;
import com.ixrovel.panda.request.PaymentRequest;

public class PrePayFragment extends BaseFragment {

	PrePayFragmentListener mListener;

	PrePayTitleLayout mTitleLayout;
	PrePayMoneyLayout mPrePayMoneyLayout;
	WXFragment mWXFragment;
	AlipayFragment mAliFragment;
	Button mConfirmBtn;
	PrePayModel mPrePayModel;
	LinearLayout mPrePayToastLayout;

	/**
	 * Keeps the model by reference together with the host listener; if no model is set, initViews
	 * logs an error and looks up no views.
	 */
	public void setPrePayModel(PrePayModel prePay, PrePayFragmentListener listener) {
		mPrePayModel = prePay;		
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prepay, container, false);

		initViews(view);

		initListeners();

		return view;
	}

	void initViews(View view) {
		if (mPrePayModel == null) {
			Log.e(getClass().toString(), "no prepay model");
		} else {
			mTitleLayout = (PrePayTitleLayout) view.findViewById(R.id.layout_title);

			mPrePayMoneyLayout = (PrePayMoneyLayout) view
					.findViewById(R.id.layout_prepay_money);
			mPrePayMoneyLayout.initValues(mPrePayModel.getRentLockResponse());

			mWXFragment = (WXFragment) getChildFragmentManager()
					.findFragmentById(R.id.fragment_pay_weixin);

			mAliFragment = (AlipayFragment) getChildFragmentManager()
					.findFragmentById(R.id.fragment_pay_alipay);

			
			//隐藏微信
			getChildFragmentManager().beginTransaction().hide(mWXFragment)
					.commit();
			
			//隐藏支付宝
			getChildFragmentManager().beginTransaction().hide(mAliFragment)
					.commit();
			
			//有金额时默认选中微信，金额为空或零时禁用微信和支付宝
			if (TextUtils.isEmpty(mPrePayModel.getRentLockResponse().actualPrepayment)
					|| TextUtils.equals(
					mPrePayModel.getRentLockResponse().actualPrepayment, "0")) {
				mWXFragment.disable();
				mAliFragment.disable();
			} else {
				mWXFragment.setChecked(true);
				mAliFragment.setChecked(false);
			}

			mConfirmBtn = (Button) view.findViewById(R.id.button_confirm);
			
			//显示其它的话的地方
			mPrePayToastLayout = (LinearLayout) view.findViewById(R.id.layout_prepay_toast);
		// A non-empty prepayMsg fills the message panel and makes it visible; otherwise the panel
		// keeps the visibility set in the layout.
		if(!TextUtils.isEmpty(mPrePayModel.getRentLockResponse().prepayMsg)){
				TextView eventToastText =(TextView)mPrePayToastLayout.findViewById(R.id.text_event_toast);
				eventToastText.setText(mPrePayModel.getRentLockResponse().prepayMsg);
				mPrePayToastLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * true checks WeChat and unchecks Alipay, false does the opposite, so after any selection
	 * exactly one of the two is checked; the callbacks' checked argument is not passed on.
	 */
	private void updatePayUI(Boolean payModel){
		//修改微信和支付宝的选中状态
		if(payModel){
			mWXFragment.setChecked(true);
			mAliFragment.setChecked(false);
		}else{
			mAliFragment.setChecked(true);
			mWXFragment.setChecked(false);
		}
	}

	void initListeners() {
		mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {

			@Override
			public void onRightClick() {
				if (mListener != null) {
					mListener.onCancelClicked();
				}
			}

			@Override
			public void onLeftClick() {
			}
		});

		mPrePayMoneyLayout.setListener(new PrePayMoneyLayout.PrePayMoneyListener() {

			@Override
			public void onWhyPrepayClick() {
				if (mListener != null) {
					mListener.onWhyPrepayClick();
				}
			}
		});

		/*选择微信和支付宝一个时，另一个就自动变为非选*/
		mWXFragment.setListener(new WXFragment.OnWXSelectedListener() {

			@Override
			public void OnWXSelected(boolean checked) {
				updatePayUI(true);
			}
		});
		mAliFragment.setListener(new AlipayFragment.OnAlipaySelectedListener() {

			@Override
			public void OnAlipaySelected(boolean checked) {
				updatePayUI(false);
			}
		});

		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPay();
			}
		});
	}

	/* 用户选择支付方式 */
	void gotoPay() {
		if (mListener != null) {
			// initViews disables both choices together when actualPrepayment is empty or "0", and
			// in that case balance is sent. Otherwise Alipay wins if it is checked, then WeChat,
			// and if neither is checked no callback is made.
			if (mAliFragment.getIsDisabled() || mWXFragment.getIsDisabled()) {
				mListener.onPayClicked(PaymentRequest.METHOD_PAY.balance.toString());
			} else {
				if (mAliFragment.isChecked()) {
					mListener.onPayClicked(PaymentRequest.METHOD_PAY.alipay.toString());
				} else if (mWXFragment.isChecked()) {
					mListener.onPayClicked(PaymentRequest.METHOD_PAY.weixin.toString());
				}
			}

		}
	}

	/**
	 * PrePayActivity implements these callbacks and registers itself through setPrePayModel.
	 */
	interface PrePayFragmentListener {
		public void onCancelClicked();

		public void onWhyPrepayClick();

		public void onPayClicked(String payType);
	}

}
