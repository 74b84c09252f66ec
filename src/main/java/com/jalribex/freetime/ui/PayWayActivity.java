/*
 * Gets an order ready to pay, then pays it. With an "orderPre" extra, initWidget places a new
 * order, through createOrder or, with "isForGold", createGoldOrder. It takes paySn, and from
 * createOrder also orderNo and total, from the reply. Otherwise it reads these from the extras
 * written by toPayWayActivity. Wallet pay needs paySn, asks for the pay password in a DialogWidget
 * and posts wallet_pay. On success, paid either opens PaySuccessActivity when fromClassName is
 * set, passing its RESULT_PAID back through onActivityResult, or returns RESULT_PAID at once.
 */
package com.jalribex.freetime.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.order.CreateOrderRequest;
import com.fenmedex.network.response.order.CreateOrderResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.OrderPre;
import com.jalribex.freetime.view.DialogWidget;
import com.jalribex.freetime.view.PayPasswordView;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Choosing how to pay an order: from the wallet balance behind the pay password, by WeChat Pay or by Alipay.
 * An "orderPre" extra is first placed as an order on the server (with "isForGold", as a gold recharge of its
 * total); a "PaySn" extra pays an order placed before.
 * Result code 100 tells the caller the order is paid.
 */
public class PayWayActivity extends BaseActivity {
    /** Result code of a paid order. */
    public static final int RESULT_PAID = 100;
    /**
     * Package name used to find the Alipay app's launch intent on the device.
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private TextView tvTotal;
    private String title;
    /**
     * Empty until an order exists; the wallet option refuses to open until it is set.
     */
    private String paySn;
    /**
     * The amount shown and passed on; a placed order's reply replaces it with the server's amount.
     */
    private String total;
    private String imageUrl;
    private String orderNo;
    /**
     * When set, paid hands the order to PaySuccessActivity instead of returning at once.
     */
    private String fromClassName;
    private int type;
    private int userNum;
    private DialogWidget mDialogWidget;

    /** Pays a placed order by its payment serial. */
    public static void toPayWayActivity(Context context, String title, String paySn, String total) {
        // Type 0 and no image, order number or class name, so a payment here ends in paid
        // returning RESULT_PAID directly.
        toPayWayActivity(context, 0, title, null, paySn, total, null, null, 0);
    }

    /** Pays a placed order of the given kind (1 hunter account fee, 2 hunter join) by its serial. */
    public static void toPayWayActivity(Context context, int type, String title, String paySn, String total) {
        toPayWayActivity(context, type, title, null, paySn, total, null, null, 0);
    }

