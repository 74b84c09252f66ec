/*
 * Shows an order-confirmation screen for the Daili passed in the starting intent, lets the user
 * pick a quantity per category and a delivery address, and hands a filled OrderPre to
 * PayWayActivity. onCreate fills the header and adds one row per category with stock. Each row's
 * plus/minus buttons and number field write setNum back into the shared categories list, then call
 * getTotal. The address comes from a default-address task, an address-list result or is cleared by
 * an AddressEvent. setAddress and the event handler adjust total by the shipping fee youfei, so
 * total must always include the current youfei.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.jalribex.freetime.entity.Daili;
import com.jalribex.freetime.entity.OrderPre;
import com.jalribex.freetime.events.AddressEvent;
import com.jalribex.freetime.task.GetDefaultAddressTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.Utils;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class DailiOrderPreActivity extends BaseActivity {

	@Bind(R.id.btn_back)
	Button btnBack;
	@Bind(R.id.rl_address)
	RelativeLayout rlAddress;
	@Bind(R.id.ll_all)
	LinearLayout ll_all;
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
	@Bind(R.id.ll_goods)
	LinearLayout ll_goods;
	@Bind(R.id.tv_price)
	TextView tvPrice;
	@Bind(R.id.tv_kuaidi)
	TextView tvKuaidi;
	@Bind(R.id.et_liuyan)
	EditText etLiuyan;
	@Bind(R.id.tv_total)
	TextView tvTotal;
	@Bind(R.id.tv_put_num)
	TextView tv_put_num;
	@Bind(R.id.tv_min_num)
	TextView tv_min_num;
	@Bind(R.id.btn_pay)
	Button btnPay;


	Intent intent;
	/**
	 * Scratch values shared by every row's listeners; they hold the last category's setNum and
	 * stock read by whichever listener ran most recently.
	 */
	int num, max;
	/**
	 * Shipping fee currently added into total; 0 when the free-shipping label is shown.
	 */
	private double youfei;
	private int totalAmount;		//数量
	Daili dailiDetail;
	Address address;
	/**
	 * Items of the Daili's skill detail, indexed by their position in this list; the row listeners
	 * store the chosen amount in each item's setNum.
	 */
	private ArrayList<Category> categories;
	private List<String> categoryImages = new ArrayList<>();



	@Override
	public void initWidget()
	{
		setContentView(R.layout.activity_daili_order_pre);
		setTitle("确认订单");
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra must be present, and its images list non-empty, or the lines below throw.
		dailiDetail = (Daili) getIntent().getSerializableExtra("dailiDetail");
		categories = dailiDetail.getSkillDetail().getCategoryList();
		Glide.with(this)
				.load(dailiDetail.getImages().get(0).getImage())
				.into(ivImage);
		tvName.setText(dailiDetail.getSkillDetail().getTitle());
		// Concatenating with "" turns the numbers into text for setText.
		tv_put_num.setText(""+dailiDetail.getSkillDetail().getTotalNum());
		tv_min_num.setText(""+dailiDetail.getSkillDetail().getMinNum());

		// The result arrives via the listener; if it comes back null or the task fails, address
		// stays null and pay is refused until one is chosen.
		GetDefaultAddressTask.GetDefaultAddress(new GetDefaultAddressTask.GetAddressListener() {
			@Override
			public void onSuccess(Address newAddress)
			{
				address = newAddress;

				if (address != null)
				{
					setAddress();
				}
			}

			@Override
			public void onFailed() {
			}
		});


		// Returning false leaves the touch unconsumed, so child views still receive it after
		// CommonUtils.hide runs.
		ll_all.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonUtils.hide(DailiOrderPreActivity.this);
				return false;
			}
		});
		for (int i = 0; i < categories.size(); i++) {
			Category c = categories.get(i);

			// Only categories with stock get a row; skipped ones keep their setNum and still count
			// in getTotal.
			if (c.getNum() > 0)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.lv_daili_order_categroy, null);
				ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
				// i is the index in categories, not the row index in ll_goods, because rows are
				// skipped for zero stock.
				final int finalI = i;
				ivImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DailiOrderPreActivity.this, ViewPagerActivity.class);
						intent.putExtra("images_array", (Serializable) categoryImages);
						intent.putExtra("currIndex", finalI);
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
				// The starting value is written before the TextWatcher is attached, so it does not
				// trigger getTotal; totalAmount stays 0 until the user changes a quantity.
				etNum.setText(String.valueOf(c.getSetNum()));
				view.findViewById(R.id.btn_num_add).setOnClickListener(new MyOnClickListener(i, etNum));
				view.findViewById(R.id.btn_num_jian).setOnClickListener(new MyOnClickListener(i, etNum));
				etNum.addTextChangedListener(new MyTextChangedListener(i, etNum));
				ll_goods.addView(view);
			}
		}

	}

	/**
	 * Recomputed from scratch by getTotal and adjusted in place by setAddress and
	 * onEventMainThread.
	 */
	private double total = 0;

	/**
	 * Rebuilds total and totalAmount from youfei plus every category's price times setNum.
	 * Example: youfei 10, one category at 2.5 with setNum 4 and one at 3 with setNum 0 gives total
	 * 20.0 and totalAmount 4.
	 */
	private void getTotal() {
		total = youfei;
		totalAmount = 0;
		for (Category c : categories) {
			total = Utils.add(total, Utils.mul(c.getPrice(), c.getSetNum()));
			totalAmount+= c.getSetNum();
		}
		tvTotal.setText(String.valueOf(total));
	}

	@OnClick({R.id.ll_add_address, R.id.btn_back, R.id.btn_pay})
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

			case R.id.btn_pay:
				// Checks run in order: address, non-zero quantity, minimum quantity, then
				// per-category stock; the first failure shows a toast and stops.
				if (address == null)
				{
					PromptUtil.showToast(DailiOrderPreActivity.this, "请选择地址");
					break;
				}

				if (totalAmount == 0)
				{
					PromptUtil.showToast(DailiOrderPreActivity.this, "请选择要代理的产品");
					break;
				}

				// Example: minNum 10 with setNum values 4 and 3 gives totalAmount 7, which is
				// refused.
				if (totalAmount < dailiDetail.getSkillDetail().getMinNum())
				{
					PromptUtil.showToast(DailiOrderPreActivity.this, "本产品最少代理量为"+dailiDetail.getSkillDetail().getMinNum());
					break;
				}

				//进行一个库存判断
				for (Category c : categories)
				{
					// return here ends onClick just as break would, since the switch has no code
					// after it.
					if (c.getNum() < c.getSetNum())
					{
						PromptUtil.showToast(DailiOrderPreActivity.this, c.getCategory() + "超出上架总量");
						return;
					}
				}


				intent = new Intent(this, PayWayActivity.class);
				OrderPre orderPre = new OrderPre();
				orderPre.setImageUrl(dailiDetail.getImages().get(0).getImage());
				orderPre.setAddressId(address.getAddressId()+"");
				// Buy count and date are fixed at "1"; the real quantities travel in the
				// categories string and the category list.
				orderPre.setBuyNum("1");
				orderPre.setDate("1");

				List<Category> list = new ArrayList<>();
				StringBuffer categoriesSb = new StringBuffer();
				// Only chosen categories go in; each toBuyString is followed by ";", so two items
				// give "a;b;" with a trailing separator.
				for (Category category: categories)
				{
					if (category.getSetNum() > 0) {
						categoriesSb.append(category.toBuyString() + ";");
						list.add(category);
					}
				}

				orderPre.setCategroys(categoriesSb.toString());
				orderPre.setTitle(dailiDetail.getSkillDetail().getTitle());
				orderPre.setSkillId(dailiDetail.getSkillDetail().getID());
				orderPre.setTotal(total);
				orderPre.setMemo(etLiuyan.getText().toString());
				orderPre.setImageUrl(dailiDetail.getImages().get(0).getImage());
				intent.putExtra("orderPre", orderPre);
				intent.putExtra("category", (Serializable) list);
				// The result code of this request is handled in onActivityResult by result code,
				// not by request code 9.
				startActivityForResult(intent, 9);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on resultCode alone, so a RESULT_OK from any request started here is read as
		// an address pick.
		switch (resultCode) {
			case PayWayActivity.RESULT_PAID:
				intent = new Intent(this, MyYuYueActivity.class);
				startActivity(intent);
				finish();
				break;
			case RESULT_OK:
				// data must carry an "address" extra here; a null data intent would throw.
				address = (Address) data.getSerializableExtra("address");
				setAddress();
				break;
		}

	}

	/**
	 * Needs a non-null address. Shows its name (falling back to the user name when empty), street
	 * and phone. It then swaps the old youfei in total for the fee that fits the new city.
	 */
	private void setAddress() {
		tvAddressName.setText(TextUtils.isEmpty(address.getName()) ? address.getUserName() : address.getName());
		tvAddressDetail.setText(address.getAddress() + address.getStreet());
		tvAddressPhone.setText(address.getMobile());
		rlAddressDetail.setVisibility(View.VISIBLE);
		LogUtil.i("省ID:" + address.getProvinceId());
		// Removes the previous fee first so switching addresses never counts two fees.
		total = Utils.sub(total, youfei);
		// The fee is charged only when the city id's text appears in getExemptionId(), tested with
		// String.contains. Example: total 30 with youfei 10, then a city not found gives total 20
		// and youfei 0.
		if (dailiDetail.getSkillDetail().getExemptionId().contains(""+address.getCityId()))
		{
			youfei = dailiDetail.getSkillDetail().getExpressFee();
			tvKuaidi.setText("¥" + youfei);
			total = Utils.add(total, youfei);
		} else {
			tvKuaidi.setText("包邮");
			youfei = 0;
		}
		tvTotal.setText(String.valueOf(total));
	}


	/**
	 * Handles an AddressEvent on the main thread; it acts only when the event's id matches the
	 * selected address.
	 */
	public void onEventMainThread(AddressEvent event)
	{
		if (address == null )
			return;

		// Removing the fee and nulling address puts the screen back into its no-address state, so
		// pay asks for an address again.
		if (event.getAddressId().equals( address.getAddressId()))
		{
			rlAddressDetail.setVisibility(View.GONE);

			total = Utils.sub(total, youfei);
			youfei = 0;
			tvKuaidi.setText("包邮");
			tvTotal.setText(String.valueOf(total));
			address = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Serves both plus and minus buttons of one row; position picks the category, and et is that
	 * row's number field.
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
				case R.id.btn_num_add:
					num = categories.get(position).getSetNum();
					max = categories.get(position).getNum();

					// Plus stops at the category's stock and returns before getTotal, so the total
					// is not refreshed.
					if (num == max) {
						PromptUtil.showToast(DailiOrderPreActivity.this, categories.get(position).getCategory() + "超出上架总数量");
						return;
					}

					// setText also fires the row's TextWatcher, which stores the same value and
					// runs getTotal again.
					categories.get(position).setSetNum(++num);
					et.setText(String.valueOf(num));
					break;
				case R.id.btn_num_jian:
					num = categories.get(position).getSetNum();
					// Minus never goes below 0; at 0 it returns without recomputing.
					if (num == 0)
						return;

					categories.get(position).setSetNum(--num);
					et.setText(String.valueOf(num));
					break;
			}
			getTotal();
		}

	}

	/**
	 * Keeps a row's typed quantity within 0 to the category's stock and stores it in setNum.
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
			// Reads from the field rather than s; both give the current text here.
			String content = et.getText().toString().trim();
			max = categories.get(position).getNum();
			// Empty text is treated as 0, and "0" is written back into the field.
			if (TextUtils.isEmpty(content)) {
				categories.get(position).setSetNum(0);
				et.setText("0");
			} else if (new BigInteger(content).compareTo(BigInteger.valueOf(max)) <= 0) {
				categories.get(position).setSetNum(Integer.parseInt(content));

			} else {
				// Above stock, max is written back; that edit fires this method again, which then
				// stores max.
				et.setText(String.valueOf(max));
			}
			getTotal();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
