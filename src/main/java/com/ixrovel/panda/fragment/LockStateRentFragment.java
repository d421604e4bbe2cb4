/*
 * Shows one status text in three forms: the rental time in white, overtime in red, and a fixed
 * prompt in white for the offline case. Each setter replaces the text and the colour together, so
 * the last call wins.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class LockStateRentFragment extends Fragment {
    
    private TextView mTextTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lockstate_rent, null);
        initViews(view);
        
        return view;
    }

    private void initViews(View view) {
        mTextTime = (TextView) view.findViewById(R.id.text_rent_time);
    }
    
    public void setRentTime(String time) {
        // Needs the view created and the fragment attached, because getResources is used to read
        // the colour.
        mTextTime.setText("已出租：\n" + time);
        mTextTime.setTextColor(getResources().getColor(R.color.color_white));
    }
    
    public void setOverTime(String time) {
        mTextTime.setText("超时占用\n" + time);
        mTextTime.setTextColor(getResources().getColor(R.color.color_lock_red));
    }

    public void setOffline() {
        mTextTime.setText("请更新\n出租状态");
        mTextTime.setTextColor(getResources().getColor(R.color.color_white));
    }
}
