/*
 * Selectable payment row: a tap on the row reports the current checked flag to an
 * OnWXSelectedListener unless the row is disabled, and setChecked keeps the flag and the radio
 * image together. disable greys the label, shows the unselected image and blocks taps. enable
 * restores the colour, marks the row checked and unblocks taps, so isChecked returns true after
 * enable.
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

public class WXFragment extends Fragment {

    TextView mWXText;

    private OnWXSelectedListener mWXListener;
    private ImageView mImgChecked;
    private boolean mChecked = false;

    Boolean mIsDisabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.item_pay_weixin, container, false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag given is the state before the tap; the listener decides the new one.
                if (mWXListener != null && !mIsDisabled) {
                    mWXListener.OnWXSelected(mChecked);
                }
            }
        });

        mImgChecked = (ImageView) mView.findViewById(R.id.img_radio_pay_weixin);
        mWXText = (TextView) mView.findViewById(R.id.textview_wexin);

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

    public void setListener(OnWXSelectedListener listener) {
        mWXListener = listener;
    }

    public void disable(){
        mWXText.setTextColor(getResources().getColor(R.color.color_complete_pay_disable));
        // mChecked is left unchanged here, so only the image shows the row as unselected.
        mImgChecked.setImageResource(R.drawable.radio_pay);
        mIsDisabled = true;
    }

    public void enable(){
        mWXText.setTextColor(getResources().getColor(R.color.color_complete_pay_black));
        // Unlike AlipayFragment.enable, this selects the row through setChecked, updating both the
        // flag and the image.
        setChecked(true);
        mIsDisabled = false;
    }

    public Boolean getIsDisabled() {
        return mIsDisabled;
    }

    public void setIsDisabled(Boolean isDisabled) {
        mIsDisabled = isDisabled;
    }

    /**
     * 微信选择监听
     *
     */
    public interface OnWXSelectedListener {
        public void OnWXSelected(boolean checked);
    }
}
