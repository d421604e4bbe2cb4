/*
 * Activity that, on creation, runs the base activity setup and then inflates the activity_pay_ali
 * layout; it keeps no state of its own.
 */
package com.ixrovel.panda.activity.pay;

import android.os.Bundle;
import android.view.View;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;

public class AliPayActivity extends BaseActivity {	
    public void textAliPay(View view) {
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_ali);
	}
}