    /** As above; after paying, PaySuccessActivity opens fromClassName for the order. */
    public static void toPayWayActivity(Context context, int type, String title, String imageUrl, String paySn,
                                        String payPrice, String orderNo, String fromClassName, int userNum) {
        Intent intent = new Intent(context, PayWayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imageUrl);
        // The capitalised key "PaySn" is the one initWidget reads.
        intent.putExtra("PaySn", paySn);
        // The price is stored under "total", which initWidget reads back as the amount shown.
        intent.putExtra("total", payPrice);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("fromClassName", fromClassName);
        intent.putExtra("userNum", userNum);
        context.startActivity(intent);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay_way);
        setTitle("选择支付方式");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_wllpay).setOnClickListener(this);
        findViewById(R.id.ll_wxpay).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        tvTotal = (TextView) findViewById(R.id.tv_total);

        Intent in = getIntent();
        type = in.getIntExtra("type", 0);
        userNum = in.getIntExtra("userNum", 0);
        orderNo = in.getStringExtra("orderNo");
        fromClassName = in.getStringExtra("fromClassName");
        // toPayWayActivity never sets this extra, so its launches always take the else branch.
        OrderPre orderPre = (OrderPre) in.getSerializableExtra("orderPre");
        if (orderPre != null) {
            title = orderPre.getTitle();
            imageUrl = orderPre.getImageUrl();
            // The client's total is shown until the order reply brings the server's amount.
            total = String.valueOf(orderPre.getTotal());
            if (in.getBooleanExtra("isForGold", false)) {
                createGoldOrder(orderPre);
            } else {
                createOrder(orderPre);
            }
        } else {
            title = in.getStringExtra("title");
            imageUrl = in.getStringExtra("imageUrl");
            total = in.getStringExtra("total");
            paySn = in.getStringExtra("PaySn");
        }
        ((TextView) findViewById(R.id.tv_name)).setText(title);
        tvTotal.setText("¥" + total);
        // No image is loaded when no URL was given.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.img_load_160x160)
                    .error(R.drawable.img_load_160x160).into((ImageView) findViewById(R.id.iv_image));
        }
    }

    /** Places the order; its payment serial and the amount the server computed come back. */
    private void createOrder(OrderPre orderPre) {
        PromptUtil.createDialog(this).show();
        CreateOrderRequest request = new CreateOrderRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // text turns each absent field into "", so every parameter is still sent.
        request.setSkillId(text(orderPre.getSkillId()));
        request.setDate(text(orderPre.getDate()));
        request.setMemo(text(orderPre.getMemo()));
        // The client's total is sent; the reply's pay replaces it in total.
        request.setPay(String.valueOf(orderPre.getTotal()));
        request.setCategroys(text(orderPre.getCategroys()));
        request.setBuyNum(text(orderPre.getBuyNum()));
        request.setAddressId(text(orderPre.getAddressId()));
        RequestManager.builder().setResponse(CreateOrderResponse.class)
                .setRequestListener(new RequestInterface<CreateOrderResponse>() {
                    @Override
                    public void onReceivedData(final CreateOrderResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                // A null response falls back to the fixed message 下单失败.
                                if (response != null && response.succeeded()) {
                                    paySn = response.paySn;
                                    orderNo = response.orderNo;
                                    // The server's amount replaces the client's, so the wallet
                                    // dialog and PaySuccessActivity show what is actually charged.
                                    total = response.pay;
                                    tvTotal.setText("¥" + total);
                                } else {
                                    PromptUtil.showToast(PayWayActivity.this,
                                            response == null ? "下单失败" : response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);
                            }
                        });
                    }
                }).requestByPost(request);
    }

    /** Places a gold recharge of the order's total; its payment serial and amount come back. */
    private void createGoldOrder(final OrderPre orderPre) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("price", String.valueOf(orderPre.getTotal()));
        params.put("act", "gold_recharge");
        // post shows and closes the progress dialog and turns the reply into JSON before this
        // listener runs.
        post(URL.USER_PART, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                // The orderNo is not read from this reply, so it keeps the value the extras gave.
                if (obj.optInt("status") == 200) {
                    paySn = obj.optString("paySn");
                    total = obj.optString("payPrice");
                    tvTotal.setText("¥" + total);
                } else {
                    PromptUtil.showToast(PayWayActivity.this, obj.optString("message"));
                }
            }
        });
    }

    /** The signed text of a field: an absent value is sent and signed as "". */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_wllpay:
                // Blocks wallet pay while the order is still being placed or failed to be placed.
                if (TextUtils.isEmpty(paySn)) {
                    PromptUtil.showToast(this, "订单未生成,请稍后再试");
                    return;
                }
                // The dialog shows the title and total; confirming passes the password to
                // walletPay, and cancelling only closes the dialog.
                mDialogWidget = new DialogWidget(this, PayPasswordView.getInstance().getDecorView(title, total, "¥",
                        this, new PayPasswordView.OnPayListener() {
                            @Override
                            public void onSurePay(String password) {
                                walletPay(password);
                            }

                            @Override
                            public void onCancelPay() {
                                mDialogWidget.dismiss();
                            }
                        }));
                mDialogWidget.show();
                break;
            case R.id.ll_wxpay:
                // WeChat Pay answers through WXPayEntryActivity; until it reports paid the order stays unpaid.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
                api.registerApp("WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = "WECHAT_APP_ID";
                // The request carries only appId and prepayId. sendReq returning false means it
                // was not handed to WeChat.
                req.prepayId = paySn;
                if (!api.sendReq(req)) {
                    PromptUtil.showToast(this, "微信支付未完成");
                }
                break;
            case R.id.ll_alipay:
                // A null launch intent means no launchable Alipay app is installed. Otherwise the
                // app is only opened, with no order data; paid is not called on this path.
                if (getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE) == null) {
                    PromptUtil.showToast(this, "未安装支付宝,支付未完成");
                } else {
                    startActivity(getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE));
                }
                break;
        }
    }

    /** Pays paySn from the balance; the server checks the pay password and the balance. */
    private void walletPay(final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // paySn must already be set; widgetClick checks it before opening the password dialog.
        params.put("paySn", paySn);
        params.put("payPassword", password);
        params.put("act", "wallet_pay");
        post(URL.SKILL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                // The dialog is dismissed for any JSON reply, success or not, so a wrong password
                // needs the wallet option tapped again.
                mDialogWidget.dismiss();
                if (obj.optInt("status") == 200) {
                    PromptUtil.showToast(PayWayActivity.this, "支付成功");
                    paid();
                } else {
                    PromptUtil.showToast(PayWayActivity.this, obj.optString("message"));
                }
            }
        });
    }

    /** Posts the params to url behind the progress dialog; a reply that isn't JSON, or none, is a network error. */
    private void post(String url, final Map<String, String> params, final Response.Listener<JSONObject> replied) {
        PromptUtil.createDialog(this).show();
        // The anonymous StringRequest overrides getParams, so the map is sent as the POST form
        // fields.
        MyApplication.getmQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PromptUtil.closeProgressDialog();
                JSONObject obj;
                try {
                    // A reply that isn't JSON shows a network error and never reaches the caller's
                    // listener.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);
                    return;
                }
                // Only parsed replies are passed on; checking the status is left to each caller.
                replied.onResponse(obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /** Hands a paid hunter order on to PaySuccessActivity; otherwise tells the caller and closes. */
    private void paid() {
        // Orders opened with a fromClassName finish through PaySuccessActivity; all others return
        // RESULT_PAID straight away.
        if (!TextUtils.isEmpty(fromClassName)) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("money", total);
            intent.putExtra("type", type);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("class", fromClassName);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("userNum", userNum);
            // Request code 0; onActivityResult only looks at the result code.
            startActivityForResult(intent, 0);
            return;
        }
        setResult(RESULT_PAID);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PaySuccessActivity's RESULT_PAID is passed on to this screen's caller; any other result
        // leaves this screen open.
        if (resultCode == RESULT_PAID) {
            setResult(RESULT_PAID);
            finish();
        }
    }
}
