/*
 * Holds a date as a year part and an hour part and renders them into two text views. setDate
 * splits a "date time" string on a space, stores both halves and redraws. initViews binds the
 * views and draws whatever is stored, so a date set before the view exists still appears once the
 * view is created.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class DateFragment extends Fragment {

    protected TextView mTextDateYear, mTextDateHour;

    protected String mDateYear = "2015-10-11", mDateHour = "00:00";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date, null);

        initViews(view);

        return view;
    }

    /**
     * 设置日期
     * @param date
     */
    public void setDate(String date){
        if (date == null || date.isEmpty()) {
            return;
        }

        mDateYear = "";
        mDateHour = "";

        try {
            // For "2016-03-05 14:30" the parts are "2016-03-05" and "14:30"; with no space, index
            // 1 throws and the hour stays empty.
            mDateYear = date.split(" ")[0];
            mDateHour = date.split(" ")[1];

        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateView();

    }

    protected void initViews(View view) {
        mTextDateYear = (TextView) view.findViewById(R.id.text_ymd);
        mTextDateHour = (TextView) view.findViewById(R.id.text_hms);

        setDateView();
    }

    protected void setDateView(){
        String tYear = "";
        String tMonth = "";
        String tDay = "";

        try {
            // "2016-03-05" gives 2016, 03 and 05; a missing part throws, which leaves that part
            // and any later ones empty.
            tYear = mDateYear.split("-")[0];
            tMonth = mDateYear.split("-")[1];
            tDay = mDateYear.split("-")[2];
        } catch (Exception e) {
        }

        if (mTextDateYear != null) {
            mTextDateYear.setText(String.format("%s年%s月%s日", tYear, tMonth, tDay));
        }

        if (mTextDateHour != null) {
            // Appends seconds, so "14:30" shows as "14:30:00".
            mTextDateHour.setText(mDateHour + ":00");
        }
    }
}
