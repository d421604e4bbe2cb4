package com.ixrovel.panda.activity;

import android.support.v4.app.Fragment;

/**
 * 界面中Fragment的基类，宿主为BaseActivity
 */
public class BaseFragment extends Fragment
{
}
