package com.jalribex.freetime.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmedex.network.response.user.Protocol;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;

/**
 * The user agreement (注册协议) shown from the phone-binding screen: the app_param user protocol page.
 */
public class RegistXieYiActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_regist_xieyi);
        setTitle("注册协议");
        findViewById(R.id.btn_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // The links arrive with app_param; before that there is nothing to show.
        Protocol protocol = MyApplication.getInstance().getProtocol();
        if (protocol != null) {
            webView.loadUrl(protocol.getUserProtocol());
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
