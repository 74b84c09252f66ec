/*
 * Lists the user's bank cards and returns the tapped one to the caller, with result code 10 and
 * the card as a Serializable extra. The list is fetched again on every onResume, so a card added
 * in AddCardActivity appears on return. The new-card action first asks CheckAuthentication for the
 * user's verification state. Depending on the callback, it shows a dialog leading to
 * RenzhengActivity, shows a waiting toast, or opens AddCardActivity directly.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fenmedex.widget.views.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseBankAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckAuthentication;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChooseBankcardActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_card)
    MyListView lvCard;
    @Bind(R.id.tv_new_card)
    TextView tvNewCard;
    /**
     * Created around bankCards on the first successful fetch and only notified after that.
     */
    ChooseBankAdapter addressListAdapter;

    /**
     * Owned by this activity and shared with the adapter. It is cleared and refilled in place on
     * each fetch.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_choose_bankcard);

        setTitle("选择银行卡");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lvCard is null until this bind runs, so the item listener below has to be set after it.
        ButterKnife.bind(this);
        lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes bankCards directly, matching the list the adapter shows. The
                // cast selects the Serializable overload of putExtra.
                intent.putExtra("bankCard", (Serializable) bankCards.get(position));
                // The caller must check for result code 10, not RESULT_OK.
                ChooseBankcardActivity.this.setResult(10, intent);
                ChooseBankcardActivity.this.finish();
            }
        });

    }

    @Override
    @OnClick({R.id.btn_back, R.id.tv_new_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_new_card:

                // The checker's callbacks decide the next screen. noAuth and Authing post their UI
                // work with runOnUiThread, while the two outcome callbacks start activities
                // directly.
                new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
                    @Override
                    public void noAuth() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final MyAlertDialog dialog = new MyAlertDialog(ChooseBankcardActivity.this);
                                // Message from wallet_verify_warning at text size 16, black and
                                // centred. Confirming dismisses the dialog and opens
                                // RenzhengActivity, with this screen left underneath.
                                dialog.setMessage(ChooseBankcardActivity.this.getResources().getString(R.string.wallet_verify_warning), 16, R.color.black, Gravity.CENTER);
                                dialog.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(ChooseBankcardActivity.this, RenzhengActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void Authing() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(ChooseBankcardActivity.this, "请等待实名认证通过后再添加银行卡");
                            }
                        });
                    }

                    @Override
                    public void AuthSuccess() {
                        Intent intent = new Intent(ChooseBankcardActivity.this, AddCardActivity.class);
                        // isFirstAdd is set only when the last fetch returned no cards, for
                        // example for a user with no cards yet.
                        if (bankCards.size() == 0) {
                            intent.putExtra("isFirstAdd", true);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void AuthFailed(String reason) {
                        // A failed verification also leads to RenzhengActivity; reason is not
                        // used.
                        Intent intent = new Intent(ChooseBankcardActivity.this, RenzhengActivity.class);
                        if (bankCards.size() == 0) {
                            intent.putExtra("isFirstAdd", true);
                        }
                        startActivity(intent);
                    }
                });

                break;
        }
    }

    /**
     * Clicks are handled by the bound onClick, so nothing is done here.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here rather than once at creation refreshes the list after returning from
        // adding a card.
        getCards();
    }

    private void getCards() {
        // The dialog is closed in both the success and the error listener.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "bank_list");
        JsonUTF8Request jsonObjectRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {


                            Gson gson = new Gson();
                            ArrayList<BankCard> list = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<BankCard>>() {
                            }.getType());
                            // Replaces rather than appends, since each fetch returns the whole
                            // card list.
                            bankCards.clear();
                            bankCards.addAll(list);
                            if (addressListAdapter == null) {
                                addressListAdapter = new ChooseBankAdapter(ChooseBankcardActivity.this, bankCards);
                                lvCard.setAdapter(addressListAdapter);
                            } else {
                                addressListAdapter.notifyDataSetChanged();
                            }


                        } else {
                            PromptUtil.showToast(ChooseBankcardActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(ChooseBankcardActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jsonObjectRequest);
    }

}
