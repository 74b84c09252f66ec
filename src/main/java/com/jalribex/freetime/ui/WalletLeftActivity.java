/*
 * Shows the user's wallet balance and deposit state, and lets them withdraw, open the withdrawal
 * list, request a deposit refund or cancel a pending one. The balance arrives as the "left" intent
 * extra. The deposit state is an integer read from shared preferences under IS_GUARANTEE into
 * status, and setDeposit redraws the deposit text and refund views from it. Refund and cancel
 * requests report back through handler with codes 1 to 4; the handler stores a new state and calls
 * setDeposit again. A successful refund also calls getWallet, which reloads balance, state and
 * reason from the server.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.RefundCancelRequest;
import com.fenmedex.network.request.user.RefundRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.interfaces.DialogViewClickListener;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckAuthentication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的余额
 */
public class WalletLeftActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;

    /**
     * ButterKnife.bind in onCreate searches this layout, so every id bound there has to exist in
     * activity_wallet_left.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_left);
        setTitle("钱包金额");
        setRightTextVisible();
        setRightText("提现列表");
    }

    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.btn_out)
    Button btnOut;
    @Bind(R.id.btn_right_tv)
    TextView btnRightTv;
    /**
     * Balance text as received from the intent or the server; onClick parses it as a double before
     * allowing a withdrawal.
     */
    String left;
    Intent i;
    @Bind(R.id.depositTv)
    TextView depositTv;
    String reason;
    @Bind(R.id.refundBtn)
    TextView refundStatus;
    /**
     * Cached deposit state: setDeposit refreshes it from preferences and clickRefund branches on
     * it, so both see the same value.
     */
    int status;
    @Bind(R.id.refundAgainBtn)
    TextView refundAgainBtn;
    /**
     * Set by the authentication check in onResume: 0 no auth, 1 in progress, 2 passed, 3 failed.
     */
    int authStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        left = getIntent().getStringExtra("left");
        tvLeft.setText(left);
        setDeposit();
    }
    /**
     * Only status 4 sets a view back to VISIBLE, so a view hidden by an earlier call stays hidden
     * when a later call switches to another state. Example: status 2 with an empty reason shows
     * "诚信商家会员：299.00(不可用金额)", hides the reason line and labels the button "退押金申请". Any status
     * other than 1, 2, 4 or 5 leaves only the label prefix and hides both refund views.
     */
    private void setDeposit(){
        status = CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE);
        String depositStr = "诚信商家会员：";
        if (status == 1) {
            depositTv.setVisibility(View.GONE);
            refundAgainBtn.setText("退押金申请");
            refundStatus.setVisibility(View.GONE);
            refundAgainBtn.setVisibility(View.GONE);
        } else if (status == 2) {
            depositStr = depositStr + "299.00(不可用金额)";
            // Reads the reason from the intent on every call; getWallet writes the server's reason
            // into the same extra, so a redraw after reloading shows it.
            reason = getIntent().getStringExtra("guaranteeReason");
            if(!TextUtils.isEmpty(reason)){
                refundStatus.setText(reason);
                refundAgainBtn.setText("再次申请");
            }else{
                refundStatus.setVisibility(View.GONE);
                refundAgainBtn.setText("退押金申请");
            }
        } else if (status == 4) {
            refundStatus.setText("退押金申请已提交 请耐心等待24小时内");
            refundStatus.setVisibility(View.VISIBLE);
            refundAgainBtn.setText("撤销申请");
            depositStr = depositStr + "0.00";
        } else if (status == 5) {
            depositStr = depositStr + "0.00";
            refundStatus.setText("押金已退款成功");
            refundAgainBtn.setVisibility(View.GONE);
        } else {
            refundStatus.setVisibility(View.GONE);
            refundAgainBtn.setVisibility(View.GONE);
        }
        depositTv.setText(depositStr);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the auth state is checked again after returning from another
        // screen.
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                authStatus = 0;
            }


            @Override
            public void Authing() {
                authStatus = 1;
            }

            @Override
            public void AuthSuccess() {
                authStatus = 2;
            }

            @Override
            public void AuthFailed(String reason) {
                authStatus = 3;
            }
        });
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_out, R.id.btn_right_tv,R.id.refundAgainBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                // Blocks withdrawal when the balance is empty or parses to zero. For example,
                // "0.00" gives 0 and shows the toast. A non-numeric string makes
                // Double.parseDouble throw.
                if (TextUtils.isEmpty(left) || Double.parseDouble(left) == 0) {
                    PromptUtil.showToast(this, "余额不足");
                    return;
                }
                i = new Intent(this, TixianActivity.class);
                i.putExtra("left", left);
                // Request code 10; onActivityResult checks the result code instead.
                startActivityForResult(i, 10);
                break;
            case R.id.btn_right_tv:
                i = new Intent(this, WalletOutActivity.class);
                i.putExtra("left", left);
                startActivity(i);
                break;
            case R.id.refundAgainBtn:
                clickRefund();
                break;
        }
    }

    /**
     * Only states 2 and 4 act here. State 2 asks for confirmation and refunds through listener;
     * state 4 shows a progress dialog and cancels at once. Any other state ignores the click.
     */
    private void clickRefund(){
        if(status == 2){
            showDialog("退押金后将不能发布猎物商品、不能收款、不能发货，失去一切猎物商家权限。", "退押金", R.color.gray, listener);
        }else if(status == 4){
            // 撤销退款金额
            PromptUtil.createDialog(this).show();
            cancelRefundMoney();
        }
    }

    /**
     * Called from the confirmation dialog; the button index is not checked, so any reported click
     * starts the refund.
     */
    DialogViewClickListener listener = new DialogViewClickListener() {
        @Override
        public void OnClickListener(int which) {
            refundMoney();
        }
    };

    private void refundMoney(){
        RefundRequest refundRequest = new RefundRequest(this);
        // The stored member id must parse as an int, or Integer.parseInt throws before any request
        // is sent.
        refundRequest.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(BaseResponse response) {
                if(response != null && response.succeeded()){
                    // Results go through handler instead of touching views here: 1 means success,
                    // 2 means failure or no response.
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                handler.sendEmptyMessage(2);
            }
        }).requestByPost(refundRequest);
    }

    private void cancelRefundMoney(){
        RefundCancelRequest refundCancelRequest = new RefundCancelRequest(this);
        refundCancelRequest.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(BaseResponse response) {
                if(response != null && response.succeeded()){
                    // 3 and 4 are the cancel counterparts of 1 and 2.
                    handler.sendEmptyMessage(3);
                }else{
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                handler.sendEmptyMessage(4);
            }
        }).requestByPost(refundCancelRequest);
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * uses the main looper and handleMessage can update views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // 设置押金信息
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 4);
                setDeposit();
                // 初始化押金信息
                getWallet();
            }else if(msg.what == 2){
                Toast.makeText(WalletLeftActivity.this, "申请失败，可重试", Toast.LENGTH_SHORT).show();
            }else if(msg.what == 3){
                PromptUtil.closeProgressDialog();
                // A cancelled refund returns the state to 2, so the button again offers a refund.
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 2);
                setDeposit();
            }else if(msg.what == 4){
                Toast.makeText(WalletLeftActivity.this, "取消失败，可重试", Toast.LENGTH_SHORT).show();
                PromptUtil.closeProgressDialog();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches wallet_detail for the stored member id. On status 200 it updates the balance, the
     * stored deposit state and the reason, then redraws. Missing keys fall back to optInt's 0 and
     * optString's empty string, so a missing isGuarantee lands in setDeposit's last branch.
     */
    private void getWallet() {
        HashMap<String, String> map = new HashMap();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "wallet_detail");
        JsonUTF8Request jsonArrayRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    left = response.optString("wallet");
                    tvLeft.setText(left);
                    CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.optInt("isGuarantee"));
                    reason = response.optString("guaranteeReason");
                    getIntent().putExtra("guaranteeReason", reason);
                    setDeposit();
                } else {
                    PromptUtil.showToast(WalletLeftActivity.this, response.optString("message"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(WalletLeftActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(jsonArrayRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code, so any child screen returning 10 closes
        // this one as well.
        if (resultCode == 10) {
            finish();
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
