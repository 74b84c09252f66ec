/*
 * Shows a list of Skill items as the groups of an expandable list that has no children, each row
 * with an image, text fields, a type icon and a play marker. When showMenu is set, each row also
 * shows buttons that post Volley form requests to URL.SKILL to delete, refresh, or change a
 * skill's status. A response body whose JSON status is 200 makes the adapter update the skills
 * list in place and call notifyDataSetChanged. Network errors show a toast. The delete dialog and
 * curPosition are shared by all rows.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Skill> skills;
	/**
	 * Built on the first delete click and reused for every later one.
	 */
	private MyAlertDialog dialog;
	/**
	 * Row whose delete button was pressed last; the shared dialog's confirm listener and the
	 * delete success handler both read it at the time they run.
	 */
	private int curPosition;
	private boolean showMenu;

	public SkillListAdapter(Context mContext, ArrayList<Skill> skills, boolean showMenu) {
		this(mContext,showMenu);
		this.skills = skills;
	}
	
	/**
	 * Leaves skills null, so getGroupCount reports 0 rows.
	 */
	public SkillListAdapter(Context mContext, boolean showMenu) {
		super();
		this.inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.showMenu=showMenu;
	}

	class Holder {
		private ImageView iv_image;
		private ImageView iv_type;
		private ImageView iv_play_small;
		private TextView tv_title;
		private TextView tv_score;
		private TextView tv_location;
		private TextView tv_content;
		private TextView tv_price;
		private LinearLayout ll_menu;
		private Button btn_del;
		private Button btn_up;
		private Button btn_down;
		private Button btn_refresh;
		private LinearLayout ll_price;
		private TextView tv_times;
		private TextView tv_danwei;
	}

	@Override
	public int getGroupCount() {
		return skills == null ? 0 : skills.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each skill is a group with no children, so rows have nothing to expand into.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return skills.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View conView, ViewGroup parent) {
		Holder mHolder;
		if (conView == null) {
			conView = inflater.inflate(R.layout.lv_skill_list_item, null);
			mHolder = new Holder();
			mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
			mHolder.iv_type = (ImageView) conView.findViewById(R.id.iv_type);
			mHolder.iv_play_small = (ImageView) conView.findViewById(R.id.iv_play_small);
			mHolder.tv_title = (TextView) conView.findViewById(R.id.tv_title);
			mHolder.tv_score = (TextView) conView.findViewById(R.id.tv_score);
			mHolder.tv_location = (TextView) conView.findViewById(R.id.tv_location);
			mHolder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
			mHolder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
			mHolder.tv_times = (TextView) conView.findViewById(R.id.tv_times);
			mHolder.tv_danwei = (TextView) conView.findViewById(R.id.tv_danwei);
			mHolder.btn_del = (Button) conView.findViewById(R.id.btn_del);
			mHolder.btn_up = (Button) conView.findViewById(R.id.btn_up);
			mHolder.btn_down = (Button) conView.findViewById(R.id.btn_down);
			mHolder.btn_refresh = (Button) conView.findViewById(R.id.btn_refresh);
			mHolder.ll_menu = (LinearLayout) conView.findViewById(R.id.ll_menu);
			mHolder.ll_price = (LinearLayout) conView.findViewById(R.id.ll_price);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		Glide.with(mContext).load(skills.get(position).getSkillImage()).error(R.drawable.img_load_160x160)
				.placeholder(R.drawable.img_load_160x160).into(mHolder.iv_image);
		mHolder.tv_title.setText(skills.get(position).getTitle());
		// Appends a fixed unit suffix to the score.
		mHolder.tv_score.setText(skills.get(position).getScore() + "分");
		mHolder.tv_content.setText(skills.get(position).getContent());
		mHolder.tv_price.setText(skills.get(position).getPrice() + "");
		mHolder.tv_location.setText(skills.get(position).getCity());
		mHolder.tv_times.setText(skills.get(position).getMakeNum());
		if(showMenu){
			mHolder.ll_menu.setVisibility(View.VISIBLE);
		}else{
			mHolder.ll_menu.setVisibility(View.GONE);
		}
		// Status 2 shows the down button and status 3 shows the up button; any other status leaves
		// both buttons as the recycled row last had them.
		switch (skills.get(position).getSkillStatus()) {
		case 2:
			mHolder.btn_down.setVisibility(View.VISIBLE);
			mHolder.btn_up.setVisibility(View.GONE);
			break;
		case 3:
			mHolder.btn_down.setVisibility(View.GONE);
			mHolder.btn_up.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Types 1 and 2 show the price row with an hourly unit; types 3 to 5 hide it. Each type
		// sets its own icon. Other values keep whatever the recycled row showed.
		switch (skills.get(position).getSkillType()) {
		case 1:
			mHolder.tv_danwei.setText("小时");
			mHolder.ll_price.setVisibility(View.VISIBLE);
			mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_jineng);
			break;
		case 2:
			mHolder.tv_danwei.setText("小时");
			mHolder.ll_price.setVisibility(View.VISIBLE);
			mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_fuwu);
			break;
		case 3:
			mHolder.ll_price.setVisibility(View.GONE);
			mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_sale);
			break;
		case 4:
			mHolder.ll_price.setVisibility(View.GONE);
			mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_daixiao);
			break;
			
		case 5:
			mHolder.ll_price.setVisibility(View.GONE);
			mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);
			break;


		default:
			break;
		}

		// Only media type 2 shows the small play icon.
		if (skills.get(position).getMediaType() == 2) {
			mHolder.iv_play_small.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_play_small.setVisibility(View.GONE);
		}

		// Listeners are set again on each bind, so they capture this row's position and replace
		// those left on a recycled view.
		mHolder.btn_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be set before the dialog opens, because a dialog built for an earlier row
				// reads this field when confirmed.
				curPosition = position;
				// Building the dialog only once is workable because its confirm listener looks up
				// the row through curPosition instead of a captured position.
				if (dialog == null) {
					dialog = new MyAlertDialog(mContext).setMessage("确定删除该技能？", 18, R.color.black, Gravity.CENTER)
							.setOnConfirmListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Dismisses first, then starts the delete request, which opens
									// its own progress dialog.
									dialog.dismiss();
									DelSkill(skills.get(curPosition).getSkillId(), curPosition);
								}
							});
				}
				dialog.show();
			}
		});
		
		mHolder.btn_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh(skills.get(position).getSkillId());
			}
		});

		mHolder.btn_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Up sends status 2. On success the row's status becomes 2, and the switch above
				// then shows the down button; down sends 3, which reverses this.
				UpAndDown(2, position);
			}
		});

		mHolder.btn_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UpAndDown(3, position);
			}
		});

		return conView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Posts act update_user_skill with the row's skillId, the new status and the member id from
	 * shared preferences.
	 */
	private void UpAndDown(final int status, final int position) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();

				}
				// obj stays null when the body is not JSON, so a malformed reply changes nothing
				// and shows no message; only status 200 updates the row.
				if (obj != null && obj.optInt("status") == 200) {
					skills.get(position).setSkillStatus(status);
					SkillListAdapter.this.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(mContext, R.string.Network_error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// getParams runs when Volley builds the request body, so the skill is read from
				// the list at that time, not at click time.
				params.put("skillId", skills.get(position).getSkillId());
				params.put("status", status + "");
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("act", "update_user_skill");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}

	/**
	 * Shows a progress dialog that is closed on both the success path and the error path.
	 */
	protected void DelSkill(final String skillId, final int position) {
		PromptUtil.createDialog(mContext).show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				// Closed before parsing, so the dialog also goes away when the body is malformed.
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();

				}
				if (obj != null && obj.optInt("status") == 200) {
					// Removes the row at curPosition, set by the delete click, rather than the
					// position argument.
					skills.remove(curPosition);
					SkillListAdapter.this.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(mContext, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("skillId", skillId);
				params.put("act", "item_delete");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}
	
	/**
	 * Asks the server to refresh the skill with act refresh_skill; on success it only shows a
	 * toast and leaves the list as it is.
	 */
	protected void refresh(final String skillId) {
		PromptUtil.createDialog(mContext).show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();

				}
				if (obj != null && obj.optInt("status") == 200) {
					PromptUtil.showToast(mContext, "已刷新");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(mContext, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("skillId", skillId);
				// Unlike the delete request, this request sends the member id along with the
				// skillId.
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("act", "refresh_skill");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}
}
