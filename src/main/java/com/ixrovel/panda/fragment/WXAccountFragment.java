/*
 * Shows one selectable account row. Tapping anywhere on it reports the current checked flag to an
 * OnWXSelectedListener, and the host sets the new state through setChecked. Unlike the payment
 * rows it has no disabled state, so every tap is reported whenever a listener is set.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.panda.R;

public class WXAccountFragment extends Fragment {

    private OnWXSelectedListener mWXListener;
    private ImageView mImgChecked;
    private boolean mChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.item_account_weixin, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag sent is the state before the tap; the listener decides the new one.
                if (mWXListener != null) {
                    mWXListener.OnWXSelected(mChecked);
                }
            }
        });

        mImgChecked = (ImageView) mView.findViewById(R.id.img_radio_pay_weixin);

        return mView;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // The flag and the radio image are updated together, and the image view exists only after
        // onCreateView.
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

    /**
     * 监听微信选择
     *
     */
    public interface OnWXSelectedListener {
        public void OnWXSelected(boolean checked);
    }
}
