/*
 * Shows the help center page in a WebView, with a back button that closes the activity. The page
 * comes from the fixed HELP_URL, and the base activity's loading indicator is shown while a page
 * loads: sendLoadingMsg runs on page start and hideLoading on page finish.
 */
package com.ixrovel.panda.activity.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;

/**
 * @说明 帮助中心
 */
public class RentHelpActivity extends BaseActivity {

    private ImageView mBack;

    private WebView mWebView;

    /**
     * A fixed address, loaded once in onCreate.
     */
    final static String HELP_URL = "http://www.parking-service.example/help/help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rent_help);
        // initView must run before initListeners, since the click listener is attached to the
        // mBack it finds.
        initView();
        initListeners();
        
        mWebView = (WebView) findViewById(R.id.webView_rent_help);
        mWebView.loadUrl(HELP_URL);
        
        // The client is set after loadUrl is called, and it also handles later navigation inside
        // the WebView, so links followed in the page load in place.
        mWebView.setWebViewClient(new WebViewClient() {
        	  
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
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.button_back);
    }

    private void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only finishes this activity, returning to whichever screen started it.
                RentHelpActivity.this.finish();
            }
        });
    }
}
