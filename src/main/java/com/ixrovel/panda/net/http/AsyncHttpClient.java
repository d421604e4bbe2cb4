package com.ixrovel.panda.net.http;

/**
 * 应用自己的http客户端名称：即loopj android-async-http 1.4.3的AsyncHttpClient。
 * get/post在URL已带"?"时用"&"拼接参数，失败时把原始Throwable交给处理器。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
