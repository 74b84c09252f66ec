/*
 * Checks a pay password against the server by POSTing it with the member id to the user endpoint,
 * then reports the result through isRight. Check shows a progress dialog before queuing the
 * request, and both response paths close it. The form fields are built in getParams, so the member
 * id is read when Volley builds the body. An unparseable reply or a status other than 200 closes
 * the dialog but produces no callback.
 */
package com.jalribex.freetime.task;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPayPsd {
	Context context;

	public CheckPayPsd(Context context) {
		this.context = context;
	}

	public void Check(final String Psd, final CheckResult checkResult) {
		// This dialog is closed by both listeners below. Only the error path also shows a toast.
		PromptUtil.createDialog(context).show();
		StringRequest stringRequest = new StringRequest(Method.POST, URL.USER_PART,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.i(response);
						PromptUtil.closeProgressDialog();
						JSONObject obj = null;
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// obj stays null when parsing fails, so the null check stops a bad body
						// from throwing. optInt turns a missing status into 0.
						if (obj != null && obj.optInt("status") == 200) 
						{
							// An isCheck value of 1 means the password matched. Any other value,
							// including a missing field, reports false.
							if(obj.optInt("isCheck")==1){
								checkResult.isRight(true);
							}else{
								checkResult.isRight(false);
							}
						} 
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(context, R.string.Network_error);
						PromptUtil.closeProgressDialog();

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("act", "check_pay");
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("payPassword", Psd);
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}

	public interface CheckResult {
		public void isRight(boolean isRight);
	}

}
