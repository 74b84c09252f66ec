/*
 * Shows a confirmation screen for ordering a Chuzu item passed in the launching intent: the item
 * header, one editable quantity row per category that has stock, a delivery address and a running
 * total. The plus and minus buttons and the quantity field write each Category's setNum, and every
 * change recomputes total and totalAmount through getTotal. Choosing an address adds or removes
 * youfei from total through setAddress. The pay button validates the order and packs an OrderPre
 * for PayWayActivity. A paid result opens MyYuYueActivity and closes this screen.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.Chuzu;
import com.jalribex.freetime.entity.OrderPre;
import com.jalribex.freetime.events.AddressEvent;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class SaleOrderPreActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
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
    @Bind(R.id.tv_danwei)
    TextView tvDanwei;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.ll_goods)
    LinearLayout ll_goods;
    private Intent intent;
    private List<Category> categories;
    /**
     * Scratch values written by both listener classes just before each use; they carry no meaning
     * between events.
     */
    int num;
    int max;
    @Bind(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.danwei_day_top)
    TextView danweiDayTop;
    /**
     * The fee currently counted in total. setAddress replaces it, onEventMainThread zeroes it, and
     * getTotal starts its sum from it.
     */
    private double youfei;

    Address address;
    Chuzu chuzuDetail;

    /**
     * totalAmount is only recomputed in getTotal, so it stays 0 until a quantity control fires;
     * btn_pay refuses the order while it is 0.
     */
    private double total = 0;
    //商品的总数量
    private int totalAmount;
    /**
     * Holds the image of every category in list order, including ones with no row, so an index
     * into categories is also an index here.
     */
    private List<String> categoryImages = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_chuzu_order_pre);
        setTitle("确认订单");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the extra "chuzuDetail" to be a Chuzu with skill detail and at least one image.
        // The bound views must already be set when super.onCreate returns.
        chuzuDetail = (Chuzu) getIntent().getSerializableExtra("chuzuDetail");
        tvName.setText(chuzuDetail.getSkillDetail().getTitle());
        tvPrice.setText(chuzuDetail.getSkillDetail().getPrice() + "");
        LogUtil.i("上架数量:" + chuzuDetail.getSkillDetail().getTotalNum());
        danweiDayTop.setText(chuzuDetail.getSkillDetail().getTotalNum() + "");
        tvDanwei.setText(chuzuDetail.getSkillDetail().getUnit());
        categories = chuzuDetail.getSkillDetail().getCategoryList();
        tvTotal.setText("0.0");
        Glide.with(this)
                .load(chuzuDetail.getImages().get(0).getImage())
                .into(ivImage);
        for (int i = 0; i < categories.size(); i++) {
            Category c = categories.get(i);
            categoryImages.add(c.getImage());
            // Rows are built only for categories with stock (getNum above 0); the rest stay in
            // categories with their existing setNum.
            if (c.getNum() > 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.lv_daili_order_categroy, null);
                ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                // Captures the index into categories, which matches categoryImages because every
                // image was added above before the stock check.
                final int finalI = i;
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SaleOrderPreActivity.this, ViewPagerActivity.class);
                        intent.putExtra("images_array", (Serializable) categoryImages);
                        intent.putExtra("currIndex", finalI);
                        startActivity(intent);
                    }
                });
                Glide.with(this)
                        .load(c.getImage())
                        .placeholder(R.drawable.img_load_160x160)
                        .error(R.drawable.img_load_160x160)
                        .into(ivImage);
                TextView tvCategory = (TextView) view.findViewById(R.id.tv_fenlei);
                tvCategory.setText(c.getCategory());

                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvPrice.setText(String.valueOf(c.getPrice()));
                final EditText etNum = (EditText) view.findViewById(R.id.tv_num);
                // The starting value is set before the watcher is attached, so filling the row
                // does not call getTotal.
                etNum.setText(String.valueOf(c.getSetNum()));
                // Both buttons share one listener class, which picks plus or minus by the clicked
                // id.
                view.findViewById(R.id.btn_num_add).setOnClickListener(new MyOnClickListener(i, etNum));
                view.findViewById(R.id.btn_num_jian).setOnClickListener(new MyOnClickListener(i, etNum));
                etNum.addTextChangedListener(new MyTextChangedListener(i, etNum));
                ll_goods.addView(view);
            }
        }
    }

    /**
     * Handles the four views wired in the ViewBinder; both address views open the same address
     * list with request code 0.
     */
    @OnClick({R.id.btn_back, R.id.ll_add_address, R.id.rl_address_detail, R.id.btn_pay})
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
                // Checks run in order: an address must be chosen, some quantity must be set, and
                // no category's setNum may exceed its getNum.
                if (address == null) {
                    PromptUtil.showToast(this, "请选择地址");
                    return;
                }
                if (totalAmount == 0) {
                    PromptUtil.showToast(this, "请设置购买数量");
                    return;
                }
                for (Category c : categories) {
                    if (c.getNum() < c.getSetNum()) {
                        PromptUtil.showToast(this, c.getCategory() + "超出上架总量");
                        return;
                    }
                }
                intent = new Intent(this, PayWayActivity.class);
                OrderPre orderPre = new OrderPre();
                orderPre.setAddressId(address.getAddressId() + "");
                orderPre.setBuyNum("");
                orderPre.setDate("");
                StringBuffer categoriesSb = new StringBuffer();
                //商品分类集合
                List<Category> list = new ArrayList<>();
                // Only categories with setNum above 0 are sent. For example, setNum values 2 and 0
                // give one toBuyString entry followed by a semicolon, and a one-item list.
                for (Category category : categories) {
                    if (category.getSetNum() > 0) {
                        categoriesSb.append(category.toBuyString() + ";");
                        list.add(category);
                    }
                }
                orderPre.setCategroys(categoriesSb.toString());
                orderPre.setTitle(chuzuDetail.getSkillDetail().getTitle());
                orderPre.setSkillId(chuzuDetail.getSkillDetail().getID());
                // Uses the displayed total, so it is whatever getTotal, setAddress or the address
                // event last wrote, fee included.
                orderPre.setTotal(Double.parseDouble(tvTotal.getText().toString()));
                orderPre.setMemo(etLiuyan.getText().toString());
                orderPre.setImageUrl(chuzuDetail.getImages().get(0).getImage());
                intent.putExtra("category", (Serializable) list);
                intent.putExtra("orderPre", orderPre);
                // The outcome arrives in onActivityResult, which looks only at resultCode.
                startActivityForResult(intent, 10);
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds total from youfei plus each category's price combined with setNum via Utils.mul and
     * Utils.add. For example, youfei 10 with categories priced 2.5 × 2 and 3 × 1 gives 18.0 and
     * totalAmount 3.
     */
    private void getTotal() {
        total = youfei;
        totalAmount = 0;

        for (Category c : categories) {
            total = Utils.add(total, Utils.mul(c.getPrice(), c.getSetNum()));
            totalAmount += c.getSetNum();
        }
        tvTotal.setText(String.valueOf(total));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so RESULT_OK from any launched screen is read as an address
        // pick carrying an "address" extra.
        switch (resultCode) {
            case RESULT_OK:
                address = (Address) data.getSerializableExtra("address");
                setAddress();
                break;
            case PayWayActivity.RESULT_PAID:
                intent = new Intent(this, MyYuYueActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Swaps the old fee for the new one in total. For example, total 18 with youfei 10 and a fee
     * of 8 gives 18 − 10 = 8, then 8 + 8 = 16. Without a fee it leaves 8 and sets youfei to 0.
     */
    private void setAddress() {
        tvAddressName.setText(TextUtils.isEmpty(address.getName()) ? address.getUserName() : address.getName());
        tvAddressDetail.setText(address.getAddress() + address.getStreet());
        tvAddressPhone.setText(address.getMobile());
        rlAddressDetail.setVisibility(View.VISIBLE);
        LogUtil.i("省ID:" + address.getProvinceId());
        total = Utils.sub(total, youfei);
        // Matches the city id's decimal string as a substring of the getExemptionId string; a
        // match charges getExpressFee.
        if (chuzuDetail.getSkillDetail().getExemptionId().contains(address.getCityId() + "")) {
            youfei = chuzuDetail.getSkillDetail().getExpressFee();
            tvKuaidi.setText("¥" + youfei);
            total = Utils.add(total, youfei);
        } else {
            tvKuaidi.setText("包邮");
            youfei = 0.0;
        }
        tvTotal.setText(String.valueOf(total));
    }

    /**
     * Called with an AddressEvent. If it names the selected address, the panel is hidden, the fee
     * is taken out of total, and address is cleared so pay asks for a new one.
     */
    public void onEventMainThread(AddressEvent event) {
        if (address != null && event.getAddressId().equals(address.getAddressId())) {
            rlAddressDetail.setVisibility(View.GONE);
            total = Utils.sub(total, youfei);
            youfei = 0.0;
            tvKuaidi.setText("包邮");
            tvTotal.setText(String.valueOf(total));
            address = null;
        }
    }

    /**
     * Changes one category's setNum by one, bounded by 0 and getNum. position indexes categories,
     * and et is the row's quantity field.
     */
    class MyOnClickListener implements View.OnClickListener {

        int position;
        EditText et;

        MyOnClickListener(int position, EditText et) {
            this.position = position;
            this.et = et;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_num_jian:
                    num = categories.get(position).getSetNum();
                    // At 0 the click returns before getTotal, so nothing is recomputed.
                    if (num == 0) {
                        return;
                    }
                    categories.get(position).setSetNum(--num);
                    et.setText(String.valueOf(num));
                    break;

                case R.id.btn_num_add:

                    num = categories.get(position).getSetNum();
                    max = categories.get(position).getNum();
                    // Equality is the only stop: reaching getNum shows a toast and leaves setNum
                    // unchanged.
                    if (num == max) {
                        PromptUtil.showToast(SaleOrderPreActivity.this, categories.get(position).getCategory() + "超出上架总数量");
                        return;
                    }
                    categories.get(position).setSetNum(++num);
                    // setText also fires the row's text watcher, which calls getTotal too before
                    // the call below.
                    et.setText(String.valueOf(num));
                    break;
                default:
                    break;
            }
            getTotal();
        }
    }

    /**
     * Keeps the typed quantity within 0 and the category's getNum, writing the result into setNum
     * and refreshing the total on each change.
     */
    class MyTextChangedListener implements TextWatcher {

        int position;
        EditText et;

        MyTextChangedListener(int position, EditText et) {
            this.position = position;
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s, so the trimmed current text is what gets
            // checked.
            String content = et.getText().toString().trim();
            max = categories.get(position).getNum();
            if (TextUtils.isEmpty(content)) {
                categories.get(position).setSetNum(0);
                // Writing "0" fires this watcher again, which then stores 0 through the next
                // branch.
                et.setText("0");
            } else if (new BigInteger(content).compareTo(BigInteger.valueOf(max)) <= 0) {
                categories.get(position).setSetNum(Integer.parseInt(content));
            } else {
                et.setText(String.valueOf(max));
            }
            getTotal();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the default EventBus so onEventMainThread is no longer
        // delivered after destruction.
        EventBus.getDefault().unregister(this);
    }
}
