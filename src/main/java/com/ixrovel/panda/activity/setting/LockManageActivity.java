/*
 * Lock management screen with two entries. Binding a lock starts BindLockBackActivity, and
 * authorization management goes through authoManage, which routes by the lock lists kept in
 * UserInfoModel.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.lock.SelectLockActivity;
import com.ixrovel.panda.activity.user.AuthoManageActivity;
import com.ixrovel.panda.activity.user.BindLockBackActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.LogUtil;

/**
 * 车锁管理
 */
public class LockManageActivity extends BaseActivity  {
  private static final String TAG = "LockManageActivity";
  private RelativeLayout mLockAuthoManage;
  private RelativeLayout mBindLock;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lock_manage);
    
    initViews();
    initListeners();
  }
  
  private void initViews() {
    ((TextView)findViewById(R.id.titlebar_text_title)).setText(R.string.text_lock_manage);
    mLockAuthoManage = (RelativeLayout)findViewById(R.id.layout_autho_manage);
    mBindLock = (RelativeLayout)findViewById(R.id.layout_bind_lock);
  }

  private void initListeners() {
    mLockAuthoManage.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        authoManage();
      }
    });
    
    mBindLock.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        startActivity(new Intent(LockManageActivity.this, BindLockBackActivity.class));
      }
    });
  }
  
  /**
   * Any credit lock sends the user to SelectLockActivity. Otherwise exactly one lock goes straight
   * to AuthoManageActivity with lock_pos 0, the index of that lock in getLockInfos, while zero or
   * several locks also go to SelectLockActivity. Example: no credit locks and 1 lock skips the
   * picker, but no credit locks and 3 locks shows it.
   */
  private void authoManage() {
    LogUtil.i(TAG, "authoManage");
    Intent intent;
    UserInfoModel userInfoModel = UserInfoModel.getInstance();
    
    // The credit list is checked first, so it takes precedence even when there is exactly one own
    // lock.
    if (!userInfoModel.getCreditLockInfos(this).isEmpty()) {
      intent = new Intent(LockManageActivity.this, SelectLockActivity.class);
    } else {
      if (1 == userInfoModel.getLockInfos(this).size()) {
        intent = new Intent(this, AuthoManageActivity.class);
        intent.putExtra("lock_pos", 0);
      } else {
        intent = new Intent(this, SelectLockActivity.class);
      }
    }

    startActivity(intent);
  }
}
