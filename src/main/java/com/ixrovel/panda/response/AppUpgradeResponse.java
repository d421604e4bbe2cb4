/*
 * Carries an app version string and its download URL, both unparsed.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class AppUpgradeResponse extends BaseResponse {
    private static final long serialVersionUID = 2355111010419595524L;

    // 版本号
    public String version;

    // 下载地址
    public String url;

}
