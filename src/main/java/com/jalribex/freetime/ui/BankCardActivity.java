/*
 * Shows the signed-in user's bank cards and lets the user add a card or unbind one. Each onResume
 * fetches the list from the user endpoint with act=bank_list. The result refills the shared
 * bankCards list in place, so the adapter built on the first successful load keeps pointing at it.
 * A long press asks for confirmation and then passes the card id to CheckPaypsdActivity. The
 * add-card button first runs CheckAuthentication, and its result decides whether to show a dialog,
 * show a toast or open the next screen.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_list)
    MyListView lvList;
    @Bind(R.id.ll_add_card)
    LinearLayout llAddCard;


    private ChooseBankAdapter chooseBankAdapter;
    /**
     * This list is given to the adapter only once and is afterwards only cleared and refilled,
     * never replaced, so notifyDataSetChanged is enough to show new data.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<>();
    /**
     * Holds whichever dialog was built last, either the unbind prompt or the verification prompt;
     * the button listeners dismiss it through this field.
     */
    MaterialDialog mMaterialDialog;
    Intent checkPaypsdIntent;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_bank_card);
        setTitle("银行卡");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen returns to
        // the foreground, including after coming back from AddCardActivity or CheckPaypsdActivity.
        getBankList();

    }

    private void getBankList(){
        // The progress dialog opened here is closed by both listeners below; on a non-200 status
        // it is closed before the error toast appears.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "bank_list");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART,params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.i(jsonObject.toString());
                        PromptUtil.closeProgressDialog();
                        // Only status 200 counts as success, and the items array is then parsed by
                        // Gson into BankCard objects. Any other status shows the network error
                        // toast and leaves the previous cards on screen.
                        if (jsonObject.optInt("status") ==  200) {
                            Gson gson = new Gson();
                            ArrayList<BankCard> datas = gson.fromJson(jsonObject.optJSONArray("items").toString(),new TypeToken<ArrayList<BankCard>>(){}.getType());
                            bankCards.clear();
                            bankCards.addAll(datas);
                            // The adapter is created once and later loads only notify it. For
                            // example, a first resume returning 2 cards creates the adapter, and a
                            // later resume returning 3 cards reuses it and calls
                            // notifyDataSetChanged.
                            if(chooseBankAdapter == null) {
                                chooseBankAdapter = new ChooseBankAdapter(BankCardActivity.this, bankCards);
                                lvList.setAdapter(chooseBankAdapter);
                            }
                            else{
                                chooseBankAdapter.notifyDataSetChanged();
                            }
                        } else {
                            PromptUtil.showToast(BankCardActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(BankCardActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind fills lvList, which is used on the next statement, so it must run before the
        // listener is set.
        ButterKnife.bind(this);

        // A long press only opens a confirmation dialog. The item's position is captured so the
        // matching card can be read from bankCards when the positive button is pressed.
        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                mMaterialDialog = new MaterialDialog(BankCardActivity.this)
                        .setTitle("提示")
                        .setMessage("解绑该银行卡？")
                        .setPositiveButton("解绑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // This activity sends no unbind request itself; it starts
                                // CheckPaypsdActivity with CheckFor and the selected card's id,
                                // converted to a String, as extras.
                                checkPaypsdIntent = new Intent(BankCardActivity.this,CheckPaypsdActivity.class);
                                checkPaypsdIntent.putExtra("CheckFor",3);
                                // The card is read from bankCards when the button is pressed. If a
                                // reload finishes while the dialog is open, position indexes the
                                // refreshed list.
                                checkPaypsdIntent.putExtra("bankId",bankCards.get(position).getBankId()+"");
                                startActivity(checkPaypsdIntent);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
                // Returning false tells the list that the long press was not consumed.
                return false;
            }
        });





    }

    /**
     * Both ids handled here also get debounced listeners from the generated view binder.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.ll_add_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_card:
                // noAuth and Authing post their UI work through runOnUiThread, so those two
                // callbacks work on whichever thread delivers them. AuthSuccess and AuthFailed
                // call startActivity directly.
                CheckAuthentication checkAuthentication = new CheckAuthentication(BankCardActivity.this);
                checkAuthentication.Check(new CheckAuthentication.CheckResult() {
                    @Override
                    public void noAuth() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMaterialDialog = new MaterialDialog(BankCardActivity.this)
                                        .setTitle("提示")
                                        .setMessage(BankCardActivity.this.getResources().getString(R.string.wallet_verify_warning))
                                        .setPositiveButton("立即认证", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(BankCardActivity.this, RenzhengActivity.class);
                                                startActivity(intent);
                                                mMaterialDialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMaterialDialog.dismiss();
                                            }
                                        });
                                mMaterialDialog.show();
                            }
                        });
                    }

                    @Override
                    public void Authing() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.showToast(BankCardActivity.this, "请等待实名认证通过后再添加银行卡");
                            }
                        });
                    }

                    @Override
                    public void AuthSuccess() {
                        Intent intent = new Intent(BankCardActivity.this,AddCardActivity.class);
                        // isFirstAdd depends on bankCards as of the latest successful load. If the
                        // add button is pressed before the first load completes, the list is still
                        // empty and the flag is set as well.
                        if (bankCards.size() == 0){
                            intent.putExtra("isFirstAdd", true);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void AuthFailed(String reason) {
                        // The failure reason is not used; this opens the same RenzhengActivity
                        // screen as the noAuth dialog's positive button.
                        Intent intent = new Intent(BankCardActivity.this, RenzhengActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Clicks on this screen go through the onClick bound by Butter Knife, so this override has
     * nothing to handle.
     */
    @Override
    public void widgetClick(View v) {

    }



}
