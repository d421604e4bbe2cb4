/*
 * Shows the rental end time, a refresh button and an overtime section holding the renter's phone
 * number and a call button. Taps on refresh, on call and on the underlined overtime link all go to
 * one OnRefreshImgClickListener; the fragment itself only stores the phone and updates texts.
 * setPhone must run before a call tap can do anything. setOvertimeEnable shows or hides the
 * overtime link and its section together.
 */
package com.ixrovel.panda.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class OperTextRentableFragment extends Fragment {

    private TextView mTextEndTime, mTextOvertimeState, mTextOvertimePhone;

    private ImageView mImgRefresh, mImgPhone;

    private RelativeLayout mLayoutOvertime;

    private OnRefreshImgClickListener mListener;

    private String mPhone;

    String mLockId;

    public void setLockId(String lockId){
        mLockId = lockId;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view.
        View view = inflater
                .inflate(R.layout.fragment_opertext_rentable, container, false);

        initViews(view);
        initListeners();

        return view;
    }

    /**
     * Description: 初始化view
     *
     */
    private void initViews(View view) {

        mTextEndTime = (TextView) view.findViewById(R.id.text_rent_time);
        mImgRefresh = (ImageView) view.findViewById(R.id.img_refresh_button);

        mTextOvertimeState = (TextView) view.findViewById(R.id.text_overtime_state);
        // The underline flag is added to the paint's existing flags.
        mTextOvertimeState.getPaint().setFlags(mTextOvertimeState.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mLayoutOvertime = (RelativeLayout) view.findViewById(R.id.layout_lock_overtime);

        mTextOvertimePhone = (TextView) view.findViewById(R.id.text_rent_phone);
        mImgPhone = (ImageView) view.findViewById(R.id.btn_call_phone);
    }

    /**
     * Description: 初始化监听器
     *
     */
    private void initListeners() {
        mImgRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.refresh();
                }
            }
        });

        mImgPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A call is forwarded only after setPhone has stored a non-empty number;
                // TextUtils.isEmpty treats null and "" alike, so taps before that do nothing.
                if (mListener != null && !TextUtils.isEmpty(mPhone)) {
                    mListener.call(mPhone);
                }
            }
        });

        mTextOvertimeState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.overtimeState();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setEndTime(String endTime) {
        // The setters dereference views assigned in initViews, so call them only after
        // onCreateView.
        mTextEndTime.setText("出租截止时间：" + endTime);
    }

    public void setListener(OnRefreshImgClickListener listener) {
        mListener = listener;
    }

    public void setOvertimeEnable(boolean showOvertime) {
        if (showOvertime) {
            mTextOvertimeState.setVisibility(View.VISIBLE);
            // Both views switch together, and GONE also frees their layout space, unlike
            // INVISIBLE.
            mLayoutOvertime.setVisibility(View.VISIBLE);

        } else {
            mTextOvertimeState.setVisibility(View.GONE);
            mLayoutOvertime.setVisibility(View.GONE);
        }
    }

    public void setPhone(String phone) {
        // The stored number is what the call button passes on, and the label shows the same value;
        // a null phone appears as "null" in the label.
        mPhone = phone;
        mTextOvertimePhone.setText("租用人手机号：" + phone);
    }

    /**
     * The host implements all three callbacks; call receives the number stored by setPhone.
     */
    public interface OnRefreshImgClickListener {
        public void refresh();

        public void call(String phone);

        public void overtimeState();
    }

}
