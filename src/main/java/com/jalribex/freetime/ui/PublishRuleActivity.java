/*
 * Shows the publishing rules screen: initWidget loads the layout and title only for a launch whose
 * "flag" extra is absent or 0, and hooks the back button to finish. getAuthInfo sends a GET
 * request for qualification entries. On a successful response it switches to the UI thread and
 * appends one tappable image per entry. Each image opens WebViewActivity with that entry's H5 URL.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.request.user.GetAuthInfoRequest;
import com.fenmedex.network.response.user.AuthInfoBean;
import com.fenmedex.network.response.user.GetAuthInfoResponse;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

import java.util.ArrayList;

public class PublishRuleActivity extends BaseActivity {

    @Override
    public void initWidget() {

        // A missing "flag" extra reads as 0, so a default launch gets this layout; any other value
        // leaves the content view unset here.
        if (getIntent().getIntExtra("flag", 0) == 0) {
            setContentView(R.layout.activity_publish_rule);
            setTitle("发布规范");
        }

        // The activity itself is the listener, and widgetClick handles the back id by finishing.
        findViewById(R.id.btn_back).setOnClickListener(this);


    }

    LinearLayout authInfoLaout;

    TextView mContentView;


    //获取发单资质
    private void getAuthInfo() {
        GetAuthInfoRequest request = new GetAuthInfoRequest(this);
        RequestManager.builder()
                .setResponse(GetAuthInfoResponse.class)
                .setRequestListener(new RequestInterface<GetAuthInfoResponse>() {
                    @Override
                    public void onReceivedData(final GetAuthInfoResponse response) {
                        if (response != null && response.succeeded()) {
                            // The network callback may arrive off the main thread, so adding views
                            // is posted to the UI thread; a null item list adds nothing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<AuthInfoBean> beans = response.getItem();
                                    if (beans == null) return;
                                    for (final AuthInfoBean bean : beans) {
                                        authInfoLaout.addView(getAutnImgView(bean));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {

                    }
                })
                .requestByGet(request);
    }

    private ImageView getAutnImgView(final AuthInfoBean bean) {
        ImageView imageView = new ImageView(this);
        // Each image is a fixed 100 by 100 pixels with a 10 pixel left margin; weight 1 only
        // shares leftover space along a LinearLayout's orientation.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);

        layoutParams.leftMargin = 10;
        layoutParams.weight = 1;
        Glide.with(this)
                .load(bean.getImage())
                .into(imageView);
        imageView.setLayoutParams(layoutParams);
        // bean is final so each click handler opens the H5 page of its own entry.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoH5(bean.getH5Url());
            }
        });
        return imageView;
    }

    //跳转到H5
    public void gotoH5(String url) {
        Intent intent = new Intent(PublishRuleActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
