/*
 * Shows one selectable payment option row. Tapping anywhere on the row reports the current checked
 * flag to a listener, and the host then sets the new state through setChecked; the fragment never
 * flips its own state on a tap. disable greys the label, shows the unselected radio and blocks tap
 * reports. enable restores the colour, clears the selection and unblocks taps. Views are bound in
 * onCreateView, so setChecked, disable and enable need the view to exist first.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class AlipayFragment extends Fragment {

    private OnAlipaySelectedListener mAliListener;
    private ImageView mImgChecked;
    private boolean mChecked = false;

    TextView mAliText;
    Boolean mIsDisabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.item_pay_alipay, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag passed on is the state before the tap, and the listener is read at tap
                // time, so a listener set after creation still receives taps.
                if (mAliListener != null && !mIsDisabled) {
                    mAliListener.OnAlipaySelected(mChecked);
                }
            }
        });

        mImgChecked = (ImageView) mView.findViewById(R.id.img_radio_pay_alipay);
        mAliText = (TextView) mView.findViewById(R.id.textview_ali);

        return mView;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;

        if (checked) {
            mImgChecked.setImageResource(R.drawable.radio_pay_selected);

        } else {
            mImgChecked.setImageResource(R.drawable.radio_pay);
        }
    }

    public void setListener(OnAlipaySelectedListener listener) {
        mAliListener = listener;
    }

    /**
     * Only the image changes here; mChecked keeps its value, so isChecked can still return true
     * while the row is disabled.
     */
    public void disable(){
        mAliText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        mImgChecked.setImageResource(R.drawable.radio_pay);
        mIsDisabled = true;
    }

    public void enable(){
        mAliText.setTextColor(getResources().getColor(R.color.color_complete_pay_black));
        // Goes through setChecked so that both the flag and the image become unselected.
        setChecked(false);
        mIsDisabled = false;
    }

    public Boolean getIsDisabled() {
        return mIsDisabled;
    }

    public void setIsDisabled(Boolean isDisabled) {
        mIsDisabled = isDisabled;
    }

    /**
     * 支付宝选择监听
     */
    public interface OnAlipaySelectedListener {
        public void OnAlipaySelected(boolean checked);
    }
}
