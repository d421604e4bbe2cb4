/*
 * Shows the same date and time texts as DateFragment with a different layout; that layout needs
 * the text_ymd and text_hms ids for initViews to bind them.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.panda.R;

public class DateCompleteFragment extends DateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_complete, null);

        initViews(view);

        return view;
    }

}
