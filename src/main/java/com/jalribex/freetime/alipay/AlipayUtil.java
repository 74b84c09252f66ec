package com.jalribex.freetime.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.Map;

/**
 * Pays an order of the app (its sn and amount) with Alipay: the order string goes to the Alipay
 * SDK's PayTask on a worker thread, and its answer is shown when it comes back.
 */
public class AlipayUtil {
    /** Alipay's result status of a paid order. */
    private static final String PAID = "9000";
    private final Activity activity;
    private final double price;
    private final String sn;

    public AlipayUtil(Activity activity, double price, String sn) {
        this.activity = activity;
        this.price = price;
        this.sn = sn;
    }

    public void payV2() {
        final String orderInfo = "out_trade_no=" + sn + "&total_amount=" + String.format("%.2f", price)
                + "&subject=" + "闲时推广";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (PAID.equals(result.get("resultStatus"))) {
                            PromptUtil.showToast(activity, "支付成功");
                        } else {
                            PromptUtil.showToast(activity, "支付未完成");
                        }
                    }
                });
            }
        }).start();
    }
}
