/*
 * Shows the amount from the "money" extra and, when the screen is closed, either reports result
 * 100 at once or, when the "type" extra is 2, first posts a join request built from the stored
 * member id and the "orderNo" extra. A successful reply goes to paySuccess. There a ShootEntity is
 * built from the returned id and the "imageUrl" and "userNum" extras, the page named by the
 * "class" extra is started, and the screen finishes. type is read once in initWidget, and every
 * close reads it again to pick the path.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.network.request.JoinShootingRequest;
import com.fenmedex.network.response.JoinShootingResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.ShootEntity;

/**
 * Shows the paid amount after a payment. Closing by the complete button or the back key ends this
 * screen with result code 100; after a hunter join (type 2) it first asks for the joined hunt and
 * opens the "class" page on it, and stays open if that fails.
 */
public class PaySuccessActivity extends AppCompatActivity implements View.OnClickListener{

    private int type = 0;
    /**
     * Filled only in paySuccess. It stays null when the "class" extra is empty or names no
     * loadable class, and then no page is started.
     */
    private Class aimClass;  //支付成功后需要跳转的页面类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    public void initWidget() {
        setContentView(R.layout.activity_paysuccess);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        TextView tvPay = (TextView) findViewById(R.id.payTv);
        // The unit is appended to the extra exactly as passed in; the amount is not formatted
        // here.
        tvPay.setText(getIntent().getStringExtra("money") +"元");

        // Defaults to 0 when the extra is absent, which takes the plain close path in handerClick.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same close logic as the complete button.
        if(keyCode==KeyEvent.KEYCODE_BACK)
            handerClick();

        return false;
    }

    private void handerClick() {

        // For type 2, setResult and finish wait for the server reply, so the screen stays open
        // while the request runs.
        if(type == 2){
            getShootingId();
            return;
        }
        setResult(100);
        finish();
    }

    private void getShootingId(){  //获取参与夺宝的ID

        JoinShootingRequest request = new JoinShootingRequest(this);
        // The stored member id must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        request.userId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.orderNo = getIntent().getStringExtra("orderNo");

        RequestManager.builder().setResponse(JoinShootingResponse.class)
                .setRequestListener(new RequestInterface<JoinShootingResponse>() {
                    @Override
                    public void onReceivedData(JoinShootingResponse response) {
                        // Only a non-null successful reply moves on. Otherwise the screen stays
                        // open, and pressing complete again sends the request again.
                        if(response != null && response.succeeded()){
                            paySuccess(String.valueOf(response.shootingId));
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        //do nothing
                    }
                }).requestByPost(request);
    }

    private void paySuccess(final String shootingId) {

        try {
            String aimClassStr = getIntent().getStringExtra("class");
            if(!TextUtils.isEmpty(aimClassStr)){
                // Needs the fully qualified class name. ClassNotFoundException is caught and
                // logged, and aimClass keeps its previous value.
                aimClass = Class.forName(aimClassStr);  //根据全类名获取对应的Class对象
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if(aimClass != null){
            Intent intent = new Intent(this, aimClass);
            intent.putExtra("flag", true);
            intent.putExtra("shootingId", shootingId);
            ShootEntity entity = new ShootEntity();
            entity.shootingId = shootingId;
            entity.productImage = getIntent().getStringExtra("imageUrl");
            // "userNum" defaults to 0 when absent.
            entity.startNum = getIntent().getIntExtra("userNum", 0);
            //向目标页面传递实体类
            intent.putExtra("model",entity);
            startActivity(intent);
        }

        // Finishes with result 100 whether or not a target page was started.
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_complete:
                handerClick();
                break;

        }
    }
}
