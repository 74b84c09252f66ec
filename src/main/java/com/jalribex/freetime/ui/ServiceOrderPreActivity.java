/*
 * Shows an order confirmation for the SkillDetail passed in the "skill" extra and hands a filled
 * OrderPre to PayWayActivity. A count held as a double drives the total. The text watcher on tvNum
 * and the two count buttons all change count and set tvTotal to price times count, formatted by
 * df. When the skill's classify is not 1, an address is required. It comes back from
 * AddressListActivity through onActivityResult and is cleared by onEventMainThread when an
 * AddressEvent names the same id. A RESULT_PAID reply from the pay screen opens MyYuYueActivity
 * and closes this one.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.OrderPre;
import com.jalribex.freetime.entity.SkillDetail;
import com.jalribex.freetime.events.AddressEvent;
import com.jalribex.freetime.utils.PromptUtil;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ServiceOrderPreActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.iv_line)
    ImageView ivLine;
    @Bind(R.id.ll_add_address)
    LinearLayout llAddAddress;
    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @Bind(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @Bind(R.id.rl_address_detail)
    RelativeLayout rlAddressDetail;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.danwei_top)
    TextView danweiTop;
    @Bind(R.id.btn_num_jian)
    Button btnNumJian;
    @Bind(R.id.tv_num)
    EditText tvNum;
    @Bind(R.id.btn_num_add)
    Button btnNumAdd;
    @Bind(R.id.tv_danwei)
    TextView tvDanwei;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.btn_pay)
    Button btnPay;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_service_order_pre);
        setTitle("订单确认");
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Starts at 1 to match onCreate, which shows one unit's price as the first total. Fractional
     * values are possible because the text field is parsed as a double.
     */
    private double count = 1;
    /**
     * Set once in onCreate from the intent; every price, title and image below reads from it.
     */
    SkillDetail skill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        skill = (SkillDetail) getIntent().getSerializableExtra("skill");
        // Locale.US symbols keep the decimal separator a dot, so Double.parseDouble can read
        // tvTotal's text back when paying. A price of 12.5 shows as 12.50.
        df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        tvTotal.setText(df.format(skill.getSkillDetail().getPrice()));
        tvPrice.setText(df.format(skill.getSkillDetail().getPrice()));
        tvName.setText(skill.getSkillDetail().getTitle());
        // Uses the first image, so the skill must carry at least one or get(0) throws; btn_pay
        // reads the same image again.
        Glide.with(this).load(skill.getImages().get(0).getImage()).into(ivImage);
        // Classify 1 needs no address: rlAddress and ivLine are hidden, and btn_pay skips the
        // address check.
        if (skill.getSkillDetail().getClassify() == 1) {
            rlAddress.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
        }
        tvNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0."; otherwise the entered amount updates the total
                if (".".equals(s.toString())) {
                    // Setting text here runs this watcher again with "0.", which parses to 0.0.
                    // The total then shows 0.00 and the minus button is disabled. setSelection
                    // puts the cursor after the two characters.
                    tvNum.setText("0.");
                    tvNum.setSelection(2);
                } else {
                    if ("0.0".equals(s.toString())) {
                        tvNum.setText("0.");
                        tvNum.setSelection(2);
                    }
                    // Clearing the field leaves count at its last value, so the total keeps the
                    // previous amount. Entering 2.5 sets count to 2.5 and the total to price ×
                    // 2.5.
                    if (!TextUtils.isEmpty(s.toString())) {
                        count = Double.parseDouble(s.toString());
                        tvTotal.setText("" + df.format(skill.getSkillDetail().getPrice() * count));
                        // The minus button is off at 1 or below, the same floor its click handler
                        // enforces.
                        if (count <= 1.0) {
                            btnNumJian.setEnabled(false);
                        } else {
                            btnNumJian.setEnabled(true);
                        }
                    }
                }

            }
        });
    }

    @OnClick({R.id.btn_back, R.id.ll_add_address, R.id.rl_address_detail, R.id.btn_pay, R.id.btn_num_jian, R.id.btn_num_add})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_add_address:
                intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_address_detail:
                intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_pay:
                // The address check applies only when classify is not 1.
                if (skill.getSkillDetail().getClassify() != 1 && address == null) {
                    PromptUtil.showToast(this, "请选择地址");
                } else if (count == 0) {
                    PromptUtil.showToast(this, "请输入需要预约的时间");
                    tvNum.setText("");
                } else {
                    intent = new Intent(this, PayWayActivity.class);
                    OrderPre orderPre = new OrderPre();
                    if (skill.getSkillDetail().getClassify() != 1) {
                        orderPre.setAddressId(address.getAddressId() + "");
                    }
                    // buyNum truncates toward zero while date keeps the double's text. A count of
                    // 2.5 sends "2" and "2.5"; a count of 3 sends "3" and "3.0".
                    orderPre.setBuyNum("" + (int) count);
                    orderPre.setDate("" + count);
                    orderPre.setTitle(skill.getSkillDetail().getTitle());
                    orderPre.setCategroys("");
                    orderPre.setSkillId(skill.getSkillDetail().getID());
                    // The total is taken from the displayed text, already rounded to two decimals
                    // with a dot separator.
                    orderPre.setTotal(Double.parseDouble(tvTotal.getText().toString()));
                    orderPre.setMemo(etLiuyan.getText().toString());
                    orderPre.setImageUrl(skill.getImages().get(0).getImage());
                    intent.putExtra("orderPre", orderPre);
                    // onActivityResult does not check request code 9; only the result code decides
                    // what happens.
                    startActivityForResult(intent, 9);
                }
                break;
            case R.id.btn_num_jian:
                // Below or at 1 only the button is disabled. Otherwise a count of 2 or below
                // disables it before stepping down. Example: 3 becomes 2 with the button still on,
                // then 2 becomes 1 and the button turns off.
                if (count <= 1) {
                    btnNumJian.setEnabled(false);
                } else {
                    if (count <= 2) {
                        btnNumJian.setEnabled(false);
                    }
                    count -= 1;
                    // count + "" gives text such as "2.0", which the watcher parses back to
                    // recompute the total and the minus button state.
                    tvNum.setText(count + "");
                }
                tvTotal.setText(df.format(skill.getSkillDetail().getPrice() * count));
                break;
            case R.id.btn_num_add:
                // Count has no upper limit here.
                btnNumJian.setEnabled(true);
                count += 1;
                tvNum.setText(count + "");
                tvTotal.setText(df.format(skill.getSkillDetail().getPrice() * count));
                break;
        }

    }

    private Intent intent;
    Address address;
    DecimalFormat df;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK must come with non-null data carrying
        // an "address" extra.
        switch (resultCode) {
            case RESULT_OK:
                address = (Address) data.getSerializableExtra("address");
                tvAddressName.setText(address.getName());
                // The displayed address joins address and street with no separator between them.
                tvAddressDetail.setText(address.getAddress() + address.getStreet());
                tvAddressPhone.setText(address.getMobile());
                rlAddressDetail.setVisibility(View.VISIBLE);
                break;
            // RESULT_PAID, defined by PayWayActivity, replaces this screen with MyYuYueActivity.
            case PayWayActivity.RESULT_PAID:
                intent = new Intent(this, MyYuYueActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. If the event names the selected address, the selection and its
     * shown fields are cleared, so btn_pay asks for an address again when one is required.
     */
    public void onEventMainThread(AddressEvent event) {
        if (address != null) {
            if (event.getAddressId().equals(address.getAddressId())) {
                address = null;
                tvAddressName.setText("");
                tvAddressDetail.setText("");
                tvAddressPhone.setText("");
                rlAddressDetail.setVisibility(View.GONE);
            }
        }
    }

}
