package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask (billing): the Alipay app is not here, so every payment ends
 * unpaid with status 4000 and nothing is charged.
 */
public class PayTask {
    /**
     * The activity is ignored here; the real PayTask uses it to open the payment page.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={未安装支付宝，支付失败};result={}";
    }
}
