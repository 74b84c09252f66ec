/*
 * Binds a list of Skill entries into rows of lv_skill_list_item and turns each row's buttons into
 * POST requests to URL.SKILL, sent through the application's shared Volley queue. getView fills a
 * row from the item at its position and sets the menu, delete, up and down buttons from the
 * showMenu flag and the item's status and type. It also attaches click listeners that capture that
 * position. Delete goes through a confirm dialog that is built once, so the confirm handler and
 * DelSkill both read the shared curPosition field. Successful status changes and deletions change
 * the shared skills list in place and call notifyDataSetChanged; refresh only shows a toast.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.jalribex.freetime.ui.HunterEditActivity;
import com.jalribex.freetime.ui.SaleEditActivity;
import com.jalribex.freetime.ui.ServiceEditActivity;
import com.jalribex.freetime.ui.SkillEditActivity;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：技能列表适配器
 */
public class SkillSearchListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Position of the most recent delete click; set before the confirm dialog opens and read when
     * the user confirms and when the delete reply arrives.
     */
    private int curPosition;
    /**
     * Created on the first delete click and reused for every later one, so its confirm listener
     * cannot capture a row position and reads curPosition instead.
     */
    private MyAlertDialog dialog;
    /**
     * Caller's list, kept by reference and changed in place by the status and delete replies.
     */
    private ArrayList<Skill> skills;
    private boolean showMenu = false;//true 显示菜单
    public SkillSearchListAdapter(Context context, ArrayList<Skill> skills, boolean showMenu) {
        // Delegates inflater, context and flag setup, then stores the list.
        this(context,showMenu);
        this.skills=skills;
    }


    /**
     * Only the three-argument constructor assigns skills; this one leaves it unset.
     */
    public SkillSearchListAdapter(Context context,boolean showMenu) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.showMenu = showMenu;
    }

    @Override
    public int getCount() {
        return skills.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup arg2) {
        Holder mHolder;
        // Inflates and looks up the child views only for a new row; a recycled row gets its cached
        // Holder back from the tag.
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
            mHolder.btn_edit = (Button) conView.findViewById(R.id.btn_edit);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        // Shows the same drawable while loading and when the load fails.
        Glide.with(mContext).load(skills.get(position).getSkillImage()).error(R.drawable.img_load_160x160)
                .placeholder(R.drawable.img_load_160x160)
                .into(mHolder.iv_image);
        mHolder.tv_title.setText(skills.get(position).getTitle());
        // Appends the 分 suffix to the score, so a score of 4.5 shows as "4.5分".
        mHolder.tv_score.setText(skills.get(position).getScore() + "分");
        mHolder.tv_content.setText(skills.get(position).getContent());
        // The empty-string prefix makes the value a String, so the setText(CharSequence) overload
        // is used.
        mHolder.tv_price.setText("" + skills.get(position).getPrice());
        mHolder.tv_location.setText(skills.get(position).getCity());
        mHolder.tv_times.setText(skills.get(position).getMakeNum());
        // Every bind sets the menu visibility, so a recycled row never keeps the previous item's
        // setting.
        if (showMenu) {
            mHolder.ll_menu.setVisibility(View.VISIBLE);
        } else {
            mHolder.ll_menu.setVisibility(View.GONE);
        }
        // Items whose getIsShooting is 1 never show the delete button.
        if (skills.get(position).getIsShooting() == 1) {
            mHolder.btn_del.setVisibility(View.GONE);
        } else {
            mHolder.btn_del.setVisibility(View.VISIBLE);
        }
        // Only status codes 2 and 3 change these two buttons; any other value leaves them as they
        // are.
        switch (skills.get(position).getSkillStatus()) {
            case 2:// 上架
                // In status 2, the take-down button follows the same isShooting rule as delete.
                if (skills.get(position).getIsShooting() == 1) {
                    mHolder.btn_down.setVisibility(View.GONE);
                } else {
                    mHolder.btn_down.setVisibility(View.VISIBLE);
                }
                mHolder.btn_up.setVisibility(View.GONE);
                break;
            case 3:// 下架
                mHolder.btn_down.setVisibility(View.GONE);
                mHolder.btn_up.setVisibility(View.VISIBLE);
                break;
        }
        // Types 1 and 2 show the price block with the 小时 unit; types 3 to 5 hide it; any other
        // type changes neither the block nor the icon.
        switch (skills.get(position).getSkillType()) {
            case 1:// 技能
                mHolder.tv_danwei.setText("小时");
                mHolder.ll_price.setVisibility(View.VISIBLE);
                mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_jineng);
                break;
            case 2:// 服务
                mHolder.tv_danwei.setText("小时");
                mHolder.ll_price.setVisibility(View.VISIBLE);
                mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_fuwu);
                break;
            case 3:// 出售
                mHolder.ll_price.setVisibility(View.GONE);
                mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_sale);
                break;
            case 4:// 代销
                mHolder.ll_price.setVisibility(View.GONE);
                mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_daixiao);
                break;
            case 5://牛人猎场
                mHolder.ll_price.setVisibility(View.GONE);
                mHolder.iv_type.setBackgroundResource(R.drawable.icon_order_hunter);
                break;
        }
        // A media type of 2 shows the small play overlay on the image.
        if (skills.get(position).getMediaType() == 2) {
            mHolder.iv_play_small.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_play_small.setVisibility(View.GONE);
        }
        mHolder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before showing the dialog because the dialog, built once, can only learn
                // the row through this field.
                curPosition=position;
                if(dialog ==null){
                    dialog = new MyAlertDialog(mContext).setMessage("确定删除吗？",18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Uses curPosition as it is at confirm time, both for the skill id and
                            // for the position passed on.
                            DelSkill(skills.get(curPosition).getSkillId(),curPosition);
                        }
                    });
                }
                dialog.show();
            }
        });
        mHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSkill(position);
            }
        });
        mHolder.btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the id; the list is not changed by a refresh.
                refresh(skills.get(position).getSkillId());
            }
        });
        mHolder.btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends status 2, the same code the status switch above treats as the case that
                // shows take-down and hides put-up.
                UpAndDown(2, position);
            }
        });
        mHolder.btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends status 3. For example, on a status-2 row a 200 reply sets the item to 3,
                // and the redraw hides take-down and shows put-up.
                UpAndDown(3, position);
            }
        });
        return conView;
    }

    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated.
     */
    class Holder {
        private TextView tv_title;
        private TextView tv_score;
        private TextView tv_location;
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_danwei;
        private TextView tv_times;
        private ImageView iv_image;
        private ImageView iv_type;
        private ImageView iv_play_small;
        private Button btn_del, btn_up, btn_down, btn_refresh, btn_edit;// 菜单
        private LinearLayout ll_menu;
        private LinearLayout ll_price;
    }

    /**
     * 编辑技能
     * @param position
     */
    private void editSkill(int position) {
        // Picks the edit screen from the skill type and always passes the id under the "skillID"
        // extra. Type 4, type 5 and any unknown type all open HunterEditActivity.
        Intent i = new Intent();
        switch (skills.get(position).getSkillType()) {
            case 1:
                i.setClass(mContext, SkillEditActivity.class);
                i.putExtra("skillID", skills.get(position).getSkillId());
                break;
            case 2:
                i.setClass(mContext, ServiceEditActivity.class);
                i.putExtra("skillID", skills.get(position).getSkillId());
                break;
            case 3:
                i.setClass(mContext, SaleEditActivity.class);
                i.putExtra("skillID", skills.get(position).getSkillId());
                break;
            case 4:
                i.setClass(mContext, HunterEditActivity.class);
                i.putExtra("skillID", skills.get(position).getSkillId());
                break;
            default:
                i.setClass(mContext, HunterEditActivity.class);
                i.putExtra("skillID", skills.get(position).getSkillId());
                break;
        }
        mContext.startActivity(i);
    }


    /**
     * Posts act update_user_skill with the skill id, the new status and the member id from shared
     * preferences. Only a JSON reply whose "status" is 200 changes the local item. A parse
     * failure, another status or a network error changes nothing, and no progress dialog or
     * message is shown.
     */
    private void UpAndDown(final int status, final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    // Each request gets a new listener, so this field starts null and stays null
                    // when the reply is not valid JSON.
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optInt yields 0 when "status" is missing, so such replies count as
                        // failures.
                        if (obj != null && obj.optInt("status") == 200) {
                            // Writes the status that was sent, so the redraw swaps the up and down
                            // buttons without reloading from the server.
                            skills.get(position).setSkillStatus(status);
                            notifyDataSetChanged();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the id is read from the list
                // at that moment, not when the button was tapped.
                params.put("skillId", skills.get(position).getSkillId());
                params.put("status", status + "");
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("act", "update_user_skill");
                return params;
            }
        };
        // Volley delivers replies on the main thread, so the listeners can touch the list and
        // views directly.
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * 删除技能
     * @param skillId
     * @param position
     */
    protected void DelSkill(final String skillId, final int position) {
        // Shows a progress dialog that both the success and error paths close.
        PromptUtil.createDialog(mContext).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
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
                        // Any other reply closes the dialog and leaves the list unchanged, with no
                        // message.
                        if (obj != null && obj.optInt("status") == 200) {
                            // Removes the entry at curPosition as it stands when the reply
                            // arrives, then redraws so later rows shift up.
                            skills.remove(curPosition);
                            notifyDataSetChanged();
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
                Map<String, String> params = new HashMap<>();
                // The delete request carries only the skill id and the action name, with no member
                // id.
                params.put("skillId", skillId);
                params.put("act", "item_delete");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);

    }

    protected void refresh(final String skillId) {
        // Shows a progress dialog that both reply paths close; only a 200 reply shows the toast.
        PromptUtil.createDialog(mContext).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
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
                Map<String, String> params = new HashMap<>();
                params.put("skillId", skillId);
                // Unlike delete, refresh also sends the member id from shared preferences.
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("act", "refresh_skill");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }
}
