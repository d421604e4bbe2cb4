/*
 * Shows a parking exit proof from a CarPortProofModel. The host must hand the model and listener
 * to setProofModel before the view is created. onCreateView inflates the layout and fills the
 * area, plate, duration, money and the two child date fragments. The share and close buttons only
 * forward to the listener, so the host decides what each click does.
 */
package com.ixrovel.panda.activity.carport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.fragment.DateCompleteFragment;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.StringUtil;

/**
 * 出门凭证：停车区域、车牌、起止时间、时长和金额，带分享和关闭按钮，点击交给宿主处理。
 */
public class CarPortProofFragment extends Fragment {

	/**
	 * Read in initViews, so it must be set before onCreateView runs.
	 */
	CarPortProofModel mProofModel;
	CarPortProofListener mListener;

	TextView mAreaText;
	TextView mPlateNoText;
	TextView mDurationText;
	TextView mMoneyText;
	Button mShareBtn;
	Button mCloseBtn;

	/**
	 * Must be called before the view is created.
	 */
	public void setProofModel(CarPortProofModel model, CarPortProofListener listener) {
		mProofModel = model;
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carport_proof, container, false);

		initViews(view);
		initListeners();

		return view;
	}

	void initViews(View view) {
		mAreaText = (TextView) view.findViewById(R.id.textview_proof_area);
		mPlateNoText = (TextView) view.findViewById(R.id.textview_proof_plateno);
		mDurationText = (TextView) view.findViewById(R.id.textview_proof_duration);
		mMoneyText = (TextView) view.findViewById(R.id.textview_proof_money);
		mShareBtn = (Button) view.findViewById(R.id.button_share);
		mCloseBtn = (Button) view.findViewById(R.id.button_close);
		DateCompleteFragment startFragment = (DateCompleteFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_date_start);
		DateCompleteFragment endFragment = (DateCompleteFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_date_end);

		// Times are cut to minute precision by toMinute before they reach the date fragments.
		startFragment.setDate(toMinute(mProofModel.getStartTime()));
		endFragment.setDate(toMinute(mProofModel.getEndTime()));
		mPlateNoText.setText(mProofModel.getPlateNo());
		// With no storey, the area text is just the name, a space and the area code.
		String storey = TextUtils.isEmpty(mProofModel.getStorey()) ? ""
				: StringUtil.setStoreyString(mProofModel.getStorey());
		mAreaText.setText(mProofModel.getAreaName() + " " + storey + mProofModel.getAreaCode());
		mDurationText.setText(DateUtil.getDateString(mProofModel.getDuration()));
		// Money is held as a string in fen and divided by 100.0; for example "1250" shows as
		// "12.50元". Integer.valueOf throws on null or non-numeric money.
		mMoneyText.setText(String.format("%.2f元", Integer.valueOf(mProofModel.getMoney()) / 100.0));
	}

	/**
	 * DateCompleteFragment takes "yyyy-MM-dd HH:mm", so the seconds of a server time are dropped.
	 */
	static String toMinute(String time) {
		// A 19-character "yyyy-MM-dd HH:mm:ss" value keeps its first 16 characters; null or
		// shorter strings pass through unchanged.
		return time != null && time.length() > 16 ? time.substring(0, 16) : time;
	}

	void initListeners() {
		mShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing.
				if (mListener != null) {
					mListener.onShareClicked();
				}
			}
		});
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCloseClicked();
				}
			}
		});
	}

	public interface CarPortProofListener {
		void onShareClicked();
		void onCloseClicked();
	}
}
