/*
 * Shows the wallet settings screen, with the real-name authentication state, the bank-card entry
 * and the payment-password actions. Every onResume runs two checks whose callbacks update the
 * views and two fields, authStatus and mIsRight. onClick then reads those fields to decide which
 * screen to open, or whether to show a toast or the set-password dialog instead. Views are bound
 * through ButterKnife in onCreate, and all clicks on this screen arrive at onClick.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.task.CheckAuthentication;
import com.jalribex.freetime.task.CheckIsHasPsd;

import me.drakeet.materialdialog.MaterialDialog;

public class WalletSettingActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    Button btnBack;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.tv_auth)
    TextView tv_auth;
    @Bind(R.id.tv_renz)
    TextView tvRenz;
    @Bind(R.id.rightArrow)
    ImageView rightArrow;
    @Bind(R.id.ll_renzheng)
    RelativeLayout llRenzheng;
    @Bind(R.id.ll_change_psd)
    LinearLayout llChangePsd;
    @Bind(R.id.ll_set_psd)
    LinearLayout llSetPsd;
    @Bind(R.id.ll_forget_psd)
    LinearLayout llForgetPsd;
    @Bind(R.id.changeLayout)
    LinearLayout changeLayout;

    /**
     * Reused for each navigation and holds the last intent started.
     */
    private Intent intent;
    /**
     * Result code written by checkAuth's callbacks: 0 not authenticated, 1 under review, 2
     * succeeded, 3 failed. Only 2 unlocks bank card management and the password change and reset
     * paths. It stays at 0 until the first check reports.
     */
    private int authStatus = 0;
    /**
     * True when CheckIsHasPsd reports that a payment password is set; it decides which password
     * rows are visible and what the change row does.
     */
    boolean mIsRight;
    /**
     * Created the first time it is needed in clickPsdLayout and then reused, so its buttons, title
     * and message are set only once.
     */
    MaterialDialog mMaterialDialog;

    @Override
    public void initWidget() {
        // Sets the layout whose ids ButterKnife.bind looks up in onCreate.
        setContentView(R.layout.activity_wallet_setting);
        setTitle("设置");
    }

    //判断是否实名认证成功
    private void checkAuth() {
        // Each callback sets both the label and authStatus, so what the user sees matches the
        // click rules. On success the label becomes a bank-card prompt and the arrow and auth tag
        // are shown; on failure it shows the error text the check passes in.
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {//没有实名认证
                tvState.setText("未认证");
                authStatus = 0;
            }
            @Override
            public void Authing() {//正在认证
                tvState.setText("审核中");
                authStatus = 1;
            }
            @Override
            public void AuthSuccess() {//认证成功
                try {
                    //认证成功后显示绑定银行卡
                    tvState.setText("添加银行卡");
                    tvState.setTextColor(WalletSettingActivity.this.getResources().getColor(R.color.green_light));
                    rightArrow.setVisibility(View.VISIBLE);
                    authStatus = 2;
                    tv_auth.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    Log.e("log--------", e.getMessage());
                }
            }
            @Override
            public void AuthFailed(String Error) {
                tvState.setText(Error);
                authStatus = 3;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding finds views by id, so the layout from initWidget must already be set.
        ButterKnife.bind(this);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running both checks here refreshes the state each time the user comes back, for example
        // after authenticating or setting a password in another screen.
        checkAuth();
        checkPsd();
    }

    @Override
    @OnClick({R.id.btnBack, R.id.tv_renz,R.id.ll_renzheng,R.id.ll_change_psd,R.id.ll_forget_psd,R.id.ll_set_psd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_renz:
                //直接实名认证
                intent = new Intent(this,RenzhengActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_renzheng:
                // Example: with authStatus 2 the row opens bank card management; with 0, 1 or 3 it
                // opens authentication again.
                if (authStatus == 2) {
                    //显示银行卡管理
                    intent = new Intent(this,BankCardActivity.class);
                    startActivity(intent);
                } else {
                    //实名认证
                    intent = new Intent(this,RenzhengActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_change_psd:
                clickPsdLayout();
                break;
            case R.id.ll_set_psd:
                //设置密码
                intent = new Intent(this,SetPaypsdActivity1.class);
                startActivity(intent);
                break;
            case R.id.ll_forget_psd:
                //忘记密码
                //先判断是否实名认证成功
                if (authStatus != 2) {
                    PromptUtil.showToast(this, "请实名认证后再修改支付密码");
                    return;
                }
                intent = new Intent(this,ForgetPaypsdActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles the change-password row. If a password is set, it opens CheckPaypsdActivity with
     * CheckFor 1 to verify the current one first. Otherwise it needs authStatus 2 and then offers,
     * through the dialog, to add a new card with isFirstAdd set to true.
     */
    private void clickPsdLayout(){
        if(mIsRight){
            intent = new Intent(this,CheckPaypsdActivity.class);
            intent.putExtra("CheckFor", 1);//请求支付密码校验
            startActivity(intent);
            return;
        }
        // Stops if the activity is closing, so no toast or dialog is shown over a window being
        // torn down.
        if (isFinishing())
            return;
        //修改密码前需要判断是否实名认证
        if (authStatus != 2) {
            PromptUtil.showToast(this, "请实名认证后再修改支付密码");
            return;
        }
        if(null == mMaterialDialog) {
            mMaterialDialog = new MaterialDialog(this)
                    .setPositiveButton("绑定新卡设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            intent = new Intent(WalletSettingActivity.this, AddCardActivity.class);
                            intent.putExtra("isFirstAdd",true);
                            startActivity(intent);
                        }
                    }).setNegativeButton("暂不设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                             mMaterialDialog.dismiss();
                        }
                    });
            mMaterialDialog.setTitle("提示");
            mMaterialDialog.setMessage("你还未设置支付密码");
        }
        mMaterialDialog.show();
    }

    /**
     * After this runs, exactly one of the two is visible: the change group when a password exists,
     * the set row when it does not.
     */
    private void setPsdLayoutStatus(){
        if(mIsRight){
            changeLayout.setVisibility(View.VISIBLE);
            llSetPsd.setVisibility(View.GONE);
        }else{
            changeLayout.setVisibility(View.GONE);
            llSetPsd.setVisibility(View.VISIBLE);
        }
    }

    //检测钱包密码状态
    private void checkPsd(){
        // The callback stores the result before refreshing the rows, because setPsdLayoutStatus
        // reads mIsRight.
        new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
            @Override
            public void isSeted(boolean IsSetedPsd) {
                mIsRight = IsSetedPsd;
                setPsdLayoutStatus();
            }
        });
    }
}
