/*
 * Address list screen, opened either to manage addresses (flag 1) or to pick one. Each onResume
 * shows a progress dialog and reloads the user's addresses from the server into one list that also
 * backs the adapter. In pick mode, tapping a row or the adapter's default action returns the
 * chosen Address as a Serializable extra with RESULT_OK. In manage mode, row taps do nothing. The
 * add button opens NewAddressActivity to create an address.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Address;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.AddressListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseActivity {

    /**
     * Value of the flag extra that means manage mode; also the request code used to open
     * NewAddressActivity.
     */
    public static final int INTENT_ADDRESS_MANAGE = 1;
    /**
     * Intent extra key; when true, a picked address is put into the launching intent instead of a
     * new one.
     */
    public static final String INTENT_BACK_ADDRESS = "back";
    private boolean isBackAddress;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.lv_address)
    ListView lv_address;
    @Bind(R.id.btn_add)
    Button btnAdd;
    private AddressListAdapter addressListAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<Address> addresses = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_address_list);
        // Any other flag, including a missing extra (0), means pick mode.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == INTENT_ADDRESS_MANAGE) {
            this.setTitle("地址管理");
        } else
            this.setTitle("选择地址");
        isBackAddress = getIntent().getBooleanExtra(INTENT_BACK_ADDRESS, false);
    }

    /**
     * 获取用户地址列表
     */
    private void getAddressList() {
        // GETs the address_list action, with the user id as query parameters built by URL.getUrl;
        // Gson parses the item array into Address objects.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "address_list");
        JsonUTF8Request jsonRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(
          URL.SKILL, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    ArrayList<Address> returns = new Gson().fromJson(response.optJSONArray("item").toString(),
                      new TypeToken<ArrayList<Address>>() {
                      }.getType());
                    // Clearing and then calling addAll keeps the list object the adapter holds.
                    // The adapter is created on the first load and only notified after that.
                    addresses.clear();
                    addresses.addAll(returns);
                    if (addressListAdapter == null) {
                        addressListAdapter = new AddressListAdapter(AddressListActivity.this, addresses);
                        lv_address.setAdapter(addressListAdapter);
                    } else addressListAdapter.notifyDataSetChanged();

                    // The listener is set again after every load. A delete reloads the list, and
                    // onDefault uses its argument as a list index and returns that address as the
                    // pick.
                    addressListAdapter.setOnAddressDelListener(new AddressListAdapter.OnAddressDelListener() {
                        @Override
                        public void onDeled(String addressId) {
                            getAddressList();
                        }

                        @Override
                        public void onDefault(int id) {
                            Intent intent = new Intent();
                            intent.putExtra("address", (Serializable) addresses.get(id));
                            AddressListActivity.this.setResult(Activity.RESULT_OK, intent);
                            AddressListActivity.this.finish();
                        }
                    });
                } else {
                    PromptUtil.showToast(AddressListActivity.this,
                      R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                PromptUtil.showToast(AddressListActivity.this,
                  R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jsonRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps select only in pick mode; both branches return the same address with
                // RESULT_OK and differ only in which Intent carries it.
                if (getIntent().getIntExtra("flag", 0) != INTENT_ADDRESS_MANAGE) {
                    if (isBackAddress) {
                        Intent intent = getIntent();
                        intent.putExtra("address", (Serializable) addresses.get(position));
                        AddressListActivity.this.setResult(Activity.RESULT_OK, intent);
                        AddressListActivity.this.finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("address", (Serializable) addresses.get(position));
                        AddressListActivity.this.setResult(Activity.RESULT_OK, intent);
                        AddressListActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // RESULT_CANCELED lets the caller tell a back press from a pick.
                this.setResult(Activity.RESULT_CANCELED);
                this.finish();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(AddressListActivity.this, NewAddressActivity.class);
                intent.putExtra("act", "add_address");
                // Coming back from NewAddressActivity resumes this screen, and onResume reloads
                // the list.
                startActivityForResult(intent, INTENT_ADDRESS_MANAGE);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Request code whose RESULT_OK triggers a reload; any other request code goes to the
     * superclass.
     */
    public static final int REQUEST_ADDRESS_MANAGE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ADDRESS_MANAGE:
                if (resultCode == RESULT_OK) {
                    getAddressList();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after any other screen closes; either
        // listener closes the dialog.
        PromptUtil.createDialog(this).show();
        getAddressList();
    }
}
