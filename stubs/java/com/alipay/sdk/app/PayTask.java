/* Stand-in for the Alipay SDK (com.alipay.sdk, not served): Alipay payments are not rebuilt, so no order is ever paid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task. Alipay cannot be reached here, so every order comes
 * back unpaid, as a payment the user cancelled (result status "6001").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers {resultStatus, memo, result} as Alipay does for a cancelled payment. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
