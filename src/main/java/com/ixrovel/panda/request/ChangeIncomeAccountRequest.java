/*
 * Sends an income account and a password to WebConfig.CHANGE_INCOME_ACCOUNT. The account object is
 * serialized to a JSON string by fastjson, the password goes out as given, and both travel with
 * the current token.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.panda.entity.IncomeAccount;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ChangeIncomeAccountResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ChangeIncomeAccountRequest extends BaseRequest<ChangeIncomeAccountResponse> {
    
    private IncomeAccount mIncomeAccount;
    private String mPassword;

    public ChangeIncomeAccountRequest(Context context, IncomeAccount incomeAccount, String passwd) {
        super(context);
        mIncomeAccount = incomeAccount;
        mPassword = passwd;
    }
    
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        
        map.put("token", UserInfoModel.getInstance().getToken());
        map.put("passwd", mPassword);
        // Serialized when getParams runs, so the string reflects the IncomeAccount's fields at
        // send time.
        map.put("incomeAccount", JSON.toJSONString(mIncomeAccount));
        
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_INCOME_ACCOUNT;
    }

}
