/*
 * Builds the about-us page and wires its title back button, version-check row, intro row and
 * underlined protocol link. A tap on the version row runs checkVersion, which records the check
 * time in UserInfoModel, starts an AppUpgradeRequest and shows the host's loading indicator. The
 * callback hides that indicator and hands the reply to the AboutUsFragmentListener given through
 * setListener, which decides whether to upgrade. The host activity must be a BaseActivity, since
 * both steps cast getActivity() to it.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.BaseFragment;
import com.ixrovel.panda.activity.BaseTitleLayout;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.AppUpgradeRequest;
import com.ixrovel.panda.response.AppUpgradeResponse;

import java.util.Date;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment {
  AboutUsTitleLayout mTitleLayout;
  RelativeLayout mIntroLayout;
  RelativeLayout mUpdateLayout;
  TextView mProtocolText;
  /**
   * Host callback; while it is unset, upgrade replies are received but passed nowhere.
   */
  AboutUsFragmentListener mListerner;
  
  /**
   * Replaced by a new request on every check; the field holds only the latest one.
   */
  private AppUpgradeRequest mAppUpgradeRequest;

  public void setListener(AboutUsFragmentListener listener) {
    mListerner = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
    initViews(view);
    initListeners();
   
    return view;
  }
  
  /**
   * The casts need the ids in fragment_aboutus to be these view types, and initListeners
   * dereferences all four views, so this must run first.
   */
  void initViews(View view) {
    mTitleLayout = (AboutUsTitleLayout)view.findViewById(R.id.layout_title);
    mUpdateLayout = (RelativeLayout)view.findViewById(R.id.layout_update);
    mIntroLayout = (RelativeLayout)view.findViewById(R.id.layout_intro);
    mProtocolText = (TextView)view.findViewById(R.id.textview_protocol);
    // Adds the underline flag to the paint's existing flags.
    mProtocolText.getPaint().setFlags(mProtocolText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
  }
  
  void initListeners() { 
    mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {

      @Override
      public void onRightClick() {
      }

      @Override
      public void onLeftClick() {
        // Goes through the activity's back handling, so the title arrow behaves like the system
        // back key.
        getActivity().onBackPressed();
      }
    });
    
    mUpdateLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        checkVersion();
      }
    });
    
    mIntroLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), RentHelpActivity.class);
        startActivity(intent);
      }
    });
    
    mProtocolText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
        startActivity(intent);
      }
    });
  }
  /*
   * 检测版本升级
   * 
   */
  private void checkVersion() {
    // The current time is stored as the upgrade date before the request is sent, so it is recorded
    // even when the request fails.
    UserInfoModel.getInstance().setUpgradeDate(getActivity(), new Date());
    mAppUpgradeRequest = new AppUpgradeRequest(getActivity());
    mAppUpgradeRequest.get(mAppUpdateListener);
    ((BaseActivity) getActivity()).sendLoadingMsg();
  }
  
  /**
   * Called for success and failure alike; response may be null, and it is passed to the listener
   * unchecked. A reply that arrives after the fragment has left its activity is dropped.
   */
  private IDataStatusChangedListener<AppUpgradeResponse> mAppUpdateListener = new IDataStatusChangedListener<AppUpgradeResponse>() {
    @Override
    public void onDataStatusChanged(BaseRequest<AppUpgradeResponse> data,
        AppUpgradeResponse response, int dataStatus, Throwable e) {
      if (getActivity() == null) {
        return;
      }
      ((BaseActivity) getActivity()).hideLoading();
      
      if (mListerner != null) {
        mListerner.onAppUpgrade(response);
      }
    }
  };
  
  /**
   * AboutUsExActivity implements this and chooses between the upgrade dialog and an up-to-date
   * toast.
   */
  public interface AboutUsFragmentListener {
    public void onAppUpgrade(AppUpgradeResponse nReponse);
  }
}
