/*
 * Shows the coupon usage rules page in a WebView with JavaScript on, under a fixed title and a
 * back button that finishes the activity. Every onResume reloads the page and installs a client
 * that shows the loading indicator when a page starts and hides it when the page finishes.
 */
package com.ixrovel.panda.activity.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.util.WebConfig;

/**
 * Suppresses the lint warning raised by setJavaScriptEnabled(true) below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CouponQuestionActivity extends BaseActivity {
  /**
   * Read once when the class is initialised and reused for every load.
   */
  static final String URL = WebConfig.getCouponIntroUrl();
  WebView mWebView;
  ImageView mBackBtn;
  TextView mTitleText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon_question);
    
    mWebView = (WebView)findViewById(R.id.webview_coupon_question);
    mWebView.getSettings().setJavaScriptEnabled(true);
    
    mBackBtn = (ImageView)findViewById(R.id.titlbar_img_back);
    mBackBtn.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mTitleText = (TextView)findViewById(R.id.titlebar_text_title);
    mTitleText.setText("停车券使用规则");
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    mWebView.loadUrl(URL);
    
    // With a WebViewClient set, followed links load inside this WebView instead of being handed to
    // another app.
    mWebView.setWebViewClient(new WebViewClient() {
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
        sendLoadingMsg();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        hideLoading();
      }
      
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
}
