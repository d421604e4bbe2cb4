/*
 * Returns a static layout with no state or listeners. Inflating with a null root means the root
 * element's layout_ attributes are not applied here.
 */
package com.ixrovel.panda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovel.panda.R;

/**
 * 地锁正在被租用时的操作区：租用期间车主不能升降地锁，只显示提示
 */
public class OperRentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oper_rent, null);
    }
}
