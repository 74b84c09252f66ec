/*
 * Lets a user recover the payment password by choosing one of their bank cards or by adding a new
 * one. initWidget sets the layout and requests the card list. The reply fills bankCards and the
 * list, and tapping a card hands that card to AddBankcardActivityFirst. isAuth starts from the
 * launching intent and is refreshed by CheckAuthentication on every onResume. onClick reads it
 * only when the user has no cards, to choose between adding a card, asking for verification and
 * closing the screen.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.BankCard;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ForgetPaypsdBankAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckAuthentication;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class ForgetPaypsdActivity extends BaseActivity {

    public void initWidget() {
        setContentView(R.layout.activity_forget_paypsd);
        setTitle("忘记支付密码");
        // The request is asynchronous; its callback uses lvList and tv_find_again, which
        // ButterKnife.bind fills in during onCreate.
        getBanks();
    }

    @Bind(R.id.btn_back)
    Button btnBack;

    /**
     * Verification code: 1 unverified, 2 verified, 3 rejected, 4 pending, as set in onResume; 0
     * when the intent carries no extra. It drives only the no-card branch of onClick.
     */
    private int isAuth;

    @Bind(R.id.lv_list)
    ListView lvList;

    private ForgetPaypsdBankAdapter chooseBankAdapter;

    /**
     * Shared by the rejected and pending branches and kept as a field so its confirm listener can
     * reach it to dismiss it.
     */
    MyAlertDialog dialog;

    @Bind(R.id.ll_new_card)
    LinearLayout llNewCard;

    /**
     * Kept in a field because the dialog's own button listeners, built before the assignment
     * completes, dismiss it through this reference.
     */
    MaterialDialog mMaterialDialog;

    @Bind(R.id.tv_find_again)
    TextView tv_find_again;


    @Override
    public void widgetClick(View v) {
    }

    /**
     * Handed to the adapter and always cleared and refilled in place, never reassigned, so the
     * adapter keeps the same list object and item-click positions index into it.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<>();

    /**
     * 获取银行卡列表
     */
    private void getBanks() {
        // The progress dialog is closed in both the response callback and the error callback.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> values = new HashMap<String, String>();
        // The query carries the stored member id and act=bank_list; URL.getUrl builds the user
        // endpoint address from these values.
        values.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        values.put("act", "bank_list");

        JsonUTF8Request mHttpRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.USER_PART, values), null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(jsonObject.toString());
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as success; any other status shows the same network-error
                // toast as a transport failure.
                if (jsonObject.optInt("status") == 200) {
                    Gson gson = new Gson();
                    ArrayList<BankCard> list = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<ArrayList<BankCard>>() {
                    }.getType());
                    // Example: a reply with 3 items replaces whatever was listed before with
                    // exactly those 3 cards, and the find-again text becomes visible.
                    bankCards.clear();
                    bankCards.addAll(list);
                    if (bankCards.size() > 0) {
                        tv_find_again.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created on the first successful reply only; later replies
                    // just notify it because it already wraps bankCards.
                    if (chooseBankAdapter == null) {
                        chooseBankAdapter = new ForgetPaypsdBankAdapter(ForgetPaypsdActivity.this, bankCards);
                        lvList.setAdapter(chooseBankAdapter);
                    } else {
                        chooseBankAdapter.notifyDataSetChanged();
                    }
                } else {
                    PromptUtil.showToast(ForgetPaypsdActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(ForgetPaypsdActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });

        MyApplication.getmQueue().add(mHttpRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks views up in the content view, so it needs initWidget's setContentView to have
        // run; until this line the bound fields are null.
        ButterKnife.bind(this);
        // A missing extra yields 0, which matches no case in onClick, so for a user without cards
        // the new-card row does nothing until onResume's check sets a code.
        isAuth = getIntent().getIntExtra("isAuth", 0);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForgetPaypsdActivity.this, AddBankcardActivityFirst.class);
                // position indexes bankCards directly, which holds because the adapter shows that
                // same list; the cast requires BankCard to be Serializable.
                intent.putExtra("bank", (Serializable) bankCards.get(position));

                startActivity(intent);
                // Finishing removes this screen so that backing out of the card screen does not
                // return here.
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.ll_new_card, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_card:
                // With at least one card on file the user goes straight to adding a card, whatever
                // isAuth holds.
                if (bankCards.size() > 0) {
                    Intent intent = new Intent(this, AddCardActivity.class);
                    intent.putExtra("isFirstAdd", true);
                    startActivity(intent);
                } else {
                    // No cards, so the next step depends on verification. Example: isAuth 4 shows
                    // the pending notice and closes the screen on confirm; 0 or any unlisted value
                    // does nothing.
                    switch (isAuth) {
                        case 1:
                            //未认证
                            mMaterialDialog =
                                    new MaterialDialog(this)
                                            .setTitle("提示")
                                            .setMessage(getResources().getString(R.string.wallet_verify_warning))
                                            .setPositiveButton("立即认证", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The dialog is dismissed before the activity
                                                    // finishes so it does not outlive the activity's
                                                    // window.
                                                    mMaterialDialog.dismiss();
                                                    Intent intent = new Intent(ForgetPaypsdActivity.this, RenzhengActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            })
                                            .setNegativeButton("稍后认证", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mMaterialDialog.dismiss();
                                                }
                                            });

                            mMaterialDialog.show();
                            break;
                        case 2:
                            //已认证
                            Intent intent1 = new Intent(this, AddCardActivity.class);
                            intent1.putExtra("isFirstAdd", true);
                            startActivity(intent1);
                            break;
                        case 3:
                            //未通过
                            dialog = new MyAlertDialog(this);
                            dialog.setMessage("你的实名认证未通过", 16, R.color.black, Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Confirming also closes this screen, since a rejected user
                                    // has no way forward from here.
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                        case 4:
                            //正在认证中
                            dialog = new MyAlertDialog(this);
                            dialog.setMessage("请等待实名认证通过后找回", 16, R.color.black, Gravity.CENTER);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                            break;
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // 检查实名认证
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                isAuth = 1;
            }

            @Override
            public void Authing() {
                isAuth = 4;
            }

            @Override
            public void AuthSuccess() {
                isAuth = 2;
            }

            @Override
            public void AuthFailed(String reason) {
                isAuth = 3;
            }
        });

    }


}
