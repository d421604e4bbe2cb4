/*
 * Shows a title text and a refresh image whose taps call refreshPayment on the registered
 * listener. The listener can be read back with getListener and replaced at any time, since each
 * tap reads the field. setTitleText changes the text view bound in onCreateView, so it needs the
 * view created first.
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

public class RefreshPaymentFragment extends Fragment {

    ImageView mRefreshImageView;
    TextView mTitleText;

    RefreshPaymentFragmentListener mListener;

    //--------------------------------------------------------------------------------
    // Public methods.
    //--------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_payment, null);

        mRefreshImageView = (ImageView) view.findViewById(R.id.image_refresh);
        mRefreshImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps made while no listener is set are ignored.
                if (mListener != null) {
                    mListener.refreshPayment();
                }

            }
        });

        mTitleText = (TextView)view.findViewById(R.id.textview_refresh);

        return view;
    }

    public RefreshPaymentFragmentListener getListener() {
        return mListener;
    }

    public void setListener(RefreshPaymentFragmentListener listener) {
        this.mListener = listener;
    }

    public void setTitleText(String title){
        mTitleText.setText(title);
    }

    /**
     * 刷新监听Listener
     *
     */
    public interface RefreshPaymentFragmentListener {

        public void refreshPayment();
    }
}
