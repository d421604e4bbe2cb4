/*
 * Exposes one clickable cancel area whose taps call cancelRent on the registered listener; when no
 * listener is set, a tap does nothing.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrovel.panda.R;

public class OperRentableFragment extends Fragment {

    private OnCancelRentListener mListener;

    private LinearLayout mLayoutCancel;

    /**
     * May be called at any time, because the click handler reads the field only when the area is
     * tapped.
     */
    public void setListener(OnCancelRentListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oper_rentable, null);

        // Binding comes first because initListeners uses mLayoutCancel.
        initViews(view);
        initListeners();

        return view;
    }

    private void initViews(View view) {
        mLayoutCancel = (LinearLayout) view.findViewById(R.id.layout_cancel_rent);
    }

    private void initListeners() {
        mLayoutCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancelRent();
                }
            }
        });
    }

    public interface OnCancelRentListener {
        public void cancelRent();
    }
}
