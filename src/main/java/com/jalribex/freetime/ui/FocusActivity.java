/*
 * Shows a friend list for the userId and type passed in the intent, grouped by the first pinyin
 * letter of each name, with a SideBar that jumps to a letter. getDate fetches a page through a
 * Volley GET with act item_fans, merges the reply into users, sets sort letters, sorts the list,
 * then creates FocusAdapter once and afterwards only notifies it. Scrolling to the last row
 * fetches further pages until a short page turns canLoadMore off. A long press opens a dialog that
 * can rename the row through SetNameActivity, with the result applied in onActivityResult. The
 * same dialog can move the friend to the hidden list, which reloads the list from page 0 on
 * success.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.UserInfo;
import com.fenmedex.network.request.user.AddPrivateRequest;
import com.fenmedex.network.request.user.GetInterestRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.network.response.map.ShopBean;
import com.fenmedex.network.response.user.InterestBean;
import com.fenmedex.network.response.user.InterestResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CharacterParser;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PinyinComparator;
import com.fenmedex.utils.util.PromptUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.FocusAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.interfaces.DialogViewClickListener;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.view.SideBar;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 关注
 */
public class FocusActivity extends BaseActivity {
	private LinearLayout ll_more;
	private FocusAdapter adapter;
	private ArrayList<UserInfo> users=new ArrayList<>();
	private ListView lv_visiter;
	private int type;
	private String userId;

