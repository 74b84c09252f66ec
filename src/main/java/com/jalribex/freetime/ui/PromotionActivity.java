/*
 * Lets the user buy or redeem a promotion slot for the skill passed in the launching Intent.
 * initWidget builds the views, then getPrice fetches four price lists, and the nationwide pair
 * fills the eight radio buttons first. The radio listeners record promotionIndex, promotionType
 * and price from whichever list pair the current tab shows, and the tab buttons swap the pairs and
 * reset the choice. On confirm, the user is offered a free-use dialog when the stored invite count
 * is positive and they have not seen it yet; otherwise getSN posts the order. A paid order
 * continues in PromotionPayActivity with the server's sn, while a free one just closes.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.entity.Type;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends BaseActivity{
	
	/**
	 * Read from the Intent extra "skill"; its id goes into both requests and its skill type gates
	 * the regional tab.
	 */
	private Skill skill;
	private int promotionIndex;
	private static int PROMOTIONINDEX=1;
	private static int PROMOTIONDISINDEX=2;
	private MyDialog dialog;
	
	private RadioButton rb_hour1,rb_day1,rb_month1,rb_year1,rb_hour2,rb_day2,rb_month2,rb_year2;
	private RadioGroup radioGroup01,radioGroup02;
	/**
	 * Sent as "promotionType": 1 for hour, 2 for day, 3 for month, 4 for half-year, always one
	 * more than the list index the price was read from.
	 */
	private int promotionType;
	private Drawable selectedDrawable;
	private TextView tv1,tv2;
	/**
	 * True while the nationwide tab is shown; the radio listeners use it to pick between the
	 * nationwide lists and the regional ones.
	 */
	private boolean isAllPromotion=true;
	/**
	 * All four lists stay null until getPrice's response arrives, which is why the listeners and
	 * tab handlers test for null before reading them.
	 */
	private ArrayList<Type> HomePrice;
	private ArrayList<Type> IndustryPrice;
	private ArrayList<Type> AllHomePrice;
	private ArrayList<Type> AllIndustryPrice;
	private double price;
	private int freeNum;

	Button btnTab001,btnTab002;
	LinearLayout layout_tab;
	/**
	 * Set by ShowFreeDialog, so the free offer appears at most once per activity; confirming again
	 * afterwards goes straight to a paid order.
	 */
	private boolean isTold;
	/**
	 * True only inside clearGroup, so a listener returns at once when a group is cleared in code
	 * rather than by a tap, including when one listener clears the other group.
	 */
	private boolean isResetting;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_promotion);
		setTitle("参与推广");
		// getPrice and every later request dereference skill, so this extra must be present.
		skill=(Skill) getIntent().getSerializableExtra("skill");
		initView();
		getPrice();
	}
	
	// 获取价格
	private void getPrice() {
		// GET with act=promotion_price, the skill id and the member id kept in shared preferences.
		HashMap<String, String> param=new HashMap<>();
		param.put("act", "promotion_price");
		param.put("skillId", skill.getSkillId());
		param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		JsonUTF8Request getRequest= new JsonUTF8Request(Request.Method.GET
				, URL.getUrl(URL.SKILL, param),null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						freeNum=response.optInt("freeNum");
						Gson gson=new Gson();
						// Going by how the listeners use them, item1 and item2 are the regional
						// home and board lists, and item3 and item4 the nationwide ones. setDate
						// and the listeners read indexes 0 to 3, so each list needs at least four
						// entries.
						HomePrice=gson.fromJson(response.optJSONArray("item1").toString(), new TypeToken<ArrayList<Type>>(){}.getType());
						IndustryPrice=gson.fromJson(response.optJSONArray("item2").toString(), new TypeToken<ArrayList<Type>>(){}.getType());
						AllHomePrice=gson.fromJson(response.optJSONArray("item3").toString(), new TypeToken<ArrayList<Type>>(){}.getType());
						AllIndustryPrice=gson.fromJson(response.optJSONArray("item4").toString(), new TypeToken<ArrayList<Type>>(){}.getType());
						// The nationwide tab is selected in initView, so the nationwide lists are
						// shown first.
						setDate(AllHomePrice, AllIndustryPrice);
					}

		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), "暂时不可推广");
						PromptUtil.closeProgressDialog();
						// Without prices nothing can be chosen, so a failed fetch closes the
						// screen.
						finish();
					}

		});
		MyApplication.getmQueue().add(getRequest);
	}
	
	// 价格数据
	protected void setDate(ArrayList<Type> homePrice2, ArrayList<Type> industryPrice2) {
		rb_hour1.setText(" 一小时"+homePrice2.get(0).getPrice()+"元");
		rb_day1.setText(" 一天"+homePrice2.get(1).getPrice()+"元");
		rb_month1.setText(" 一月"+homePrice2.get(2).getPrice()+"元");
		rb_year1.setText(" 半年"+homePrice2.get(3).getPrice()+"元");
		
		rb_hour2.setText(" 一小时"+industryPrice2.get(0).getPrice()+"元");
		rb_day2.setText(" 一天"+industryPrice2.get(1).getPrice()+"元");
		rb_month2.setText(" 一月"+industryPrice2.get(2).getPrice()+"元");
		rb_year2.setText(" 半年"+industryPrice2.get(3).getPrice()+"元");
	}

	private void initView(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		btnTab001= (Button) findViewById(R.id.btnTab001);
		btnTab002= (Button) findViewById(R.id.btnTab002);
		layout_tab= (LinearLayout) findViewById(R.id.layout_tab);
		btnTab001.setOnClickListener(this);
		btnTab002.setOnClickListener(this);
		// layout_tab has to be found before this call, because setTabSelected walks its children.
		setTabSelected(btnTab001);
		radioGroup01=(RadioGroup) findViewById(R.id.RadioGroup01);
		rb_hour1=(RadioButton) findViewById(R.id.rb_hour1);
		rb_day1=(RadioButton) findViewById(R.id.rb_day1);
		rb_month1=(RadioButton) findViewById(R.id.rb_month1);
		rb_year1=(RadioButton) findViewById(R.id.rb_year1);
		radioGroup02=(RadioGroup) findViewById(R.id.RadioGroup02);
		rb_hour2=(RadioButton) findViewById(R.id.rb_hour2);
		rb_day2=(RadioButton) findViewById(R.id.rb_day2);
		rb_month2=(RadioButton) findViewById(R.id.rb_month2);
		rb_year2=(RadioButton) findViewById(R.id.rb_year2);
		radioGroup01.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (isResetting) return;
				// A tap made before the prices arrive is undone at once, so a selection never
				// exists without a price.
				if (AllHomePrice == null) {
					clearGroup(group);
					return;
				}
				switch (checkedId) {
				case R.id.rb_hour1:
					// Checking a button in either group clears the other group, so the two
					// groups act as one eight-way choice. A RadioGroup only keeps its own
					// buttons exclusive.
					clearGroup(radioGroup02);
					if (isAllPromotion) {
						// promotionIndex is sent as "type": 3 is nationwide home, 1 is regional
						// home, 4 is nationwide board and 2 is regional board. It is 0 while no
						// button is checked.
						promotionIndex=3;
						price=AllHomePrice.get(0).getPrice();
					}else {
						promotionIndex=1;
						price=HomePrice.get(0).getPrice();
					}
					promotionType=1;
					break;
				case R.id.rb_day1:
					clearGroup(radioGroup02);
					if (isAllPromotion) {
						promotionIndex=3;
						price=AllHomePrice.get(1).getPrice();
					}else {
						promotionIndex=1;
						price=HomePrice.get(1).getPrice();
					}
					promotionType=2;
					break;
				case R.id.rb_month1:
					clearGroup(radioGroup02);
					if (isAllPromotion) {
						promotionIndex=3;
						price=AllHomePrice.get(2).getPrice();
					}else {
						promotionIndex=1;
						price=HomePrice.get(2).getPrice();
					}
					promotionType=3;
					break;
				case R.id.rb_year1:
					clearGroup(radioGroup02);
					if (isAllPromotion) {
						promotionIndex=3;
						price=AllHomePrice.get(3).getPrice();
					}else {
						promotionIndex=1;
						price=HomePrice.get(3).getPrice();
					}
					promotionType=4;
					break;

				default:
					break;
				}
			}
		});
		// Mirrors group one, reading the board lists and using index 4 for nationwide and 2 for
		// regional.
		radioGroup02.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (isResetting) return;
				if (AllHomePrice == null) {
					clearGroup(group);
					return;
				}
				switch (checkedId) {
				case R.id.rb_hour2:
					clearGroup(radioGroup01);
					if (isAllPromotion) {
						promotionIndex=4;
						price=AllIndustryPrice.get(0).getPrice();
					}else {
						promotionIndex=2;
						price=IndustryPrice.get(0).getPrice();
					}
					promotionType=1;
					break;
				case R.id.rb_day2:
					clearGroup(radioGroup01);
					if (isAllPromotion) {
						promotionIndex=4;
						price=AllIndustryPrice.get(1).getPrice();
					}else {
						promotionIndex=2;
						price=IndustryPrice.get(1).getPrice();
					}
					promotionType=2;
					break;
				case R.id.rb_month2:
					clearGroup(radioGroup01);
					if (isAllPromotion) {
						promotionIndex=4;
						price=AllIndustryPrice.get(2).getPrice();
					}else {
						promotionIndex=2;
						price=IndustryPrice.get(2).getPrice();
					}
					promotionType=3;
					break;
				case R.id.rb_year2:
					clearGroup(radioGroup01);
					if (isAllPromotion) {
						promotionIndex=4;
						price=AllIndustryPrice.get(3).getPrice();
					}else {
						promotionIndex=2;
						price=IndustryPrice.get(3).getPrice();
					}
					promotionType=4;
					break;

				default:
					break;
				}
			}
		});
		
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			// This check works because each tab switch also resets promotionIndex to 0 and clears
			// both groups.
			if (promotionIndex==0) {
				PromptUtil.showToast(this, "请选择推广类型");
			}else {
				// INVITETIME is the stored count of free promotions. Declining the dialog and
				// pressing confirm again leads to a paid order, because isTold is then true.
				if (CommonUtils.getIntFromSP(SharedPreferenceConstant.INVITETIME)>0&&!isTold) {
					ShowFreeDialog();
				}else {
					getSN(false);
				}
			}
			break;
		case R.id.btnTab001:
			if (AllHomePrice == null) {
				break;
			}
			// Clearing both groups and the index here stops a price taken from the other tab's
			// lists from being submitted under this tab.
			isAllPromotion=true;
			setDate(AllHomePrice, AllIndustryPrice);
			clearGroup(radioGroup01);
			clearGroup(radioGroup02);
			promotionIndex=0;
			setTabSelected(btnTab001);
			tv1.setText("推广到全国首页");
			tv2.setText("推广到全国板块首页");
			break;
		case R.id.btnTab002:
			// Skills of type above 2 are refused the regional tab and stay on the nationwide
			// prices.
			if (skill.getSkillType()>2) {
				PromptUtil.showToast(this, "出售、代销不可以参与区域推广");
			}else if (HomePrice != null) {
				isAllPromotion=false;
				setDate(HomePrice, IndustryPrice);
				clearGroup(radioGroup01);
				clearGroup(radioGroup02);
				promotionIndex=0;
				setTabSelected(btnTab002);
				tv1.setText("推广到区域首页");
				tv2.setText("推广到区域板块首页");
			}
			break;
		case R.id.tv_cancel:
			// tv_cancel and tv_confirm exist only in the free-promotion dialog's view, so these
			// cases come only from that dialog.
			dialog.dismiss();
			break;
		case R.id.tv_confirm:
			// Confirming in the dialog sends the same selection as a free order (category 2).
			getSN(true);
			break;

		default:
			break;
		}
	}

	/**
	 * POSTs act=item_promotion with the current selection; category is 2 for a free order and 1
	 * for a paid one. After a status of 200, a free order dismisses the dialog and toasts success,
	 * while a paid one opens PromotionPayActivity with the skill, index, price, returned sn and
	 * promotionType. Either way the activity then finishes.
	 */
	private void getSN(final boolean isFree) {
		PromptUtil.createDialog(PromotionActivity.this).show();
		StringRequest stringRequest= new StringRequest(Request.Method.POST,
				URL.SKILL, new Response.Listener<String>() {
					private JSONObject obj;
					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						try {
							// A body that is not JSON is only logged, and the user stays on this
							// screen with the selection intact.
							obj=new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						// Any status other than 200 is dropped without a message, leaving the
						// screen open.
						if (obj.optInt("status")==200) {
							if (isFree) {
								dialog.dismiss();
								PromptUtil.showToast(PromotionActivity.this, "推广成功！");
							}else {
								Intent i = new Intent(PromotionActivity.this, PromotionPayActivity.class);
								i.putExtra("skill", skill);
								i.putExtra("promotionIndex", promotionIndex);
								i.putExtra("price", price);
								i.putExtra("sn", obj.optString("sn"));
								i.putExtra("promotionType", promotionType);
								LogUtil.i(skill.toString());
								startActivity(i);
							}
							finish();
						}
					}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}

		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("skillId", skill.getSkillId());
				params.put("type", promotionIndex+"");
				params.put("promotionType", promotionType+"");
				if (isFree) {
					params.put("category", "2");
				}else {
					params.put("category", "1");
				}
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("act", "item_promotion");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}
	
	/**
	 * 设置tab选中效果
	 */
	private void setTabSelected(Button btnSelected) {
		// Built once and reused for both tabs: half the window width and 3dp high, as an underline
		// under the selected tab.
		if (selectedDrawable == null) {
			selectedDrawable = getResources().getDrawable(R.drawable.shape_nav_indicator);
			int w = WindowUtil.getWindowWidth(this) ; 
	        int right = w/2 ;
	        selectedDrawable.setBounds(0, 0, right, WindowUtil.dp2px(getResources(), 3));
		}
		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
		
		// 设置其它TabBtn选中状态为false（未选中）
		int size = layout_tab.getChildCount();
		for (int i = 0; i < size; i++) {
			// Every child of layout_tab is cast to Button, so the tab layout may hold only
			// buttons.
			if (btnSelected.getId() != layout_tab.getChildAt(i).getId()) {
				layout_tab.getChildAt(i).setSelected(false);
				((Button) layout_tab.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}
	}
	private void clearGroup(RadioGroup group) {
		// clearCheck fires the group's listener with checkedId -1, and the flag makes that call
		// return at once.
		isResetting=true;
		group.clearCheck();
		isResetting=false;
	}
	/**
	 * Reuses one MyDialog but inflates a fresh view on each call, then wires its two buttons back
	 * to widgetClick. The message shows the invite count read from shared preferences.
	 */
	public void ShowFreeDialog() {
		isTold=true;
		if (dialog == null) {
			dialog = new MyDialog(this);
		}
		View view = getLayoutInflater().inflate(R.layout.customalertdialog, null, false);
		dialog.addContentView(view)
		.setDialogGravity(Gravity.CENTER)
		.setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		.setDialogAnimationStyle(R.style.popupAnimation)
		.show();
		TextView tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_confirm=(TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("你有"+CommonUtils.getIntFromSP(SharedPreferenceConstant.INVITETIME)+"次免费推广机会，是否使用？");
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

}
