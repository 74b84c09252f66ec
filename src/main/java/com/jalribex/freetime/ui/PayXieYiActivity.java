package com.jalribex.freetime.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmedex.network.response.user.Protocol;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;

/**
 * The payment agreement (支付协议) opened from the bank-card screen: the app_param pay protocol page.
 */
public class PayXieYiActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay_xieyi);
        setTitle("支付协议");
        findViewById(R.id.btn_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // The links arrive with app_param; before that there is nothing to show.
        Protocol protocol = MyApplication.getInstance().getProtocol();
        if (protocol != null) {
            webView.loadUrl(protocol.getPayProtocol());
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
