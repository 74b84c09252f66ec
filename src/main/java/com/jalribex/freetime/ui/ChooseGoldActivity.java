/*
 * Recharge screen that offers eight fixed amounts. A tap on an amount row builds an OrderPre with
 * that total and a title, then starts PayWayActivity for a result, with the order and an isForGold
 * flag set to true. When PayWayActivity returns RESULT_PAID the screen closes; any other result
 * keeps it open. The views and their click routing come from ChooseGoldActivity$$ViewBinder,
 * installed by ButterKnife.bind in onCreate.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.OrderPre;

public class ChooseGoldActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;

    @Bind(R.id.ll_10)
    LinearLayout ll10;

    @Bind(R.id.ll_50)
    LinearLayout ll50;

    @Bind(R.id.ll_100)
    LinearLayout ll100;

    @Bind(R.id.ll_300)
    LinearLayout ll300;

    @Bind(R.id.ll_500)
    LinearLayout ll500;

    @Bind(R.id.ll_700)
    LinearLayout ll700;

    @Bind(R.id.ll_1000)
    LinearLayout ll1000;

    @Bind(R.id.ll_2000)
    LinearLayout ll2000;

    /**
     * Both are replaced on every click in onClick. They only carry the chosen order to the
     * PayWayActivity start.
     */
    OrderPre orderPre;
    private Intent intent;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_choose_gold);
        setTitle("金币充值");
    }

    /**
     * Left empty because this screen's clicks arrive through onClick, wired by the binder.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder's findRequiredView fails for any view missing from the content, so the layout
        // set in initWidget has to be in place before this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.ll_10, R.id.ll_50, R.id.ll_100, R.id.ll_300, R.id.ll_500,
            R.id.ll_700, R.id.ll_1000, R.id.ll_2000})
    @Override
    public void onClick(View view) {
        // A new Intent and OrderPre are made on every click, the back button included, where they
        // go unused. imageUrl is always the empty string.
        intent = new Intent(this, PayWayActivity.class);
        orderPre = new OrderPre();
        orderPre.setImageUrl("");
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Every amount row sends the same extras and request code 0. Only two things differ:
            // the total, as a double, and a title that pairs that amount with a number five times
            // it (10 with 50, 2000 with 10000).
            case R.id.ll_10:
                orderPre.setTotal(10.0);
                orderPre.setTitle("充值10元兑换50金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_50:
                orderPre.setTotal(50.0);
                orderPre.setTitle("充值50元兑换250金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_100:
                orderPre.setTotal(100.0);
                orderPre.setTitle("充值100元兑换500金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_300:
                orderPre.setTotal(300.0);
                orderPre.setTitle("充值300元兑换1500金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_500:
                orderPre.setTotal(500.0);
                orderPre.setTitle("充值500元兑换2500金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_700:
                orderPre.setTotal(700.0);
                orderPre.setTitle("充值700元兑换3500金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_1000:
                orderPre.setTotal(1000.0);
                orderPre.setTitle("充值1000元兑换5000金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
            case R.id.ll_2000:
                orderPre.setTotal(2000.0);
                orderPre.setTitle("充值2000元兑换10000金币");
                intent.putExtra("orderPre",orderPre);
                intent.putExtra("isForGold",true);
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any result other than RESULT_PAID leaves the screen open for
        // another choice.
        if(resultCode==PayWayActivity.RESULT_PAID){
           finish();
        }
    }
}
