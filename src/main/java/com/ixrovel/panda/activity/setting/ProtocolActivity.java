/*
 * Shows the parking space usage agreement as a web page in a WebView, with a back button that
 * closes the activity. While a page loads, the base activity's loading indicator is shown:
 * sendLoadingMsg runs when a page starts and hideLoading when it finishes.
 */
package com.ixrovel.panda.activity.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;

/**
 * @说明 车位使用协议
 */
public class ProtocolActivity extends BaseActivity {

    private ImageView mBack;

    private WebView mWebView;

    @SuppressLint("JavascriptInterface")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protocol);
        // initView must run before initListeners, since the click listener is attached to the
        // mBack it finds.
        initView();
        initListeners();
        mWebView = (WebView) findViewById(R.id.webViewProtocol);
        mWebView.loadUrl("https://public.parking-service.example/ddServer/protocol.html");
        
        // The client is set after loadUrl is called, so its callbacks govern the loading indicator
        // for that page and any later navigation inside the WebView.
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

    private void initListeners() {
    	mBack.setOnClickListener(new View.OnClickListener()
    	{
    		public void onClick(View v)
    		{
    			// Only closes this activity; the WebView keeps no state that is saved.
    			ProtocolActivity.this.finish();
    		}
    	});
    }

    private void initView() {
    	mBack = (ImageView) findViewById(R.id.button_back);
    }

}