	private CharacterParser characterParser;
	private PinyinComparator<UserInfo> pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_focus);
		// Type defaults to 1 when the extra is missing. Both type and userId go unchanged into
		// every getDate query.
		type=getIntent().getIntExtra("type", 1);
		userId=getIntent().getStringExtra("userId");

		setTitle("好友");
		findViewById(R.id.back_btn).setOnClickListener(this);
		lv_visiter= (ListView) findViewById(R.id.lv_list);;
		initView();
		// At this point isFresh is false and page is 0, so the first page is appended to the empty
		// list.
		getDate();
		getInterestUser();
		lv_visiter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(FocusActivity.this, ShopCenterActivity.class);
				ShopBean mBean=new ShopBean();
				// The position indexes users directly. users is sorted before the adapter is set
				// or notified, so the position refers to the sorted order.
				mBean.setClaimUserId(users.get(position).getUserId());
				mIntent.putExtra("shopBean", mBean);
				startActivity(mIntent);
			}
		});

		lv_visiter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is remembered because the dialog's option handlers run later and read
				// mCurrentPosition, not the long-press argument.
				mCurrentPosition = position;
				ItemLongClick(position);
				return true;
			}
		});

	}

	private void ItemLongClick(int index) {
		mCurrentPosition = index;
		mDialog = new MyAlertDialog(FocusActivity.this);
		LinearLayout lay =getDialogLayout();
		mDialog.addContentView(lay);
		mDialog.setConfirmEnable(false);
		mDialog.show();
	}

	/**
	 * Shared by the long-press handler, the dialog options, setName and addPrivateRequest, which
	 * all act on the row at mCurrentPosition.
	 */
	public MyAlertDialog mDialog;
	int mCurrentPosition =0;

	private void setName(int position){
		// Renaming is only offered when the listed userId is the signed-in member's id from shared
		// preferences. Otherwise choosing option A just closes the dialog.
		if(userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
			Intent intent = new Intent(this,SetNameActivity.class);
			intent.putExtra("mTargetId", users.get(position).getMakeId());
			// The rename screen starts from the remark name when it is not blank, and from the
			// nickname otherwise.
			if (TextUtils.isEmpty(users.get(position).getRemarkAndname().trim())){
				intent.putExtra("userName",users.get(position).getNickname());
			} else {
				intent.putExtra("userName",users.get(position).getRemarkAndname().trim());
			}
			intent.putExtra("position",position);
			// Request code 0. The row's position travels in the intent, and onActivityResult reads
			// it back to update that row.
			startActivityForResult(intent, 0);
		}
	}



	private LinearLayout getDialogLayout(){
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		TextView tvA = getDialogTv("A，修改备注名");
		TextView tvB = getDialogTv("B，转移至隐身好友");
		tvA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setName(mCurrentPosition );
				mDialog.dismiss();
			}
		});

		tvB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a stored private-list password the user is sent to set one up and no
				// request is made. The dialog is dismissed in both cases.
				if(TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PRIVATE_PSD))){
					showDialog("请先设置隐私好友列表！", "去设置", new DialogViewClickListener(){
						@Override
						public void OnClickListener(int viewId) {
							Intent intent = new Intent(FocusActivity.this,SetPrivateActivity.class);
							startActivity(intent);
						}
					});
				}else {
					addPrivateRequest();
				}
				mDialog.dismiss();
			}
		});

		View line2 = new View(this);
		line2.setBackgroundColor(Color.parseColor("#f1f1f1"));

		lay.addView(tvA);
		// A 2-pixel-high divider separates the two options.
		line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2));
		lay.addView(line2);
		lay.addView(tvB);

		return lay;
	}

	private TextView getDialogTv(String text){
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(20,25,10,25);
		return tv;
	}

	private void addPrivateRequest(){
		AddPrivateRequest request = new AddPrivateRequest(this);
		// Both ids go through Integer.parseInt, so the stored member id and the row's userId must
		// be numeric strings.
		request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
		request.setToId(Integer.parseInt(users.get(mCurrentPosition).getUserId()));
		request.setType(1);
		RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
			@Override
			public void onReceivedData(BaseResponse data) {
				// On success, isFresh and page 0 make getDate rebuild the list from the start
				// rather than append. Failure toasts are posted with runOnUiThread.
				if (data != null && data.succeeded()) {
					isFresh = true;
					page = 0;
					getDate();
				} else {
					FocusActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PromptUtil.showToast(FocusActivity.this,"转移至隐身好友失败，请重试...");
						}
					});
				}
			}

			@Override
			public void onErrorData(ErrorResponse error) {
				FocusActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PromptUtil.showToast(FocusActivity.this,"转移至隐身好友失败，请重试...");
					}
				});
			}
		}).requestByPost(request);
	}


	private void initView() {
		ll_more= (LinearLayout) findViewById(R.id.ll_more);
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator<UserInfo>();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(adapter==null||adapter.getCount()==0){
					return;
				}
				// -1 means no row's sort letter matches the touched letter, so the list does not
				// move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_visiter.setSelection(position);
				}
			}
		});



		lv_visiter.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading starts only when scrolling has stopped and the last row is visible.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1) {
					if (canLoadMore==false) {
						return;
					}
					ll_more.setVisibility(View.VISIBLE);
					// isFresh is cleared so the next page is appended, and page is advanced before
					// getDate builds the offset from it.
					isFresh=false;
					page++;
					getDate();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}


	private void getInterestUser(){
		GetInterestRequest request=new GetInterestRequest(this);
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// Only the first 20 interests are requested, with no further paging.
		request.setPage(0);
		request.setPageSize(20);

		RequestManager.builder().setResponse(InterestResponse.class).setRequestListener(new RequestInterface<InterestResponse>() {
			@Override
			public void onReceivedData(final InterestResponse response) {
				if (response!=null&&response.succeeded()){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addLayout(response.getItems());
						}
					});
				}
			}

			@Override
			public void onErrorData(ErrorResponse error) {

			}
		}).requestByGet(request);
	}

	private void addLayout(ArrayList<InterestBean> interests){
		for (int i = 0; i < interests.size(); i++) {
			InterestBean bean=interests.get(i);

		}
	}

	private View getInterestView(InterestBean b){
		View view= LayoutInflater.from(this).inflate(R.layout.lv_grid_interest,null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(CommonUtils.dip2px(this,80),CommonUtils.dip2px(this,80));
		params.leftMargin=10;
		view.setLayoutParams(params);
		ImageView faceIv= (ImageView) view.findViewById(R.id.iv_face);
		TextView nameText= (TextView) view.findViewById(R.id.nameTv);
		if (TextUtils.isEmpty(b.getFaceImage())){
			faceIv.setImageResource(R.drawable.img_load_160x160);
		} else {
			Glide.with(this).load(b.getFaceImage()).into(faceIv);
		}
		nameText.setText(b.getNickName());
		faceIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return view;
	}



	/**
	 * Together with page, this forms the offset sent to the server. For example, page 1 sends
	 * "page" as 20000, not 1.
	 */
	private int pageSize =20000;
	private int page=0;
	private boolean canLoadMore =true;
	private boolean isFresh;
	private void getDate() {
		HashMap<String,String> mMap=new HashMap<>();
		mMap.put("userId", userId);
		mMap.put("type",type+"");
		mMap.put("page",String.valueOf(page*pageSize));
		mMap.put("pageSize",pageSize+"");
		mMap.put("act", "item_fans");
		JsonUTF8Request mRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, mMap), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				if(arg0.optInt("status")==200){
					Gson mGson=new Gson();
					// A refresh empties the list before the new page is added. Otherwise each page
					// is appended to what is already loaded.
					if (isFresh) {
						users.clear();
					}
					ArrayList<UserInfo> mInfos = mGson.fromJson(arg0.optJSONArray("items").toString(), new TypeToken<ArrayList<UserInfo>>(){}.getType());
					users.addAll(mInfos);

					// The title counts every row currently loaded, not just the newest page.
					setTitle("好友 (" + users.size() + ")");

					for (UserInfo animal : users) {
						String allName=animal.getRemarkAndname().trim();
						//汉字转换成拼音
						String pinyin = characterParser.getSelling(allName);
						// The sort letter is the first pinyin character, upper-cased, or "#" when
						// the name gives no pinyin. For example, "zhang" becomes "Z", while "3abc"
						// fails the A–Z test below and becomes "#".
						String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

						// 正则表达式，判断首字母是否是英文字母
						if(sortString.matches("[A-Z]")){
							animal.setSortLetters(sortString.toUpperCase());
						}else{
							animal.setSortLetters("#");
						}
					}

					// 根据a-z进行排序源数据
					Collections.sort(users, pinyinComparator);
					if (adapter == null) {
						adapter = new FocusAdapter(FocusActivity.this, users);
						lv_visiter.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					// A page with fewer than 10 items counts as the last one: the loading row is
					// hidden and later scrolls fetch nothing. For example, a reply of 5 items
					// stops paging.
					if (mInfos.size()<10) {
						ll_more.setVisibility(View.GONE);
						canLoadMore=false;
					}

				}else{
					// A reply whose status is not 200 shows the network-error toast, the same as a
					// transport failure.
					PromptUtil.showToast(FocusActivity.this, R.string.Network_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(mRequest);
	}


	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 with data is a rename result. "position" picks the row and "markName"
		// becomes its remark.
		if(resultCode==0 && data!=null){//修改备注名
			int position = data.getIntExtra("position",0);
			String makerName = data.getStringExtra("markName");
			users.get(position).setRemarkAndname(makerName);
			adapter.notifyDataSetChanged();
		}
	}


}
