/*
 * Lets the user type feedback, shows how many of 500 characters remain, and posts the text to the
 * server when the submit button is pressed. initWidget sets the layout, attaches the
 * remaining-characters counter and registers the activity for clicks on back and submit, whose ids
 * widgetClick handles. Submitting builds a Volley POST whose form holds the stored member id, the
 * text and act=item_feedback.
 */
package com.jalribex.freetime.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    private EditText et_content;
    private TextView tv_left;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_feedback);
		setTitle("反馈意见");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
        tv_left= (TextView) findViewById(R.id.tv_left);
        et_content= (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

         @Override
         public void afterTextChanged(Editable s) {
             // Recomputed from the current length after every edit; for example, 120 characters
             // shows 还可输入380字. The label changes only once the user edits, so until then it shows
             // the text from the layout.
             tv_left.setText("还可输入"+(500-s.length())+"字");
         }
     });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			case R.id.btn_sure:
                //提交
				PromptUtil.createDialog(FeedBackActivity.this).show();
				// Only a JSON reply with status 200 thanks the user and finishes the activity. Any
				// other reply just closes the progress dialog and leaves the typed text in place.
				StringRequest request=new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
					private JSONObject obj;

					@Override
					public void onResponse(String s) {
						LogUtil.i(s.toString());
						PromptUtil.closeProgressDialog();
                        try {
                            obj=new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(obj!=null&&obj.optInt("status")==200){
                            PromptUtil.showToast(FeedBackActivity.this,"感谢你提出的宝贵意见");
                            finish();
                        }

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On a network error the activity stays open with its text after the toast
						// and the dialog is closed.
						PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}){
					@Override
					protected Map<String, String> getParams() {
						Map<String,String> map=new HashMap<String, String>();
						map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
						map.put("content",et_content.getText().toString());
						map.put("act","item_feedback");
						return map;
					}
				};
				MyApplication.getmQueue().add(request);
				break;
		}
	}


}
