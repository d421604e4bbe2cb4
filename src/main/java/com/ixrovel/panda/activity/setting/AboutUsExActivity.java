package com.ixrovel.panda.activity.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.response.AppUpgradeResponse;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 关于我们
 */
public class AboutUsExActivity extends BaseActivity implements
AboutUsFragment.AboutUsFragmentListener {
  AboutUsFragment mFragment;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_aboutus_ex);

    initFragment();
  }
  
  /**
   * After recreation the fragment manager restores the fragment, so a new one is only added when
   * none exists; a restored fragment is given this activity as its listener again.
   */
  private void initFragment() {
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.fragment_container);
    if (fragment == null) {
      mFragment = new AboutUsFragment();
      mFragment.setListener(this);
      fm.beginTransaction().add(R.id.fragment_container, mFragment).commit();
    } else if (fragment instanceof AboutUsFragment) {
      mFragment = (AboutUsFragment) fragment;
      mFragment.setListener(this);
    }
  }

  @Override
  public void onAppUpgrade(AppUpgradeResponse nReponse) {
    // The upgrade dialog gets only the response's url; when checkVersion reports no newer version,
    // a toast says the app is current.
    if (checkVersion(nReponse)) {
      showUpgradeDialog(nReponse.url, false);
    } else {
      ToastUtil.showToast(this, R.string.text_newest_version);
    }
  }
}
