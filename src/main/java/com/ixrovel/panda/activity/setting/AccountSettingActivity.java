/*
 * Shows the account settings screen with entries for changing the password, changing the phone
 * number and logging out. The first two only start their activities, while logout clears the
 * stored user state and then leaves through quitFlow.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.user.ChangePhoneActivity;
import com.ixrovel.panda.activity.user.ChangePwdActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.LogUtil;

/**
 * 账户设置
 */
public class AccountSettingActivity extends BaseActivity {
  private static final String TAG = "AccountSettingActivity";
  private RelativeLayout mChangePwd;
  private RelativeLayout mChangePhone;
  private Button mLogoutBtn;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_setting);
    
    initViews();
    initListeners();
  }
  
  /**
   * Sets the shared title bar text and looks up the three entries; it must run before
   * initListeners, which dereferences them.
   */
  private void initViews() {
    ((TextView)findViewById(R.id.titlebar_text_title)).setText(R.string.text_account_setting);
    mChangePwd = (RelativeLayout)findViewById(R.id.layout_change_pwd);
    mChangePhone = (RelativeLayout)findViewById(R.id.layout_change_phone);
    mLogoutBtn = (Button)findViewById(R.id.button_logout);
  }

  private void initListeners() {
    mChangePwd.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "修改密码");
        startActivity(new Intent(AccountSettingActivity.this, ChangePwdActivity.class));
      }
    });
    
    mChangePhone.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        LogUtil.i(TAG, "修改手机");
        startActivity(new Intent(AccountSettingActivity.this, ChangePhoneActivity.class));
      }
    });
    
    mLogoutBtn.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        logOut();
      }
    });
  }

  /**
   * Only forwards to the base class; nothing is refreshed on return from the change screens.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }
  
  private void logOut() {
    // The reset comes first, so the stored user data is already cleared when quitFlow runs.
    UserInfoModel.getInstance().resetWhenLogout();

    quitFlow(false);
  }
}
