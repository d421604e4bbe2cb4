/*
 * Adds no behavior; its one constructor passes the source map straight to the library class.
 */
package com.ixrovel.panda.net.http;

import java.util.Map;

/**
 * 请求参数：loopj 1.4.3的RequestParams，值为null的参数不发送；
 * GET的查询串和POST的实体都经由可覆盖的getParamsList()生成。
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams(Map<String, String> source) {
        super(source);
    }
}
