/*
 * Shows two image buttons and forwards each tap to an OperNoRentListener as operDropClick or
 * operRiseClick. onCreateView binds the views before attaching the click handlers, because
 * initListeners dereferences both images. The listener is read at tap time, so setListeners may be
 * called before or after the view is created; taps made while no listener is set are dropped.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.panda.R;

public class OperNoRentFragment extends Fragment {

    ImageView mDrop, mRise;

    OperNoRentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oper_norent, null);
        // Must stay before initListeners; otherwise mDrop and mRise are still null when the
        // handlers are attached.
        initViews(view);
        initListeners();

        return view;
    }

    //---------------------------------------------------------------------------------------------
    // Interaction methods.
    //---------------------------------------------------------------------------------------------
    public void setListeners(OperNoRentListener l) {
        mListener = l;
    }

    //---------------------------------------------------------------------------------------------
    // Internal methods.
    //---------------------------------------------------------------------------------------------
    void initViews(View view) {
        mDrop = (ImageView) view.findViewById(R.id.button_drop);
        mRise = (ImageView) view.findViewById(R.id.button_rise);
    }

    void initListeners() {
        mDrop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.operDropClick();
                }
            }
        });

        mRise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.operRiseClick();
                }
            }
        });
    }

    /**
     * Implemented by the host to act on the two buttons; neither callback carries arguments.
     */
    public interface OperNoRentListener {
        public void operDropClick();
        public void operRiseClick();
    }
}
