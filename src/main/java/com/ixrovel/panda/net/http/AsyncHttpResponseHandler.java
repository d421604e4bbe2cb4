/*
 * Routes the library's two-argument success call through a three-argument hook. By default the
 * hook hands the call back to the library's own handling.
 */
package com.ixrovel.panda.net.http;

import org.apache.http.Header;

/**
 * loopj 1.4.3的响应处理器，另加带Header[]的sendSuccessMessage：
 * 1.4.3在后台线程收到2xx回复时调用sendSuccessMessage(int, String)，这里转给带Header[]的重载
 * （1.4.3不交出回复头，headers为null），子类覆盖它即可在后台线程解析回复。
 * 消息发往创建本对象的线程的Looper，没有Looper时直接调用handleMessage。
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    @Override
    protected void sendSuccessMessage(int statusCode, String responseBody) {
        sendSuccessMessage(statusCode, null, responseBody);
    }

    protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        // Calls super, not this, so the default does not loop back into the override above.
        super.sendSuccessMessage(statusCode, responseBody);
    }
}
