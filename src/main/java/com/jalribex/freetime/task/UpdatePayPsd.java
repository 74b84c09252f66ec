/*
 * Sets the member's pay password by POSTing an update_pay action, with the new password and the
 * member id, to the user endpoint. The fields are built in getParams, so the member id is read
 * when Volley builds the body. A parseable body with status 200 calls onSuccess; parse errors,
 * other statuses and Volley errors call onFailed. No dialog or toast is used, so any UI feedback
 * is up to the caller.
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
import com.jalribex.freetime.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePayPsd {
	Context context;

	public UpdatePayPsd(Context context) {
		this.context = context;
	}
	public void UpdateOrder(final String payPassword, final UpdateResult updateResult) {
		StringRequest stringRequest = new StringRequest(Method.POST, URL.USER_PART,
				new Listener<String>() {
					// Each call creates a new listener, so this field starts as null. It stays
					// null when the body is not valid JSON, and the null check then sends that
					// case to onFailed.
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						try {
							obj=new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// optInt reads a missing status as 0, so a JSON body without a status also
						// fails.
						if (obj != null && obj.optInt("status") == 200)
						{
							updateResult.onSuccess();
						} else {
							updateResult.onFailed();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						updateResult.onFailed();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("act", "update_pay");
				params.put("payPassword", payPassword);
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}

	public interface UpdateResult {
		public void onSuccess();
		public void onFailed();

	}

}
