/*
 * Requests one window of results for an area from WebConfig.FIND_AREA_LOCKS_URL, sending the area
 * id, offset, count, usage and the current token on top of the base parameters.
 */
package com.ixrovel.panda.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.FindAreaLocksResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

/**
 * 获取指定区域的行车锁列表
 *
 */
public class FindAreaLocksRequest extends BaseRequest<FindAreaLocksResponse> {
    private String areaId;
    private int startNum, countNum;
    String usage;
    public FindAreaLocksRequest(Context context,String areaId,
			int startNum, int countNum, String usage) {
        super(context);

        this.areaId = areaId;
        this.startNum = startNum;
        this.countNum = countNum;
        this.usage = usage;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // The token key is always put here, whatever its value.
        map.put("token", UserInfoModel.getInstance().getToken());
        map.put("areaId", areaId);
        // startNum and countNum are sent as decimal strings under offset and count, e.g. startNum
        // 20 and countNum 10 send offset "20" and count "10".
        map.put("offset", String.valueOf(startNum));
        map.put("count", String.valueOf(countNum));
        map.put("usage", usage);

        if ((UserInfoModel.getInstance().getToken() != null)
                && TextUtils.isEmpty(UserInfoModel.getInstance().getToken())) {
            map.put("token",
                    UserInfoModel.getInstance().getToken());
        }
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.FIND_AREA_LOCKS_URL;
    }
}
